/*
 * Immutable API key, client uuid and device id with no getters; the values leave the object only
 * through serialization under the apiKey, uuid and deviceId keys.
 */
package com.ixlera.sdk;

import com.google.gson.annotations.SerializedName;

public final class ClientCredentials {

    @SerializedName("apiKey")
    private final String apiKey;

    @SerializedName("uuid")
    private final String uuid;

    @SerializedName("deviceId")
    private final String deviceId;

    public ClientCredentials(String apiKey, String uuid, String deviceId) {
        this.apiKey = apiKey;
        this.uuid = uuid;
        this.deviceId = deviceId;
    }

}
