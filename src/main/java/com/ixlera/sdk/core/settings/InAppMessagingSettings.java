package com.ixlera.sdk.core.settings;

public class InAppMessagingSettings {
    /**
     * Milliseconds a message page may take to load before it counts as failed.
     */
    public long renderingTimeout = 2000;
    private int maxDefinitionUpdateIntervalLimit = 600;

    /**
     * How long stored definitions are trusted before they are fetched again.
     */
    public int getMaxDefinitionUpdateIntervalLimit() {
        return maxDefinitionUpdateIntervalLimit;
    }

    public void setMaxDefinitionUpdateIntervalLimit(int limit) {
        this.maxDefinitionUpdateIntervalLimit = limit;
    }
}
