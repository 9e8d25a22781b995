package com.ixlera.sdk.client.model;

import c9.c_2;

/**
 * Immutable body pairing the PIN code with uuid, email and device id. The constructor stores each
 * argument unchecked, nulls included.
 */
public class ClientPinConfirmationPayload {

    @c_2("pinCode")
    private final String pinCode;

    @c_2("uuid")
    private final String uuid;

    @c_2("email")
    private final String email;

    @c_2("deviceId")
    private final String deviceId;

    public ClientPinConfirmationPayload(String pinCode, String uuid, String email, String deviceId) {
        this.pinCode = pinCode;
        this.uuid = uuid;
        this.email = email;
        this.deviceId = deviceId;
    }
}
