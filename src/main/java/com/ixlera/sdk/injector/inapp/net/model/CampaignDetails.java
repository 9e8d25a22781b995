/*
 * Gson model for the campaign part of RenderJinjaOrCheckSegmentPayload, holding a campaign hash, a
 * variant id and a render flag that are sent to the check-segment-and-render call.
 */
package com.ixlera.sdk.injector.inapp.net.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CampaignDetails {

    @SerializedName("campaignHash")
    @Expose
    private String campaignHash;

    @SerializedName("render")
    @Expose
    private Boolean render;

    @SerializedName("variantId")
    @Expose
    private String variantId;


    /**
     * Arguments come in the order hash, variant id, render, which is not the field order, and both
     * ids are Strings, so swapping them at a call site still compiles.
     */
    public CampaignDetails(String campaignHash, String variantId, Boolean render) {
        this.campaignHash = campaignHash;
        this.variantId = variantId;
        this.render = render;
    }

    public String getCampaignHash() {
        return campaignHash;
    }

    public Boolean getRender() {
        return render;
    }

    public String getVariantId() {
        return variantId;
    }

    public void setCampaignHash(String campaignHash) {
        this.campaignHash = campaignHash;
    }

    public void setRender(Boolean render) {
        this.render = render;
    }

    public void setVariantId(String variantId) {
        this.variantId = variantId;
    }
}
