package com.ixlera.sdk.client.model.client;

import c9.c_2;

/**
 * Immutable body holding only the password, stored unchecked by the constructor.
 */
public class DeleteClientPayload {

    @c_2("password")
    private final String password;

    public DeleteClientPayload(String password) {
        this.password = password;
    }
}
