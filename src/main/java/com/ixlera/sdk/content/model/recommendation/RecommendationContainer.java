/*
 * Package-private Gson model that sits between RecommendationContent and Recommended, pairing
 * campaign id and campaign hash strings with the recommended payload. RecommendationResponse
 * reaches the campaign fields and the nested Recommended through the getters here.
 */
package com.ixlera.sdk.content.model.recommendation;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

class RecommendationContainer {

    @Expose
    @SerializedName("campaignId")
    private String campaignId;

    @Expose
    @SerializedName("campaignHash")
    private String campaignHash;

    /**
     * Null when the JSON lacks "recommended", and then RecommendationResponse.getCorrelationId and
     * getRecommendations throw NullPointerException.
     */
    @Expose
    @SerializedName("recommended")
    private Recommended recommended;

    public String getCampaignHash() {
        return campaignHash;
    }

    public String getCampaignId() {
        return campaignId;
    }

    public Recommended getRecommended() {
        return recommended;
    }

    public void setCampaignHash(String campaignHash) {
        this.campaignHash = campaignHash;
    }

    public void setCampaignId(String campaignId) {
        this.campaignId = campaignId;
    }

    public void setRecommended(Recommended recommended) {
        this.recommended = recommended;
    }
}
