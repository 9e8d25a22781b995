package com.ixlera.sdk.promotions.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One voucher code of a pool as the back end reports it for the signed-in client. Dates are kept
 * as the raw strings of the response.
 */
public class VoucherCode {

    @Expose
    @SerializedName("code")
    private String code;

    @Expose
    @SerializedName("status")
    private String status;

    @Expose
    @SerializedName("poolUuid")
    private String poolUuid;

    @Expose
    @SerializedName("clientUuid")
    private String clientUuid;

    @Expose
    @SerializedName("assignedAt")
    private String assignedAt;

    @Expose
    @SerializedName("redeemAt")
    private String redeemAt;

    @Expose
    @SerializedName("expireAt")
    private String expireAt;

    public String getCode() {
        return code;
    }

    public String getStatus() {
        return status;
    }

    public String getPoolUuid() {
        return poolUuid;
    }

    public String getClientUuid() {
        return clientUuid;
    }

    public String getAssignedAt() {
        return assignedAt;
    }

    public String getRedeemAt() {
        return redeemAt;
    }

    public String getExpireAt() {
        return expireAt;
    }
}
