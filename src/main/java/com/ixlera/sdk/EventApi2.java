package com.ixlera.sdk;

import com.ixlera.sdk.event.Event;

import java.util.List;

import pf.e0_2;

public interface EventApi2 {
    /**
     * Sends the whole event list in one call rather than one call per event.
     */
    kd.g_2<ph.s_2<e0_2>> sendEvents(List<Event> event);
}
