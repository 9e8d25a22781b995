/*
 * Gson model for a campaign's audience settings, held in InAppDefinition as two boxed flags,
 * isSegment and forceSegment.
 */
package com.ixlera.sdk.injector.inapp.net.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Audience {

    @SerializedName("isSegment")
    @Expose
    private Boolean isSegment;

    @SerializedName("forceSegment")
    @Expose
    private Boolean forceSegment;

    /**
     * Either flag may be null, and the getters return the boxed values, so callers that unbox them
     * must handle null.
     */
    public Audience(Boolean isSegment, Boolean forceSegment) {
        this.isSegment = isSegment;
        this.forceSegment = forceSegment;
    }

    public Boolean getForceSegment() {
        return forceSegment;
    }

    public Boolean getIsSegment() {
        return isSegment;
    }

    public void setForceSegment(Boolean forceSegment) {
        this.forceSegment = forceSegment;
    }

    public void setIsSegment(Boolean isSegment) {
        this.isSegment = isSegment;
    }

}
