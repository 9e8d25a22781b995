package com.ixlera.sdk.error;

/**
 * HTTP status classes: 4xx CLIENT_ERROR, 5xx SERVER_ERROR, anything else UNKNOWN.
 */
public enum HttpErrorCategory {
    CLIENT_ERROR,
    SERVER_ERROR,
    UNKNOWN;

    public static HttpErrorCategory getHttpErrorCategory(int code) {
        if (code >= 400 && code < 500) {
            return CLIENT_ERROR;
        }
        if (code >= 500 && code < 600) {
            return SERVER_ERROR;
        }
        return UNKNOWN;
    }
}
