package com.ixlera.sdk.content.model;

/**
 * What the value of a {@link DocumentsApiQuery} names: the schema the documents fulfil, a
 * document uuid or a document slug. getPathType is the path segment of the documents call.
 */
public enum DocumentsApiQueryType {
    SCHEMA("schema"),
    UUID("uuid"),
    SLUG("slug");

    private final String pathType;

    DocumentsApiQueryType(String pathType) {
        this.pathType = pathType;
    }

    public String getPathType() {
        return pathType;
    }
}
