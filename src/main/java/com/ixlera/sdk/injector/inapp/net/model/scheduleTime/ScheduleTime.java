package com.ixlera.sdk.injector.inapp.net.model.scheduleTime;

import c9.a_2;
import c9.c_2;

import java.util.List;

/**
 * There are no setters and no constructor here, so the range, timezone and day list start null
 * unless assigned from outside the shown methods.
 */
public class ScheduleTime {

    @a_2
    @c_2("generalRange")
    private GeneralRange generalRange;

    @a_2
    @c_2("timezone")
    private String timezone;

    @a_2
    @c_2("dayRange")
    private List<DayRange> dayRange;

    public List<DayRange> getDayRange() {
        return dayRange;
    }

    public GeneralRange getGeneralRange() {
        return generalRange;
    }

    public String getTimezone() {
        return timezone;
    }

}
