package com.ixlera.sdk.promotions.model.promotion;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Answer of get-for-client: one page of the client's promotions, with the paging when the query
 * asked for includeMeta (null otherwise).
 */
public class PromotionResponse {

    @Expose
    @SerializedName("data")
    private List<Promotion> data;

    @Expose
    @SerializedName("meta")
    private PromotionMeta meta;

    public List<Promotion> getData() {
        return data;
    }

    public PromotionMeta getMeta() {
        return meta;
    }
}
