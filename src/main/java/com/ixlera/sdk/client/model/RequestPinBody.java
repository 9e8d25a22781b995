/*
 * Immutable request body that identifies the client by uuid and email, together with a device id;
 * the constructor stores all three unchecked.
 */
package com.ixlera.sdk.client.model;

import com.google.gson.annotations.SerializedName;

public class RequestPinBody {

    @SerializedName("uuid")
    private final String uuid;

    @SerializedName("email")
    private final String email;

    @SerializedName("deviceId")
    private final String deviceId;

    public RequestPinBody(String uuid, String email, String deviceId) {
        this.uuid = uuid;
        this.email = email;
        this.deviceId = deviceId;
    }
}
