/*
 * Gson-mapped holder for one client event: time, action and label strings plus two free-form maps,
 * client and params. The getClientEmail, getClientId and getClientUuid helpers read fixed keys out
 * of the client map and return null or -1 when a key is absent or holds null.
 */
package com.ixlera.sdk.client.model.events;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.HashMap;

/**
 * Client event data
 */
public class ClientEventData {

    @SerializedName("time")
    @Expose
    private String time;

    @SerializedName("action")
    @Expose
    private String action;

    @SerializedName("label")
    @Expose
    private String label;

    @SerializedName("client")
    @Expose
    private HashMap<String, Object> client;

    /**
     * Starts as an empty map, so getParams on a newly constructed object returns a map rather than
     * null; setParams can still replace it with null.
     */
    @SerializedName("params")
    @Expose
    private HashMap<String, Object> params = new HashMap<>();

    public String getAction() {
        return action;
    }

    public HashMap<String, Object> getClient() {
        return client;
    }

    public String getClientEmail() {
        // Requires client to be set, since get is called on it without a null check; the same
        // holds for getClientId and getClientUuid.
        Object value = client.get("email");
        if (value != null) {
            return value.toString();
        }
        return null;
    }

    /**
     * Gson stores the number as a Double, narrowed here to an int, so nothing here throws a
     * ClassCastException. -1 means the key is missing or null.
     */
    public int getClientId() {
        Object value = client.get("clientId");
        if (value != null) {
            // intValue truncates toward zero, so a stored 42.0 gives 42 and 3.9 gives 3.
            return ((Number) value).intValue();
        }
        return -1;
    }

    public String getClientUuid() {
        Object value = client.get("uuid");
        if (value != null) {
            return value.toString();
        }
        return null;
    }

    public String getLabel() {
        return label;
    }

    public HashMap<String, Object> getParams() {
        return params;
    }

    public String getTime() {
        return time;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setClient(HashMap<String, Object> client) {
        this.client = client;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setParams(HashMap<String, Object> params) {
        this.params = params;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
