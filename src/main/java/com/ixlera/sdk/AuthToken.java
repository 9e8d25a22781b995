/*
 * Authentication token filled by Gson from the keys named in each SerializedName. It has only
 * getters, so deserialization is the only way values get set, and a missing expiration reads as 0.
 */
package com.ixlera.sdk;

import com.google.gson.annotations.SerializedName;

public class AuthToken {

    @SerializedName("token")
    private String token;

    @SerializedName("expiration")
    private long expiration;

    @SerializedName("origin")
    private String origin;

    @SerializedName("customId")
    private String customId;

    @SerializedName("realm")
    private String realm;

    public String getToken() {
        return token;
    }

    public String getCustomId() {
        return customId;
    }

    public long getExpiration() {
        return expiration;
    }

    public String getOrigin() {
        return origin;
    }

    public String getRealm() {
        return realm;
    }
}
