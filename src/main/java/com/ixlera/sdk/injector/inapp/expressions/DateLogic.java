package com.ixlera.sdk.injector.inapp.expressions;

/**
 * Comparisons of an event's date value with a constraint's date.
 */
public enum DateLogic {
    LESS,
    MORE;

    /**
     * The constant named by the type string, or null for an unknown name.
     */
    public static DateLogic getByType(String type) {
        for (DateLogic value : values()) {
            if (value.name().equals(type)) {
                return value;
            }
        }
        return null;
    }
}
