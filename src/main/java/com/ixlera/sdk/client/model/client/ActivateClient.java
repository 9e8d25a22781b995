/*
 * Immutable request body holding only the email of the client to activate.
 */
package com.ixlera.sdk.client.model.client;

import com.google.gson.annotations.SerializedName;

public class ActivateClient {

    @SerializedName("email")
    private final String email;

    public ActivateClient(String email) {
        this.email = email;
    }
}
