package com.ixlera.sdk.event.model.interaction;

import com.ixlera.sdk.event.Event;
import com.ixlera.sdk.event.TrackerParams;

/**
 * The application-started event. Its action is the one the event stores and the worker treat
 * specially: a new one replaces those still stored, and it is always sent alone.
 */
public class AppStartedEvent extends Event {

    public AppStartedEvent(String label, TrackerParams params) {
        super("interaction", "client.applicationStarted", label, params);
    }
}
