/*
 * Bounds a schedule with start and stop Date values, which Gson parses according to the date
 * settings of the Gson instance doing the reading. Either one is null when its key is absent.
 */
package com.ixlera.sdk.injector.inapp.net.model.scheduleTime;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class GeneralRange {

    @Expose
    @SerializedName("start")
    private Date start;

    @Expose
    @SerializedName("stop")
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
