package com.ixlera.sdk;

import com.ixlera.sdk.event.Event;

import java.util.List;

/**
 * Persistent buffer of events waiting to be sent.
 */
public interface EventManager {

    /**
     * Stores the event unless an equal one is already buffered.
     *
     * @return true when the event was stored
     */
    boolean addUniqueEvent(Event event);

    long getEventCount();

    /**
     * Returns at most limit buffered events.
     */
    List<BufferedEvent> getEvents(int limit);

    void removeEvent(BufferedEvent bufferedEvent);

    void removeEvents(List<BufferedEvent> eventList);

    /**
     * Removes every buffered event.
     */
    void removeEvents();
}
