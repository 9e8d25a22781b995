/*
 * Stores the client identity record as one JSON string under a single preferences key. openStorage
 * builds a Storage from a descriptor and writes it at once. saveStorage overwrites the string
 * asynchronously through apply, and loadStorage parses it back with the inherited gson.
 */
package com.ixlera.sdk;

import com.google.gson.JsonSyntaxException;
import com.ixlera.sdk.core.persistence.prefs.PrefsBase;

/**
 * Keeps the client identity record as JSON in the SDK's preferences.
 */
public class DefaultStorageFactory extends PrefsBase implements StorageFactory {

    private static final String STORAGE_KEY = "client_identity";

    @Override
    public Storage loadStorage() {
        String json = sharedPreferences.getString(STORAGE_KEY, null);
        if (json == null) {
            return null;
        }
        // Malformed JSON yields null just like a missing key, so a corrupt record reads as no
        // record at all.
        try {
            return gson.fromJson(json, Storage.class);
        } catch (JsonSyntaxException e) {
            return null;
        }
    }

    @Override
    public void saveStorage(String serializedStorage) {
        sharedPreferences.edit().putString(STORAGE_KEY, serializedStorage).apply();
    }

    @Override
    public Storage openStorage(StorageDescriptor descriptor) {
        Storage storage = new Storage(descriptor);
        saveStorage(storage.serialize());
        return storage;
    }
}
