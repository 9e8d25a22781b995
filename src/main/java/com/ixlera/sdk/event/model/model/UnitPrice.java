/*
 * Pairs an amount with a currency code, both fixed at construction, for Gson to write as the
 * amount and currency fields.
 */
package com.ixlera.sdk.event.model.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Currency;

/**
 * Unit price
 */
public final class UnitPrice implements Serializable {

    @SerializedName("amount")
    private final Float amount;

    @SerializedName("currency")
    private final String currency;

    public UnitPrice(float amount, Currency currency) {
        this.amount = amount;
        // Stores the ISO 4217 code, such as EUR, not the Currency object. A null currency throws
        // NullPointerException here.
        this.currency = currency.getCurrencyCode();
    }
}
