package com.ixlera.sdk;

import com.ixlera.sdk.event.Event;

import java.util.Date;
import java.util.HashMap;

/**
 * An event rebuilt from stored values: type, action, label, params, client block and time are
 * taken as they were saved.
 */
public class EventData extends Event {

    public EventData(String type, String action, String label, HashMap<String, Object> params,
                     HashMap<String, Object> client, Date time) {
        super(type, action, label, params);
        setClientParams(client);
        setEventTime(time);
    }
}
