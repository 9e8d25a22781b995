package com.ixlera.sdk.content.model;

/**
 * Query of the documents list: the kind of key (the path segment), its value and the optional
 * schema version.
 */
public class DocumentsApiQuery {

    public DocumentsApiQueryType type;

    public String typeValue;

    /**
     * Sent as the version query parameter; null leaves it out.
     */
    public String version;

    public DocumentsApiQuery(DocumentsApiQueryType type, String typeValue) {
        this.type = type;
        this.typeValue = typeValue;
    }

    public DocumentsApiQuery(DocumentsApiQueryType type, String typeValue, String version) {
        this.type = type;
        this.typeValue = typeValue;
        this.version = version;
    }
}
