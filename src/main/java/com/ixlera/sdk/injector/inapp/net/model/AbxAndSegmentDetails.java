/*
 * Gson model for one campaign entry in the variant-and-segment check response. It pairs a campaign
 * hash with a segment flag and a variant id, each read from the JSON key named in @SerializedName.
 */
package com.ixlera.sdk.injector.inapp.net.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AbxAndSegmentDetails {

    @SerializedName("campaignHash")
    @Expose
    private String campaignHash;
    @SerializedName("isSegment")
    @Expose
    private Boolean isSegment;

    @SerializedName("variantId")
    @Expose
    private String variantId;

    public String getCampaignHash() {
        return campaignHash;
    }

    public Boolean getIsSegment() {
        return isSegment;
    }

    public String getVariantId() {
        return variantId;
    }

    public void setCampaignHash(String campaignHash) {
        this.campaignHash = campaignHash;
    }

    public void setIsSegment(Boolean isSegment) {
        this.isSegment = isSegment;
    }

    public void setVariantId(String variantId) {
        this.variantId = variantId;
    }

}
