/*
 * Request body for InAppApi.renderJinjaOrForceCheckSegment, pairing a RenderJinjaContext under
 * context with CampaignDetails under campaign. Both objects are kept by reference, not copied.
 */
package com.ixlera.sdk.injector.inapp.net.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RenderJinjaOrCheckSegmentPayload {

    @SerializedName("context")
    @Expose
    private RenderJinjaContext context;

    @SerializedName("campaign")
    @Expose
    private CampaignDetails campaign;


    public RenderJinjaOrCheckSegmentPayload(RenderJinjaContext context, CampaignDetails campaign) {
        this.context = context;
        this.campaign = campaign;
    }

    public CampaignDetails getCampaign() {
        return campaign;
    }

    public RenderJinjaContext getContext() {
        return context;
    }

    public void setCampaign(CampaignDetails campaign) {
        this.campaign = campaign;
    }

    public void setContext(RenderJinjaContext context) {
        this.context = context;
    }

}
