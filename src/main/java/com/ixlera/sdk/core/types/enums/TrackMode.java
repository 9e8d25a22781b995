package com.ixlera.sdk.core.types.enums;

/**
 * SIMPLE tracks screens only; FINE also attaches view interaction trackers.
 */
public enum TrackMode {
    SIMPLE,
    FINE
}
