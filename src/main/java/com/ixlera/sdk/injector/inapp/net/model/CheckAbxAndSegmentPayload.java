/*
 * Request body for InAppApi.checkAbxAndSegments, carrying two lists of campaign hashes. One list
 * names the campaigns sent for the segment check, and the other names those sent for the variant
 * check.
 */
package com.ixlera.sdk.injector.inapp.net.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CheckAbxAndSegmentPayload {

    @SerializedName("campaignHashesForSegmentCheck")
    @Expose
    private List<String> campaignHashesForSegmentCheck;

    @SerializedName("campaignHashesForAbxVariantCheck")
    @Expose
    private List<String> campaignHashesForAbxVariantCheck;

    /**
     * The lists are stored as passed, not copied, so later changes by the caller appear in the
     * serialized body. A hash may appear in both lists. A null list is left out of the JSON, since
     * Gson skips null fields unless serializeNulls is set.
     */
    public CheckAbxAndSegmentPayload(List<String> campaignHashesForSegmentCheck, List<String> campaignHashesForAbxVariantCheck) {
        this.campaignHashesForSegmentCheck = campaignHashesForSegmentCheck;
        this.campaignHashesForAbxVariantCheck = campaignHashesForAbxVariantCheck;
    }

    public List<String> getCampaignHashesForAbxVariantCheck() {
        return campaignHashesForAbxVariantCheck;
    }

    public List<String> getCampaignHashesForSegmentCheck() {
        return campaignHashesForSegmentCheck;
    }

    public void setCampaignHashesForAbxVariantCheck(List<String> campaignHashesForAbxVariantCheck) {
        this.campaignHashesForAbxVariantCheck = campaignHashesForAbxVariantCheck;
    }

    public void setCampaignHashesForSegmentCheck(List<String> campaignHashesForSegmentCheck) {
        this.campaignHashesForSegmentCheck = campaignHashesForSegmentCheck;
    }

}
