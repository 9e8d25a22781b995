/*
 * Gson model for the extras block of a recommendation response. It holds a correlation id, a
 * free-form contextItems value and a list of Slot entries, and its getters and setters read and
 * replace each field directly.
 */
package com.ixlera.sdk.content.model.recommendation;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Extras {
    @Expose
    @SerializedName("correlationId")
    private String correlationId;
    @Expose
    @SerializedName("contextItems")
    private Object contextItems;
    /**
     * Stays null when the JSON has no "slots" key, and setSlots keeps the caller's list itself
     * rather than a copy.
     */
    @Expose
    @SerializedName("slots")
    private List<Slot> slots = null;

    public Object getContextItems() {
        return contextItems;
    }

    public String getCorrelationId() {
        return correlationId;
    }

    public List<Slot> getSlots() {
        return slots;
    }

    public void setContextItems(Object contextItems) {
        this.contextItems = contextItems;
    }

    public void setCorrelationId(String correlationId) {
        this.correlationId = correlationId;
    }

    public void setSlots(List<Slot> slots) {
        this.slots = slots;
    }
}
