package com.ixlera.sdk.client.model;

import c9.c_2;

/**
 * Immutable body. All three values are fixed at construction, and none is checked for null.
 */
public final class ChangePasswordPayload {

    @c_2("oldPassword")
    private final String oldPassword;

    @c_2("password")
    private final String password;

    @c_2("deviceId")
    private final String deviceId;

    public ChangePasswordPayload(String oldPassword, String password, String deviceId) {
        this.oldPassword = oldPassword;
        this.password = password;
        this.deviceId = deviceId;
    }
}
