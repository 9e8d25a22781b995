package com.ixlera.sdk.content.model;

import c9.a_2;
import c9.c_2;

/**
 * Document data model, contains values established in panel.
 */

public class DocumentInfo {

    /**
     * Identifier of the document
     */
    @a_2
    @c_2("uuid")
    private String uuid;

    /**
     * Slug
     */
    @a_2
    @c_2("slug")
    private String slug;

    /**
     * Schema uuid
     */
    @a_2
    @c_2("schema")
    private String schema;

    /**
     * Document content that fulfills the schema established in the management panel.
     */
    @a_2
    @c_2("content")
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
