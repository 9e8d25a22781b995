/*
 * Immutable request body that confirms a phone number update with the received confirmation code,
 * a device id and an optional SMS-consent flag.
 */
package com.ixlera.sdk.client.model;

import com.google.gson.annotations.SerializedName;

public final class ConfirmPhoneUpdate {

    @SerializedName("phone")
    private final String phone;

    @SerializedName("confirmationCode")
    private final String confirmationCode;

    @SerializedName("deviceId")
    private final String deviceId;

    /**
     * Boxed Boolean, so a caller can pass null to leave consent unset; Gson's default settings
     * then omit the key.
     */
    @SerializedName("smsAgreement")
    private final Boolean smsAgreement;

    public ConfirmPhoneUpdate(String phone, String confirmationCode, String deviceId, Boolean smsAgreement) {
        this.phone = phone;
        this.confirmationCode = confirmationCode;
        this.deviceId = deviceId;
        this.smsAgreement = smsAgreement;
    }
}
