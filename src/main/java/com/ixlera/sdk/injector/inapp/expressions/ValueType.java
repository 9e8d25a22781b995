package com.ixlera.sdk.injector.inapp.expressions;

/**
 * The type of an expression's constraint, which selects how the event value is compared.
 */
public enum ValueType {
    STRING_ONE,
    BOOL,
    NUMBER_ONE,
    DATE_ONE;

    /**
     * The constant named by the type string, or null for an unknown name.
     */
    public static ValueType getByType(String type) {
        for (ValueType value : values()) {
            if (value.name().equals(type)) {
                return value;
            }
        }
        return null;
    }
}
