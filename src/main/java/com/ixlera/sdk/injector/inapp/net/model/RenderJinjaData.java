/*
 * Gson model for the data block of the render response: the campaign hash and the Variant returned
 * for it.
 */
package com.ixlera.sdk.injector.inapp.net.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import com.ixlera.sdk.injector.inapp.net.model.variant.Variant;

public class RenderJinjaData {

    @SerializedName("campaignHash")
    @Expose
    private String campaignHash;

    /**
     * Stays null when the response has no variant key.
     */
    @SerializedName("variant")
    @Expose
    private Variant variant;

    public String getCampaignHash() {
        return campaignHash;
    }

    public Variant getVariant() {
        return variant;
    }

    public void setCampaignHash(String campaignHash) {
        this.campaignHash = campaignHash;
    }

    public void setVariant(Variant variant) {
        this.variant = variant;
    }

}
