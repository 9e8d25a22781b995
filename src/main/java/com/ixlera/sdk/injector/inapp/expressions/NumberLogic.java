package com.ixlera.sdk.injector.inapp.expressions;

/**
 * Comparisons of a numeric event value with a constraint's constant.
 */
public enum NumberLogic {
    MORE,
    LESS,
    EQUAL,
    NOT_EQUAL,
    LESS_OR_EQUAL,
    MORE_OR_EQUAL;

    /**
     * The constant named by the type string, or null for an unknown name.
     */
    public static NumberLogic getByType(String type) {
        for (NumberLogic value : values()) {
            if (value.name().equals(type)) {
                return value;
            }
        }
        return null;
    }
}
