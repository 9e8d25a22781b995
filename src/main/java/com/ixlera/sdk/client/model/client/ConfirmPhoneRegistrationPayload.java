/*
 * Immutable request body that confirms a phone registration by pairing the number with its
 * confirmation code; unlike ConfirmPhoneUpdate, it carries no device id or SMS consent.
 */
package com.ixlera.sdk.client.model.client;

import com.google.gson.annotations.SerializedName;

public class ConfirmPhoneRegistrationPayload {

    @SerializedName("phone")
    private final String phone;

    @SerializedName("confirmationCode")
    private final String confirmationCode;

    public ConfirmPhoneRegistrationPayload(String phone, String confirmationCode) {
        this.phone = phone;
        this.confirmationCode = confirmationCode;
    }
}
