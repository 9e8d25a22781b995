package com.ixlera.sdk.client.model.client;

import c9.c_2;

/**
 * Immutable body pairing a phone with its confirmation code, both stored unchecked.
 */
public class ConfirmPhoneRegistrationPayload {

    @c_2("phone")
    private final String phone;

    @c_2("confirmationCode")
    private final String confirmationCode;

    public ConfirmPhoneRegistrationPayload(String phone, String confirmationCode) {
        this.phone = phone;
        this.confirmationCode = confirmationCode;
    }
}
