package com.ixlera.sdk.injector.net.model.inject.page;

/**
 * Side of the page a close button sits on.
 */
public enum Alignment {
    LEFT("left"),
    RIGHT("right"),
    UNKNOWN("unknown");

    private final String apiName;

    Alignment(String apiName) {
        this.apiName = apiName;
    }

    public String getApiName() {
        return apiName;
    }

    /**
     * The alignment for an API name; a name that is null or not listed gives UNKNOWN.
     */
    public static Alignment getAlignment(String apiName) {
        for (Alignment alignment : values()) {
            if (alignment.apiName.equals(apiName)) {
                return alignment;
            }
        }
        return UNKNOWN;
    }
}
