package com.ixlera.sdk.client.model;

import c9.c_2;

public final class ConfirmEmailChange {

    @c_2("token")
    private final String token;

    /**
     * Primitive, so the flag always holds true or false, never null.
     */
    @c_2("newsletterAgreement")
    private final boolean newsletterAgreement;

    public ConfirmEmailChange(String token, boolean newsletterAgreement) {
        this.token = token;
        this.newsletterAgreement = newsletterAgreement;
    }
}
