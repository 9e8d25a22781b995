/*
 * Immutable Gson body of the OAuth sign-in routes. It carries the provider access token together
 * with the API key, uuid, device id and custom id, and its JSON keys are fixed by @SerializedName.
 */
package com.ixlera.sdk;

import com.google.gson.annotations.SerializedName;
import com.ixlera.sdk.client.model.client.Agreements;
import com.ixlera.sdk.client.model.client.Attributes;

import java.util.HashMap;

/**
 * Body of the OAuth sign-in routes. The no-registration route gets no agreements or attributes.
 */
public final class OAuthLoginRequest {

    @SerializedName("accessToken")
    private final String accessToken;

    @SerializedName("apiKey")
    private final String apiKey;

    @SerializedName("uuid")
    private final String uuid;

    @SerializedName("deviceId")
    private final String deviceId;

    @SerializedName("customId")
    private final String customId;

    @SerializedName("agreements")
    private final Agreements agreements;

    @SerializedName("attributes")
    private final HashMap<String, String> attributes;

    public OAuthLoginRequest(String accessToken, String apiKey, String uuid, String deviceId, String customId,
                             Agreements agreements, Attributes attributes) {
        this.accessToken = accessToken;
        this.apiKey = apiKey;
        this.uuid = uuid;
        this.deviceId = deviceId;
        this.customId = customId;
        this.agreements = agreements;
        // Only the property map of the attributes is serialized; null agreements or attributes
        // stay null, and Gson drops them from the body by default.
        this.attributes = attributes != null ? attributes.getProperties() : null;
    }
}
