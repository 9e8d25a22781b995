package com.ixlera.sdk.injector.net.model.inject;

/**
 * Kind of screen the back end injects, sent as the response's "type".
 */
public enum InjectedScreenType {
    WALKTHROUGH("walkthrough"),
    UNKNOWN("unknown");

    private final String apiName;

    InjectedScreenType(String apiName) {
        this.apiName = apiName;
    }

    public String getApiName() {
        return apiName;
    }

    public static InjectedScreenType getByApiName(String apiName) {
        for (InjectedScreenType type : values()) {
            if (type.apiName.equals(apiName)) {
                return type;
            }
        }
        return UNKNOWN;
    }
}
