package com.ixlera.sdk.event.model.model;

import c9.c_2;

import java.io.Serializable;
import java.util.Currency;

/**
 * Unit price
 */
public final class UnitPrice implements Serializable {

    @c_2("amount")
    private final Float amount;

    @c_2("currency")
    private final String currency;

    public UnitPrice(float amount, Currency currency) {
        this.amount = amount;
        // Only the ISO currency code is kept, and a null currency throws here.
        this.currency = currency.getCurrencyCode();
    }
}
