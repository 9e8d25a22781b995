package com.ixlera.sdk.event.model;

import com.ixlera.sdk.event.Event;

import java.util.HashMap;

/**
 * Sent when an anonymous client is recognized by its email or custom id; the params carry them.
 */
public final class RecognizeClientEvent extends Event {

    public RecognizeClientEvent(HashMap<String, Object> params) {
        super("client", "client.recognized", null, params);
    }
}
