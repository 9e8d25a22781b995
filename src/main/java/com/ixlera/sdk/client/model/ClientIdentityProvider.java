package com.ixlera.sdk.client.model;

/**
 * Where a client's identity comes from, as the auth routes name it.
 */
public enum ClientIdentityProvider {
    IXLERA("IXLERA"),
    FACEBOOK("FACEBOOK"),
    GOOGLE("GOOGLE"),
    OAUTH("OAUTH");

    private final String provider;

    ClientIdentityProvider(String provider) {
        this.provider = provider;
    }

    public String getProvider() {
        return provider;
    }
}
