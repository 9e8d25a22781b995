package com.ixlera.sdk.client.model;

import c9.c_2;

public final class DeleteAccountByFacebook {

    @c_2("facebookToken")
    private final String facebookToken;

    @c_2("uuid")
    private final String uuid;

    @c_2("deviceId")
    private final String deviceId;

    /**
     * The accessToken argument is stored in facebookToken, so the body key is facebookToken, not
     * accessToken.
     */
    public DeleteAccountByFacebook(String accessToken, String uuid, String deviceId) {
        this.facebookToken = accessToken;
        this.uuid = uuid;
        this.deviceId = deviceId;
    }
}
