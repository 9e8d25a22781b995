/*
 * Gathers a schedule from JSON: one GeneralRange, a timezone string kept unparsed, and a list of
 * DayRange entries. Only getters exist, so Gson is the only writer, and each part is null when its
 * key is missing.
 */
package com.ixlera.sdk.injector.inapp.net.model.scheduleTime;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ScheduleTime {

    @Expose
    @SerializedName("generalRange")
    private GeneralRange generalRange;

    @Expose
    @SerializedName("timezone")
    private String timezone;

    @Expose
    @SerializedName("dayRange")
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
