/*
 * Immutable request body asking for a phone number change, holding the new number and a device id;
 * unlike RegisterClient.setPhone, it does not validate the number.
 */
package com.ixlera.sdk.client.model;

import com.google.gson.annotations.SerializedName;

public final class RequestPhoneUpdate {

    @SerializedName("phone")
    private final String phone;

    @SerializedName("deviceId")
    private final String deviceId;

    public RequestPhoneUpdate(String phone, String deviceId) {
        this.phone = phone;
        this.deviceId = deviceId;
    }
}
