package com.ixlera.sdk.error;

/**
 * The HTTP statuses the SDK treats apart: 400 BAD_REQUEST, 401 UNAUTHORIZED, any other UNKNOWN.
 */
public enum HttpErrorCategory {
    BAD_REQUEST,
    UNAUTHORIZED,
    UNKNOWN;

    public static HttpErrorCategory getHttpErrorCategory(int code) {
        if (code == 400) {
            return BAD_REQUEST;
        }
        if (code == 401) {
            return UNAUTHORIZED;
        }
        return UNKNOWN;
    }
}
