/*
 * Immutable request body carrying the confirmation token for a client under the token key.
 */
package com.ixlera.sdk.client.model.client;

import com.google.gson.annotations.SerializedName;

public class ConfirmClient {

    @SerializedName("token")
    private final String token;

    public ConfirmClient(String token) {
        this.token = token;
    }
}
