package com.ixlera.sdk.promotions.model.promotion;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Body of the activate and deactivate calls: the promotion is named by its uuid or by its code.
 */
public class ActivatePromotion {

    @Expose
    @SerializedName("uuid")
    private final String uuid;

    @Expose
    @SerializedName("code")
    private final String code;

    public ActivatePromotion(String uuid, String code) {
        this.uuid = uuid;
        this.code = code;
    }

    public String getUuid() {
        return uuid;
    }

    public String getCode() {
        return code;
    }
}
