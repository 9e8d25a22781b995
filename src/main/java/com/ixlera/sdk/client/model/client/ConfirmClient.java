package com.ixlera.sdk.client.model.client;

import c9.c_2;

/**
 * Immutable body holding only the token, stored unchecked by the constructor.
 */
public class ConfirmClient {

    @c_2("token")
    private final String token;

    public ConfirmClient(String token) {
        this.token = token;
    }
}
