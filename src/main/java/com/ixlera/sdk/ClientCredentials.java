package com.ixlera.sdk;

/**
 * All fields are final and set once, and each tag repeats its field name.
 */
public final class ClientCredentials {

    @c9.c_2("apiKey")
    private final String apiKey;

    @c9.c_2("uuid")
    private final String uuid;

    @c9.c_2("deviceId")
    private final String deviceId;

    public ClientCredentials(String apiKey, String uuid, String deviceId) {
        this.apiKey = apiKey;
        this.uuid = uuid;
        this.deviceId = deviceId;
    }

}
