/*
 * Sex values whose wire strings equal the constant names, with a lookup that turns such a string
 * back into its constant.
 */
package com.ixlera.sdk.core.types.model;

public enum Sex {
    MALE("MALE"),
    FEMALE("FEMALE"),
    OTHER("OTHER"),
    NOT_SPECIFIED("NOT_SPECIFIED");

    private final String sex;

    Sex(String sex) {
        this.sex = sex;
    }

    public String getSex() {
        return sex;
    }

    /**
     * An unknown or null value gives null.
     */
    public static Sex getSex(String sex) {
        for (Sex value : values()) {
            // The match is exact and case-sensitive, so "male" gives null, while "MALE" gives
            // MALE.
            if (value.sex.equals(sex)) {
                return value;
            }
        }
        return null;
    }
}
