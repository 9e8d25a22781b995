/*
 * Immutable request body for a password change, carrying the old password, the new one and a
 * device id under the annotated keys.
 */
package com.ixlera.sdk.client.model;

import com.google.gson.annotations.SerializedName;

public final class ChangePasswordPayload {

    @SerializedName("oldPassword")
    private final String oldPassword;

    @SerializedName("password")
    private final String password;

    @SerializedName("deviceId")
    private final String deviceId;

    /**
     * Stores the arguments as given, with no null or format checks.
     */
    public ChangePasswordPayload(String oldPassword, String password, String deviceId) {
        this.oldPassword = oldPassword;
        this.password = password;
        this.deviceId = deviceId;
    }
}
