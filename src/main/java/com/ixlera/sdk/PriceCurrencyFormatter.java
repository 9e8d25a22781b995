package com.ixlera.sdk;

import java.util.Currency;

/**
 * Writes a currency as its symbol in the default locale, e.g. "USD" as "$" in an English locale.
 * Text that is no ISO 4217 code is kept as it is; no currency gives an empty text.
 */
public class PriceCurrencyFormatter {

    private PriceCurrencyFormatter() {
    }

    public static String format(String currency) {
        if (currency == null) {
            return "";
        }
        try {
            return Currency.getInstance(currency.trim().toUpperCase(java.util.Locale.ROOT)).getSymbol();
        } catch (IllegalArgumentException e) {
            return currency;
        }
    }
}
