/*
 * Maps the push payload's content type string to a constant by exact, case-sensitive comparison
 * with each API name, so callers always get a constant rather than null.
 */
package com.ixlera.sdk.injector.net.model;

/**
 * Kind of an Ixlera push, sent under the payload key "content_type".
 */
public enum ContentType {
    SIMPLE_PUSH("simple_push"),
    TEMPLATE_BANNER("template_banner"),
    SILENT_COMMAND("silent_command"),
    SILENT_SDK_COMMAND("silent_sdk_command"),
    UNKNOWN("unknown");

    private final String apiName;

    ContentType(String apiName) {
        this.apiName = apiName;
    }

    public String getApiName() {
        return apiName;
    }

    /**
     * Null or an unlisted name, such as "Simple_Push" with different case, falls through to
     * UNKNOWN.
     */
    public static ContentType getByApiName(String apiName) {
        for (ContentType type : values()) {
            if (type.apiName.equals(apiName)) {
                return type;
            }
        }
        return UNKNOWN;
    }
}
