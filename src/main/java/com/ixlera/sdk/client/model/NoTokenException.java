package com.ixlera.sdk.client.model;

/**
 * The session holds no token to hand out.
 */
public class NoTokenException extends Exception {

    public NoTokenException() {
        super("The client session holds no token");
    }
}
