package com.ixlera.sdk.core.types.enums;

/**
 * The push messaging service the host app uses.
 */
public enum MessagingServiceType {
    GMS,
    HMS
}
