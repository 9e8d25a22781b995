package com.ixlera.sdk.event.model;

/**
 * Where an event comes from; sent in the "source" param of every event.
 */
public enum EventSource {
    MOBILE_APP("mobile_app");

    private final String source;

    EventSource(String source) {
        this.source = source;
    }

    public String getSource() {
        return source;
    }
}
