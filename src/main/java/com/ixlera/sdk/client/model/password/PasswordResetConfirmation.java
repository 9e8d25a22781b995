package com.ixlera.sdk.client.model.password;

import c9.c_2;

/**
 * Immutable payload with no getters. Both values are fixed at construction and are read only
 * through serialization.
 */
public final class PasswordResetConfirmation {
    @c_2("password")
    private final String password;

    @c_2("token")
    private final String token;

    public PasswordResetConfirmation(String password, String token) {
        this.password = password;
        this.token = token;
    }
}
