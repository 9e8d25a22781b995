/*
 * Immutable request body for deleting an account with an access token, the account uuid and a
 * device id.
 */
package com.ixlera.sdk.client.model;

import com.google.gson.annotations.SerializedName;

public final class DeleteAccountByOAuth {

    @SerializedName("accessToken")
    private final String accessToken;

    @SerializedName("uuid")
    private final String uuid;

    @SerializedName("deviceId")
    private final String deviceId;

    /**
     * Stores the values as passed, with no checks.
     */
    public DeleteAccountByOAuth(String accessToken, String uuid, String deviceId) {
        this.accessToken = accessToken;
        this.uuid = uuid;
        this.deviceId = deviceId;
    }
}
