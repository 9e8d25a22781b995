package com.ixlera.sdk;

import com.ixlera.sdk.event.Event;

import java.util.List;

import kd.g_2;
import pf.e0_2;
import ph.s_2;
import sh.a_2;
import sh.o_2;

public interface EventApi {

    /**
     * Sends the whole list in one call to the v4/events/batch path.
     */
    @o_2("v4/events/batch")
    g_2<s_2<e0_2>> sendBatch(@a_2 List<Event> events);

}
