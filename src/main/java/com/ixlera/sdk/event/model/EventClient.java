package com.ixlera.sdk.event.model;

import com.ixlera.sdk.Storage;

import java.util.HashMap;

/**
 * The client an event belongs to, sent as the event's "client" block.
 */
public class EventClient {

    private final String uuid;

    private EventClient(String uuid) {
        this.uuid = uuid;
    }

    /**
     * Takes the uuid the client currently goes by from its identity record.
     */
    public static EventClient from(Storage client) {
        return new EventClient(client != null ? client.getResolvedValue() : null);
    }

    public String getUuid() {
        return uuid;
    }

    /**
     * The block as sent: {"uuid": ...}; empty when no uuid is known.
     */
    public HashMap<String, Object> toHashMap() {
        HashMap<String, Object> map = new HashMap<>();
        if (uuid != null) {
            map.put("uuid", uuid);
        }
        return map;
    }
}
