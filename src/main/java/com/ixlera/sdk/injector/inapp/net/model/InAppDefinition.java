/*
 * Gson model for one in-app campaign as returned by the definitions call: its hash, display
 * conditions, audience flags, options and contents. The campaign hash ties it to the other calls.
 * CheckAbxAndSegmentPayload lists hashes, and AbxAndSegmentDetails, CampaignDetails,
 * RenderJinjaData and InAppApiError each carry one. Any part missing from the JSON stays null.
 */
package com.ixlera.sdk.injector.inapp.net.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import com.ixlera.sdk.injector.inapp.net.model.content.Contents;
import com.ixlera.sdk.injector.inapp.net.model.options.Options;

public class InAppDefinition {

    @SerializedName("campaignHash")
    @Expose
    private String campaignHash;

    @SerializedName("conditions")
    @Expose
    private Conditions conditions;

    @SerializedName("audience")
    @Expose
    private Audience audience;

    @SerializedName("options")
    @Expose
    private Options options;

    @SerializedName("contents")
    @Expose
    private Contents contents;

    public Audience getAudience() {
        return audience;
    }

    public String getCampaignHash() {
        return campaignHash;
    }

    public Conditions getConditions() {
        return conditions;
    }

    public Contents getContents() {
        return contents;
    }

    public Options getOptions() {
        return options;
    }

    public void setAudience(Audience audience) {
        this.audience = audience;
    }

    public void setCampaignHash(String campaignHash) {
        this.campaignHash = campaignHash;
    }

    public void setConditions(Conditions conditions) {
        this.conditions = conditions;
    }

    public void setContents(Contents contents) {
        this.contents = contents;
    }

    public void setOptions(Options options) {
        this.options = options;
    }
}
