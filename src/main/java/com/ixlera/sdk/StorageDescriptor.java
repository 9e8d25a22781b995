package com.ixlera.sdk;

/**
 * What a new client identity record is opened with: the uuid the client starts out under.
 */
public class StorageDescriptor {

    private final String id;

    public StorageDescriptor(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
