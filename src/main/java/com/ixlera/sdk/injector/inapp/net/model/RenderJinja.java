/*
 * Gson envelope for the response of InAppApi.renderJinjaOrForceCheckSegment, holding the rendered
 * data and a list of errors, each of which can name the campaign and variant involved.
 */
package com.ixlera.sdk.injector.inapp.net.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RenderJinja {

    @SerializedName("data")
    @Expose
    private RenderJinjaData data;
    @SerializedName("errors")
    @Expose
    private List<InAppApiError> errors;

    public RenderJinjaData getData() {
        return data;
    }

    public List<InAppApiError> getErrors() {
        return errors;
    }

    public void setData(RenderJinjaData data) {
        this.data = data;
    }

    public void setErrors(List<InAppApiError> errors) {
        this.errors = errors;
    }

}
