package com.ixlera.sdk.content.model;

/**
 * What the value of a {@link DocumentsApiQuery} names: the schema the documents fulfil or a
 * document uuid. getPathType is the path segment of the documents call. (A slug names one
 * document, which {@code Content.getDocument(slug)} gets: its path is the one a "slug" segment
 * would give.)
 */
public enum DocumentsApiQueryType {
    SCHEMA("schema"),
    UUID("uuid");

    private final String pathType;

    DocumentsApiQueryType(String pathType) {
        this.pathType = pathType;
    }

    public String getPathType() {
        return pathType;
    }
}
