package com.ixlera.sdk;

/**
 * There are no setters or constructor. Fields keep null or 0 unless filled from outside this
 * class.
 */
public class AuthToken {

    @c9.c_2("token")
    private String token;

    @c9.c_2("expiration")
    private long expiration;

    @c9.c_2("origin")
    private String origin;

    @c9.c_2("customId")
    private String customId;

    @c9.c_2("realm")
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
