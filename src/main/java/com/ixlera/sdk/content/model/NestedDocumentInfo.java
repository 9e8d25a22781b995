package com.ixlera.sdk.content.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A document found inside a screen view's data, with its position in the nesting ("1", "1.1",
 * "1.2", ...). Sent in the "documents" param of the screen.content event.
 */
public class NestedDocumentInfo {

    @Expose
    @SerializedName("id")
    private final String id;

    @Expose
    @SerializedName("uuid")
    private final String uuid;

    @Expose
    @SerializedName("slug")
    private final String slug;

    @Expose
    @SerializedName("schema")
    private final String schema;

    public NestedDocumentInfo(String id, String uuid, String slug, String schema) {
        this.id = id;
        this.uuid = uuid;
        this.slug = slug;
        this.schema = schema;
    }

    public String getId() {
        return id;
    }

    public String getUuid() {
        return uuid;
    }

    public String getSlug() {
        return slug;
    }

    public String getSchema() {
        return schema;
    }
}
