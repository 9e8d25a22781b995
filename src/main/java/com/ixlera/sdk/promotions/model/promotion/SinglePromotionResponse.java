package com.ixlera.sdk.promotions.model.promotion;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Answer of get-item-for-client (by uuid or by code): the one promotion asked for.
 */
public class SinglePromotionResponse {

    @Expose
    @SerializedName("data")
    private Promotion data;

    public Promotion getData() {
        return data;
    }
}
