package com.ixlera.sdk.injector.inapp.ui;

/**
 * The layout of a message's popup, named by the variant's template.
 */
public enum InAppTemplate {
    UNKNOWN,
    BOTTOM_BAR,
    TOP_BAR,
    MODAL,
    FULLSCREEN;

    /**
     * Matches the name ignoring case; UNKNOWN for null or any other name.
     */
    public static InAppTemplate getInAppTemplateByString(String template) {
        for (InAppTemplate value : values()) {
            if (value.name().equalsIgnoreCase(template)) {
                return value;
            }
        }
        return UNKNOWN;
    }
}
