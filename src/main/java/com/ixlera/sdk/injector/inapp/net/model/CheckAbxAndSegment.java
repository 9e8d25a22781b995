/*
 * Gson envelope for the response of InAppApi.checkAbxAndSegments, holding a data block and a list
 * of errors.
 */
package com.ixlera.sdk.injector.inapp.net.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CheckAbxAndSegment {

    @SerializedName("data")
    @Expose
    private CheckAbxAndSegmentData data;
    @SerializedName("errors")
    @Expose
    private List<InAppApiError> errors;

    public CheckAbxAndSegmentData getData() {
        return data;
    }

    public List<InAppApiError> getErrors() {
        return errors;
    }

    public void setData(CheckAbxAndSegmentData data) {
        this.data = data;
    }

    public void setErrors(List<InAppApiError> errors) {
        this.errors = errors;
    }

}
