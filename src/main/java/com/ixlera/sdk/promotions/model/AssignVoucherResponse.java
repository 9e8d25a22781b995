package com.ixlera.sdk.promotions.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Answer of the assign and get-or-assign voucher calls: the back end's message and the code the
 * client now holds.
 */
public class AssignVoucherResponse {

    @Expose
    @SerializedName("message")
    private String message;

    @Expose
    @SerializedName("assignedCode")
    private VoucherCode assignedCode;

    public String getMessage() {
        return message;
    }

    public VoucherCode getAssignedCode() {
        return assignedCode;
    }
}
