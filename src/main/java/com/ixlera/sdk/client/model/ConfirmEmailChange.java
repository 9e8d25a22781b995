/*
 * Immutable request body that confirms an email change with a token and a newsletter-consent flag.
 */
package com.ixlera.sdk.client.model;

import com.google.gson.annotations.SerializedName;

public final class ConfirmEmailChange {

    @SerializedName("token")
    private final String token;

    /**
     * Primitive boolean, so the flag is always written out and can never be omitted as null.
     */
    @SerializedName("newsletterAgreement")
    private final boolean newsletterAgreement;

    public ConfirmEmailChange(String token, boolean newsletterAgreement) {
        this.token = token;
        this.newsletterAgreement = newsletterAgreement;
    }
}
