/*
 * Categories for classifying a failed call; constants only, no logic.
 */
package com.ixlera.sdk.error;

public enum ErrorType {
    NETWORK_ERROR,
    HTTP_ERROR,
    NO_TOKEN,
    UNKNOWN
}
