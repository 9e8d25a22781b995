package com.ixlera.sdk.client.model;

import c9.c_2;

public final class ConfirmPhoneUpdate {

    @c_2("phone")
    private final String phone;

    @c_2("confirmationCode")
    private final String confirmationCode;

    @c_2("deviceId")
    private final String deviceId;

    /**
     * Boxed Boolean, unlike ConfirmEmailChange's flag, so a caller may pass null and leave the
     * agreement unset.
     */
    @c_2("smsAgreement")
    private final Boolean smsAgreement;

    public ConfirmPhoneUpdate(String phone, String confirmationCode, String deviceId, Boolean smsAgreement) {
        this.phone = phone;
        this.confirmationCode = confirmationCode;
        this.deviceId = deviceId;
        this.smsAgreement = smsAgreement;
    }
}
