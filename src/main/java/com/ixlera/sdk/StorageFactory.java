package com.ixlera.sdk;

/**
 * Loads, saves and opens the client identity record (Storage).
 */
public interface StorageFactory {

    /**
     * The record saved on an earlier run, or null when there is none.
     */
    Storage loadStorage();

    void saveStorage(String serializedStorage);

    /**
     * A new record for the descriptor, saved at once so the next run loads it.
     */
    Storage openStorage(StorageDescriptor descriptor);
}
