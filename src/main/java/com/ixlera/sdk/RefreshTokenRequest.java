package com.ixlera.sdk;

import com.google.gson.annotations.SerializedName;

/**
 * Body of the token refresh route.
 */
public final class RefreshTokenRequest {

    @SerializedName("apiKey")
    private final String apiKey;

    public RefreshTokenRequest(String apiKey) {
        this.apiKey = apiKey;
    }
}
