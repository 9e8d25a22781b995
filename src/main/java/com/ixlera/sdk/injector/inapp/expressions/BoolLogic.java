package com.ixlera.sdk.injector.inapp.expressions;

/**
 * Checks on an event value: present or absent, true or false.
 */
public enum BoolLogic {
    EXISTS,
    DOES_NOT_EXIST,
    IS_TRUE,
    IS_FALSE;

    /**
     * The constant named by the type string, or null for an unknown name.
     */
    public static BoolLogic getByType(String type) {
        for (BoolLogic value : values()) {
            if (value.name().equals(type)) {
                return value;
            }
        }
        return null;
    }
}
