package com.ixlera.sdk.promotions.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Body of the assign and get-or-assign voucher calls: the pool a code is drawn from and the uuid
 * of the client it is assigned to.
 */
public class AssignVoucherPayload {

    @Expose
    @SerializedName("poolUuid")
    private final String poolUuid;

    @Expose
    @SerializedName("uuid")
    private final String uuid;

    public AssignVoucherPayload(String poolUuid, String uuid) {
        this.poolUuid = poolUuid;
        this.uuid = uuid;
    }

    public String getPoolUuid() {
        return poolUuid;
    }

    public String getUuid() {
        return uuid;
    }
}
