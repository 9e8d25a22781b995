/*
 * Gson model of a content document: schema, uuid and slug strings plus a content value typed as a
 * plain Object. Gson fills that Object with maps, lists, strings, Doubles or booleans, so the
 * caller must cast it.
 */
package com.ixlera.sdk.content.model.document;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Document {
    @Expose
    @SerializedName("schema")
    private String schema;
    @Expose
    @SerializedName("uuid")
    private String uuid;
    @Expose
    @SerializedName("slug")
    private String slug;
    @Expose
    @SerializedName("content")
    private Object content;

    public Object getContent() {
        return content;
    }

    public String getSchema() {
        return schema;
    }

    public String getSlug() {
        return slug;
    }

    public String getUuid() {
        return uuid;
    }
}
