package com.ixlera.sdk.client.model.client;

import java.util.HashMap;

/**
 * A client's custom attributes, sent as a flat map of names to values.
 */
public class Attributes {

    private final HashMap<String, String> properties = new HashMap<>();

    public Attributes add(String name, String value) {
        properties.put(name, value);
        return this;
    }

    public HashMap<String, String> getProperties() {
        return properties;
    }
}
