/*
 * Request body holding a single action string, serialized under the key "action".
 */
package com.ixlera.sdk;

import com.google.gson.annotations.SerializedName;

public class ConfirmTokenPayload {

    @SerializedName("action")
    private final String action;

    public ConfirmTokenPayload(String action) {
        this.action = action;
    }
}
