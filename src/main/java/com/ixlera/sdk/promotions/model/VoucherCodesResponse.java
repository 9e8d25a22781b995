package com.ixlera.sdk.promotions.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Answer of get-assigned: every voucher code assigned to the signed-in client.
 */
public class VoucherCodesResponse {

    @Expose
    @SerializedName("items")
    private List<VoucherCode> items;

    public List<VoucherCode> getItems() {
        return items;
    }
}
