package com.ixlera.sdk.injector.net.model;

/**
 * What a page's button does. Never null: a missing or unlisted name gives UNKNOWN.
 */
public enum ActionType {
    DEEP_LINK,
    OPEN_URL,
    UNKNOWN;

    /**
     * Matches the API name against the constant names, ignoring case.
     */
    public static ActionType getActionType(String apiName) {
        for (ActionType type : values()) {
            if (type.name().equalsIgnoreCase(apiName)) {
                return type;
            }
        }
        return UNKNOWN;
    }
}
