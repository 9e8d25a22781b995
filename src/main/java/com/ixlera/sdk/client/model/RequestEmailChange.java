/*
 * Immutable request body for changing the account email, carrying the new address, the current
 * password, the account uuid and a device id.
 */
package com.ixlera.sdk.client.model;

import com.google.gson.annotations.SerializedName;

public final class RequestEmailChange {

    @SerializedName("email")
    private final String email;

    @SerializedName("password")
    private final String password;

    @SerializedName("uuid")
    private final String uuid;

    @SerializedName("deviceId")
    private final String deviceId;

    /**
     * Stores the values as passed; the email format is not checked.
     */
    public RequestEmailChange(String email, String password, String uuid, String deviceId) {
        this.email = email;
        this.password = password;
        this.uuid = uuid;
        this.deviceId = deviceId;
    }
}
