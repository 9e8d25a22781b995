package com.ixlera.sdk.injector.inapp.net.model.scheduleTime;

import c9.a_2;
import c9.c_2;

import java.util.Date;

/**
 * Unlike DayRange, start and stop are Date objects here. Either may be null, and the getters
 * return the stored Date itself.
 */
public class GeneralRange {

    @a_2
    @c_2("start")
    private Date start;

    @a_2
    @c_2("stop")
    private Date stop;

    public Date getStart() {
        return start;
    }

    public Date getStop() {
        return stop;
    }

    public void setStart(Date start) {
        this.start = start;
    }

    public void setStop(Date stop) {
        this.stop = stop;
    }
}
