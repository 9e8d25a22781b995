package com.ixlera.sdk.client.model;

import c9.c_2;

/**
 * Immutable body naming the account by uuid and email, plus the device id.
 */
public class RequestPinBody {

    @c_2("uuid")
    private final String uuid;

    @c_2("email")
    private final String email;

    @c_2("deviceId")
    private final String deviceId;

    public RequestPinBody(String uuid, String email, String deviceId) {
        this.uuid = uuid;
        this.email = email;
        this.deviceId = deviceId;
    }
}
