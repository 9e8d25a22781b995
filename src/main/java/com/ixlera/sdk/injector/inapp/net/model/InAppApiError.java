/*
 * Gson model for one error entry in the check and render responses, giving an error string, a
 * message, and the campaign hash and variant id it concerns. It has getters only, so Gson is what
 * sets its fields.
 */
package com.ixlera.sdk.injector.inapp.net.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class InAppApiError {

    @SerializedName("error")
    @Expose
    private String error;

    @SerializedName("message")
    @Expose
    private String message;

    @SerializedName("campaignHash")
    @Expose
    private String campaignHash;

    @SerializedName("variantId")
    @Expose
    private String variantId;

    public String getCampaignHash() {
        return campaignHash;
    }

    public String getError() {
        return error;
    }

    public String getMessage() {
        return message;
    }

    public String getVariantId() {
        return variantId;
    }
}
