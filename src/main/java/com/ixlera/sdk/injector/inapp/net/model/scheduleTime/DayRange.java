/*
 * Holds one day entry of a schedule as three raw strings from "day", "start" and "stop". Nothing
 * here parses them, and there are no setters.
 */
package com.ixlera.sdk.injector.inapp.net.model.scheduleTime;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DayRange {

    @Expose
    @SerializedName("start")
    private String start;

    @Expose
    @SerializedName("stop")
    private String stop;

    @Expose
    @SerializedName("day")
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
