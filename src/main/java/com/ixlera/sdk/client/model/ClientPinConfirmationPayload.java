/*
 * Immutable request body that pairs a PIN code with the client's uuid, email and device id, each
 * written under its annotated key.
 */
package com.ixlera.sdk.client.model;

import com.google.gson.annotations.SerializedName;

public class ClientPinConfirmationPayload {

    @SerializedName("pinCode")
    private final String pinCode;

    @SerializedName("uuid")
    private final String uuid;

    @SerializedName("email")
    private final String email;

    @SerializedName("deviceId")
    private final String deviceId;

    /**
     * Stores the arguments without validation; under Gson's default settings a null argument is
     * left out of the output.
     */
    public ClientPinConfirmationPayload(String pinCode, String uuid, String email, String deviceId) {
        this.pinCode = pinCode;
        this.uuid = uuid;
        this.email = email;
        this.deviceId = deviceId;
    }
}
