package com.ixlera.sdk;

/**
 * Holds one final action field and is the argument type of AccountApi.logout.
 */
public class ConfirmTokenPayload {

    @c9.c_2("action")
    private final String action;

    public ConfirmTokenPayload(String action) {
        this.action = action;
    }
}
