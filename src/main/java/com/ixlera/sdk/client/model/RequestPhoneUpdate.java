package com.ixlera.sdk.client.model;

import c9.c_2;

/**
 * Immutable body. Unlike RegisterClient.setPhone, the phone is not validated here.
 */
public final class RequestPhoneUpdate {

    @c_2("phone")
    private final String phone;

    @c_2("deviceId")
    private final String deviceId;

    public RequestPhoneUpdate(String phone, String deviceId) {
        this.phone = phone;
        this.deviceId = deviceId;
    }
}
