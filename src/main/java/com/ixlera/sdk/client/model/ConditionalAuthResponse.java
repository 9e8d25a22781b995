package com.ixlera.sdk.client.model;

import com.google.gson.annotations.SerializedName;
import com.ixlera.sdk.AuthToken;

import java.util.List;

/**
 * Body of the conditional sign-in route: the token fields, filled only with status SUCCESS, the
 * status name and the unmet conditions.
 */
public class ConditionalAuthResponse extends AuthToken {

    @SerializedName("status")
    private String status;

    @SerializedName("conditions")
    private List<String> conditions;

    public String getStatus() {
        return status;
    }

    public List<String> getConditions() {
        return conditions;
    }
}
