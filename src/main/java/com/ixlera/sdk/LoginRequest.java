/*
 * Immutable Gson body for client sign-in. The constructor copies every argument unchanged except
 * attributes, and @SerializedName fixes each JSON key independently of the field name. Whether
 * login and password or identityProviderToken is filled is left to the caller; the class itself
 * checks neither.
 */
package com.ixlera.sdk;

import com.google.gson.annotations.SerializedName;
import com.ixlera.sdk.client.model.client.Agreements;
import com.ixlera.sdk.client.model.client.Attributes;

import java.util.HashMap;

/**
 * Body of the client sign-in routes: a login and password for IXLERA, a provider token for the
 * other identity providers.
 */
public final class LoginRequest {

    @SerializedName("identityProvider")
    private final String identityProvider;

    @SerializedName("apiKey")
    private final String apiKey;

    @SerializedName("uuid")
    private final String uuid;

    @SerializedName("deviceId")
    private final String deviceId;

    @SerializedName("identityProviderToken")
    private final String identityProviderToken;

    @SerializedName("login")
    private final String login;

    @SerializedName("password")
    private final String password;

    @SerializedName("agreements")
    private final Agreements agreements;

    @SerializedName("attributes")
    private final HashMap<String, String> attributes;

    @SerializedName("customId")
    private final String customId;

    public LoginRequest(String identityProvider, String apiKey, String uuid, String deviceId, String identityProviderToken,
                        String login, String password, Agreements agreements, Attributes attributes, String customId) {
        this.identityProvider = identityProvider;
        this.apiKey = apiKey;
        this.uuid = uuid;
        this.deviceId = deviceId;
        this.identityProviderToken = identityProviderToken;
        this.login = login;
        this.password = password;
        this.agreements = agreements;
        // Attributes are flattened to their property map. A null Attributes stays null and, like
        // any other null field here, is left out of the JSON under Gson's default settings.
        this.attributes = attributes != null ? attributes.getProperties() : null;
        this.customId = customId;
    }
}
