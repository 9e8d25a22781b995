package com.ixlera.sdk.client.model;

import c9.c_2;

/**
 * Immutable body holding the new email plus password, uuid and device id, all stored unchecked.
 */
public final class RequestEmailChange {

    @c_2("email")
    private final String email;

    @c_2("password")
    private final String password;

    @c_2("uuid")
    private final String uuid;

    @c_2("deviceId")
    private final String deviceId;

    public RequestEmailChange(String email, String password, String uuid, String deviceId) {
        this.email = email;
        this.password = password;
        this.uuid = uuid;
        this.deviceId = deviceId;
    }
}
