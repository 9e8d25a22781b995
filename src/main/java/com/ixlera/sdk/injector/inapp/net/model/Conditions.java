/*
 * Gson model for a campaign's display conditions, as delivered inside InAppDefinition. It groups a
 * schedule, a list of capping rules and a list of event triggers, each a separate type. Any of the
 * three stays null when its key is absent from the JSON.
 */
package com.ixlera.sdk.injector.inapp.net.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import com.ixlera.sdk.injector.inapp.net.model.capping.Capping;
import com.ixlera.sdk.injector.inapp.net.model.eventTrigger.EventTrigger;
import com.ixlera.sdk.injector.inapp.net.model.scheduleTime.ScheduleTime;

import java.util.List;

public class Conditions {

    @SerializedName("scheduleTime")
    @Expose
    private ScheduleTime scheduleTime;

    @SerializedName("capping")
    @Expose
    private List<Capping> capping;

    @SerializedName("eventTriggers")
    @Expose
    private List<EventTrigger> eventTriggers;

    /**
     * The lists are kept by reference. Hand-built instances set all three parts at once, while
     * Gson fills the fields directly through reflection.
     */
    public Conditions(ScheduleTime scheduleTime, List<Capping> capping, List<EventTrigger> eventTriggers) {
        this.scheduleTime = scheduleTime;
        this.capping = capping;
        this.eventTriggers = eventTriggers;
    }

    public List<Capping> getCapping() {
        return capping;
    }

    public List<EventTrigger> getEventTriggers() {
        return eventTriggers;
    }

    public ScheduleTime getScheduleTime() {
        return scheduleTime;
    }

    public void setCapping(List<Capping> capping) {
        this.capping = capping;
    }

    public void setEventTriggers(List<EventTrigger> eventTriggers) {
        this.eventTriggers = eventTriggers;
    }

    public void setScheduleTime(ScheduleTime scheduleTime) {
        this.scheduleTime = scheduleTime;
    }

}
