/*
 * Abstract base for tracked events, serialized with the Gson names given on each field. The label
 * is cut to 64 characters and a null label becomes "". Caller params are copied into the event's
 * own map, while client params and time are set later by the dispatcher. Reserved keys are added
 * through putParam, which refuses a key that is already present. Two events are equal only when
 * both have times that differ by less than 50 ms.
 */
package com.ixlera.sdk.event;

import com.google.gson.annotations.SerializedName;
import com.ixlera.sdk.event.model.EventSource;

import java.io.Serializable;
import java.util.Date;
import java.util.HashMap;
import java.util.Objects;

public abstract class Event implements Serializable {
    /**
     * Maximal label length.
     */
    private static final int LABEL_SIZE_LIMIT = 64;
    @SerializedName("action")
    private final String action;
    @SerializedName("type")
    protected final String type;
    @SerializedName("label")
    protected final String label;
    @SerializedName("params")
    protected final HashMap<String, Object> params = new HashMap<>();
    @SerializedName("client")
    private HashMap<String, Object> clientParams;
    @SerializedName("time")
    private Date eventTime;



    /**
     * Constructor receiving mandatory event parameters
     *
     * @param type   event type
     * @param action mandatory ID of action associated with event
     * @param label  event label
     */
    protected Event(String type, String action, String label, TrackerParams params) {
        // A null TrackerParams passes a null map, which leaves params empty.
        this(type, action, label, params != null ? params.getParamsMap() : null);
    }

    /**
     * Truncate label string if exceeds limit.
     *
     * @param label event label
     * @return event label
     */
    private String truncateLabel(String label) {
        // Example: a 100-character label keeps its first 64 characters, and a 10-character label
        // is returned unchanged.
        return label != null ? label.substring(0, Math.min(label.length(), LABEL_SIZE_LIMIT)) : "";
    }

    protected Event(String type, String action, String label, HashMap<String, Object> params) {

        this.type = type;
        this.label = truncateLabel(label);
        this.action = action;

        if (params != null) {
            // The entries are copied into this event's own map, so later changes to the caller's
            // map do not reach the event.
            this.params.putAll(params);
        }
    }

    protected void setClientParams(HashMap<String, Object> clientParams) {
        this.clientParams = clientParams;
    }

    protected void addCustomIdentifier(String customIdentifier) {
        putParam(ReservedParam.CUSTOM_IDENTIFY.getKey(), customIdentifier);
    }

    protected void addCustomEmail(String customEmail) {
        putParam(ReservedParam.CUSTOM_EMAIL.getKey(), customEmail);
    }

    protected void addSourceMobileApp() {
        putParam(ReservedParam.SOURCE.getKey(), EventSource.MOBILE_APP.getSource());
    }

    private void putParam(String key, String value) {
        // The method throws when the key already exists. For example, caller params that contain
        // "source" make addSourceMobileApp fail, and adding the same reserved param twice also
        // fails.
        if (params.containsKey(key)) {
            throw new IllegalArgumentException(
                    "Param key: `" + key + "` is reserved. Please choose different key name.");
        }
        params.put(key, value);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Event)) return false;
        Event event = (Event) o;
        // Two distinct events whose times are unset are never equal. Times of 1000 and 1049 ms
        // count as equal; 1000 and 1050 ms do not.
        return !(!isEqual(type, event.getType()) ||
                !isEqual(label, event.getLabel()) ||
                !isEqual(action, event.getAction())) &&
                isEqual(params, event.getParams()) &&
                isEqual(clientParams, event.getClientParams()) &&
                eventTime != null && event.getEventTime() != null &&
                Math.abs(eventTime.getTime() - event.getEventTime().getTime()) < 50;
    }

    /**
     * Get action associated with event.
     *
     * @return custom event action.
     */
    public String getAction() {
        return action;
    }

    /**
     * Get client parameters added.
     *
     * @return client parameters hash map.
     */
    public HashMap<String, Object> getClientParams() {
        return clientParams;
    }

    public Date getEventTime() {
        return eventTime;
    }

    /**
     * Get event label.
     *
     * @return event label.
     */
    public String getLabel() {
        return label;
    }

    /**
     * Get custom params added.
     *
     * @return custom parameters hash map.
     */
    public HashMap<String, Object> getParams() {
        return params;
    }

    /**
     * Get event type.
     *
     * @return event type.
     */
    public String getType() {
        return type;
    }

    @Override
    public int hashCode() {
        // Covers only type, action and label: equals lets times differ by up to 50 ms.
        return Objects.hash(type, action, label);
    }

    public void setEventTime(Date eventTime) {
        this.eventTime = eventTime;
    }

    @Override
    public String toString() {
        return " | Custom params: " + params.toString() +
                " | Action: " + action +
                " | Type: " + type +
                " | Label: " + label +
                " | Time: " + eventTime;
    }

    private boolean isEqual(Object obj1, Object obj2) {
        // Null-safe comparison: two nulls are equal, and otherwise obj1.equals decides.
        return obj2 == null && obj1 == null || obj1 != null && obj1.equals(obj2);
    }

    /**
     * Keys that only the SDK fills in via putParam.
     */
    private enum ReservedParam {
        SOURCE("source"),
        CUSTOM_IDENTIFY("customIdentify"),
        CUSTOM_EMAIL("email");

        private final String key;

        ReservedParam(String key) {
            this.key = key;
        }

        public String getKey() {
            return key;
        }
    }
}
