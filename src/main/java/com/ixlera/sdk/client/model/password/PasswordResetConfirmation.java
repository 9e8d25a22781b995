/*
 * Immutable request body pairing a new password with the reset token, written by Gson under the
 * keys "password" and "token"; it has no getters.
 */
package com.ixlera.sdk.client.model.password;

import com.google.gson.annotations.SerializedName;

public final class PasswordResetConfirmation {
    @SerializedName("password")
    private final String password;

    @SerializedName("token")
    private final String token;

    public PasswordResetConfirmation(String password, String token) {
        this.password = password;
        this.token = token;
    }
}
