/*
 * Has the same shape as RequestEmailChange without the password: it carries the new email, the
 * account uuid and a device id.
 */
package com.ixlera.sdk.client.model;

import com.google.gson.annotations.SerializedName;

public final class RequestFacebookEmailChange {

    @SerializedName("email")
    private final String email;

    @SerializedName("uuid")
    private final String uuid;

    @SerializedName("deviceId")
    private final String deviceId;

    public RequestFacebookEmailChange(String email, String uuid, String deviceId) {
        this.email = email;
        this.uuid = uuid;
        this.deviceId = deviceId;
    }
}
