package com.ixlera.sdk.event.model.crash;

import com.ixlera.sdk.event.Event;
import com.ixlera.sdk.event.TrackerParams;

/**
 * An uncaught exception of the host application, reported by CrashHandler.
 */
public class CrashEvent extends Event {

    public CrashEvent(String label, TrackerParams params) {
        super("crash", "client.applicationCrashed", label, params);
    }
}
