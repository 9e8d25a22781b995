package com.ixlera.sdk.core.settings;

public class TrackingSettings {
    /**
     * Governs every event other than auto-tracking ones.
     */
    public boolean enabled = true;
}
