package com.ixlera.sdk.content.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Document data model, contains values established in panel.
 */

public class DocumentInfo {

    /**
     * Identifier of the document
     */
    @Expose
    @SerializedName("uuid")
    private String uuid;

    /**
     * Slug
     */
    @Expose
    @SerializedName("slug")
    private String slug;

    /**
     * Schema uuid
     */
    @Expose
    @SerializedName("schema")
    private String schema;

    /**
     * Document content that fulfills the schema established in the management panel.
     */
    @Expose
    @SerializedName("content")
    private Object content;

    /**
     * content is an untyped Object, and its shape follows the document's schema. Callers must
     * inspect or convert it themselves.
     */
    public Object getContent() {
        return content;
    }

    public String getSchema() {
        return schema;
    }

    public String getSlug() {
        return slug;
    }

    /**
     * No constructor sets fields. Every getter returns null until the matching setter runs or the
     * value is filled from a response.
     */
    public String getUuid() {
        return uuid;
    }

    public void setContent(Object content) {
        this.content = content;
    }

    public void setSchema(String schema) {
        this.schema = schema;
    }

    public void setSlug(String slug) {
        this.slug = slug;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
