/*
 * Immutable request body holding only the password sent when deleting a client.
 */
package com.ixlera.sdk.client.model.client;

import com.google.gson.annotations.SerializedName;

public class DeleteClientPayload {

    @SerializedName("password")
    private final String password;

    public DeleteClientPayload(String password) {
        this.password = password;
    }
}
