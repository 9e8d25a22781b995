package com.ixlera.sdk.client.model;

import c9.c_2;

/**
 * Same shape as DeleteAccountByFacebook, but the token is held under accessToken.
 */
public final class DeleteAccountByOAuth {

    @c_2("accessToken")
    private final String accessToken;

    @c_2("uuid")
    private final String uuid;

    @c_2("deviceId")
    private final String deviceId;

    public DeleteAccountByOAuth(String accessToken, String uuid, String deviceId) {
        this.accessToken = accessToken;
        this.uuid = uuid;
        this.deviceId = deviceId;
    }
}
