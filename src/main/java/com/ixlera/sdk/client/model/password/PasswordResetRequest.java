/*
 * Immutable request body holding only an email address, written by Gson under the key "email".
 */
package com.ixlera.sdk.client.model.password;

import com.google.gson.annotations.SerializedName;

public final class PasswordResetRequest {
    @SerializedName("email")
    private final String email;

    public PasswordResetRequest(String email) {
        this.email = email;
    }
}
