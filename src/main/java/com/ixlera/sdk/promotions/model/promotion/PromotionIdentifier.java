package com.ixlera.sdk.promotions.model.promotion;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One entry of a batch activate or deactivate list: a promotion named by its uuid or by its code.
 */
public class PromotionIdentifier {

    @Expose
    @SerializedName("uuid")
    private String uuid;

    @Expose
    @SerializedName("code")
    private String code;

    public PromotionIdentifier(String uuid, String code) {
        this.uuid = uuid;
        this.code = code;
    }

    public String getUuid() {
        return uuid;
    }

    public String getCode() {
        return code;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
