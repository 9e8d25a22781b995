/*
 * Immutable Gson body of the Facebook sign-in routes. The constructor copies its arguments into
 * fields whose JSON keys are fixed by @SerializedName, so renaming a field does not change the
 * serialized body.
 */
package com.ixlera.sdk;

import com.google.gson.annotations.SerializedName;
import com.ixlera.sdk.client.model.client.Agreements;
import com.ixlera.sdk.client.model.client.Attributes;

import java.util.HashMap;

/**
 * Body of the Facebook sign-in routes. The no-registration route gets no agreements or attributes.
 */
public final class FacebookLoginRequest {

    @SerializedName("facebookToken")
    private final String facebookToken;

    @SerializedName("apiKey")
    private final String apiKey;

    @SerializedName("uuid")
    private final String uuid;

    @SerializedName("deviceId")
    private final String deviceId;

    @SerializedName("agreements")
    private final Agreements agreements;

    @SerializedName("attributes")
    private final HashMap<String, String> attributes;

    public FacebookLoginRequest(String facebookToken, String apiKey, String uuid, String deviceId,
                                Agreements agreements, Attributes attributes) {
        this.facebookToken = facebookToken;
        this.apiKey = apiKey;
        this.uuid = uuid;
        this.deviceId = deviceId;
        this.agreements = agreements;
        // Only the attribute map is sent, not the Attributes object; null attributes stay null,
        // and Gson leaves them out of the JSON by default.
        this.attributes = attributes != null ? attributes.getProperties() : null;
    }
}
