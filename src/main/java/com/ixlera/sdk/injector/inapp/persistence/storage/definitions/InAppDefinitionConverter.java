/*
 * Turns an InAppDefinition into a JSON string and back with Gson, so the database can keep a whole
 * definition in one text column.
 */
package com.ixlera.sdk.injector.inapp.persistence.storage.definitions;

import com.google.gson.Gson;

import com.ixlera.sdk.SdkConfig;
import com.ixlera.sdk.injector.inapp.net.model.InAppDefinition;

public class InAppDefinitionConverter {

    protected final Gson gson;

    /**
     * Takes the shared instance from SdkConfig rather than building its own.
     */
    public InAppDefinitionConverter() {
        this.gson = SdkConfig.getInstance().getGson();
    }

    public String inAppDetailsToString(InAppDefinition inAppDefinition) {
        return gson.toJson(inAppDefinition);
    }

    public InAppDefinition stringToInAppDetails(String data) {
        // Gson returns null for a null string, which is what a NULL definition column yields.
        return gson.fromJson(data, InAppDefinition.class);
    }

}
