package com.ixlera.sdk.injector.inapp.expressions;

/**
 * Comparisons of a text event value with a constraint's constant.
 */
public enum StringLogic {
    EQUAL,
    NOT_EQUAL,
    CONTAIN,
    NOT_CONTAIN,
    IN,
    NOT_IN,
    REGEXP,
    ENDS_WITH,
    STARTS_WITH;

    /**
     * The constant named by the type string, or null for an unknown name.
     */
    public static StringLogic getByType(String type) {
        for (StringLogic value : values()) {
            if (value.name().equals(type)) {
                return value;
            }
        }
        return null;
    }
}
