package com.ixlera.sdk.client.model.client;

import c9.c_2;

/**
 * Immutable body holding only the email, stored unchecked by the constructor.
 */
public class ActivateClient {

    @c_2("email")
    private final String email;

    public ActivateClient(String email) {
        this.email = email;
    }
}
