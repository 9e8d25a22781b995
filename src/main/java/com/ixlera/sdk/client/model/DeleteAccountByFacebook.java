/*
 * Immutable request body for deleting an account with a Facebook token, the account uuid and a
 * device id.
 */
package com.ixlera.sdk.client.model;

import com.google.gson.annotations.SerializedName;

public final class DeleteAccountByFacebook {

    @SerializedName("facebookToken")
    private final String facebookToken;

    @SerializedName("uuid")
    private final String uuid;

    @SerializedName("deviceId")
    private final String deviceId;

    /**
     * The accessToken parameter is stored in facebookToken and sent under the facebookToken key.
     */
    public DeleteAccountByFacebook(String accessToken, String uuid, String deviceId) {
        this.facebookToken = accessToken;
        this.uuid = uuid;
        this.deviceId = deviceId;
    }
}
