/*
 * Gson model of a screen view's audience targeting: a list of segment strings, a query string and
 * a target type string. The plain getters and setters store and return the list by reference.
 */
package com.ixlera.sdk.content.model.screenview;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Audience {
    /**
     * Null, not empty, when the JSON omits "segments".
     */
    @Expose
    @SerializedName("segments")
    private List<String> segments = null;
    @Expose
    @SerializedName("query")
    private String query;
    @Expose
    @SerializedName("targetType")
    private String targetType;

    public String getQuery() {
        return query;
    }

    public List<String> getSegments() {
        return segments;
    }

    public String getTargetType() {
        return targetType;
    }

    public void setQuery(String query) {
        this.query = query;
    }

    public void setSegments(List<String> segments) {
        this.segments = segments;
    }

    public void setTargetType(String targetType) {
        this.targetType = targetType;
    }
}
