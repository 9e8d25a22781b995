package com.ixlera.sdk.injector.inapp.net.model.scheduleTime;

import c9.a_2;
import c9.c_2;

/**
 * Start, stop and day are raw strings with no setters. Nothing here parses or checks them.
 */
public class DayRange {

    @a_2
    @c_2("start")
    private String start;

    @a_2
    @c_2("stop")
    private String stop;

    @a_2
    @c_2("day")
    private String day;

    public String getDay() {
        return day;
    }

    public String getTimeStart() {
        return start;
    }

    public String getTimeStop() {
        return stop;
    }
}
