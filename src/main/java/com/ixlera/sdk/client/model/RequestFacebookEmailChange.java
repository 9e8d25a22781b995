package com.ixlera.sdk.client.model;

import c9.c_2;

/**
 * Like RequestEmailChange but without a password. Values are stored unchecked.
 */
public final class RequestFacebookEmailChange {

    @c_2("email")
    private final String email;

    @c_2("uuid")
    private final String uuid;

    @c_2("deviceId")
    private final String deviceId;

    public RequestFacebookEmailChange(String email, String uuid, String deviceId) {
        this.email = email;
        this.uuid = uuid;
        this.deviceId = deviceId;
    }
}
