/*
 * Gson model for the data block of the variant-and-segment check, with one AbxAndSegmentDetails
 * per campaign. The list stays null when the response has no campaigns key.
 */
package com.ixlera.sdk.injector.inapp.net.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CheckAbxAndSegmentData {

    @SerializedName("campaigns")
    @Expose
    private List<AbxAndSegmentDetails> campaigns = null;

    public List<AbxAndSegmentDetails> getCampaigns() {
        return campaigns;
    }

    public void setCampaigns(List<AbxAndSegmentDetails> campaigns) {
        this.campaigns = campaigns;
    }

}
