package com.ixlera.sdk.injector.inapp.persistence.storage.eventsBuffer;

import com.ixlera.sdk.BufferedEvent;
import com.ixlera.sdk.event.Event;

import java.util.List;

/**
 * Events kept until in-app definitions are ready, then replayed through campaign matching.
 */
public interface IInAppEventsBufferStorage {

    /**
     * Stores the event unless an equal one is already buffered.
     *
     * @return true when the event was stored
     */
    boolean addUniqueEvent(Event event);

    long getEventCount();

    List<BufferedEvent> getEvents();

    /**
     * Returns at most maxNumber buffered events.
     */
    List<BufferedEvent> getEvents(int maxNumber);

    void removeEvent(BufferedEvent event);

    void removeEvents(List<BufferedEvent> events);

    /**
     * Removes every buffered event.
     */
    void removeEvents();
}
