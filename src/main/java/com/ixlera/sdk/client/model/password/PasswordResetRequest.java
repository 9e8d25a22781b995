package com.ixlera.sdk.client.model.password;

import c9.c_2;

/**
 * Immutable payload holding the address for the reset request. No getter exists.
 */
public final class PasswordResetRequest {
    @c_2("email")
    private final String email;

    public PasswordResetRequest(String email) {
        this.email = email;
    }
}
