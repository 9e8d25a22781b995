package com.ixlera.sdk;

import com.ixlera.sdk.event.Event;

/**
 * An event read back from a store, with the id of its row.
 */
public class BufferedEvent {

    private final long id;
    private final Event event;

    public BufferedEvent(long id, Event event) {
        this.id = id;
        this.event = event;
    }

    public long getId() {
        return id;
    }

    public Event getEvent() {
        return event;
    }
}
