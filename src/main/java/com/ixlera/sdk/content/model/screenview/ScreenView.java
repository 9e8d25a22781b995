/*
 * Read-only Gson model of a screen view entry: it has only getters, so its values come from
 * deserialization alone. createdAt and updatedAt stay as raw strings with no parsing, and priority
 * is a boxed Integer that is null when absent. audience nests an Audience object, and data is a
 * plain Object holding whatever JSON shape arrived.
 */
package com.ixlera.sdk.content.model.screenview;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ScreenView {
    @Expose
    @SerializedName("id")
    private String id;
    @Expose
    @SerializedName("hash")
    private String hash;
    @Expose
    @SerializedName("priority")
    private Integer priority;
    @Expose
    @SerializedName("name")
    private String name;
    @Expose
    @SerializedName("createdAt")
    private String createdAt;
    @Expose
    @SerializedName("updatedAt")
    private String updatedAt;
    @Expose
    @SerializedName("audience")
    private Audience audience;
    @Expose
    @SerializedName("data")
    private Object data;
    @Expose
    @SerializedName("path")
    private String path;

    public Audience getAudience() {
        return audience;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public Object getData() {
        return data;
    }

    public String getHash() {
        return hash;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public Integer getPriority() {
        return priority;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }
}
