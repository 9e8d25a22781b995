package com.ixlera.sdk.injector.net.model;

/**
 * How an Ixlera push reaches the user, sent under the payload key "message_type": NOTIFICATION
 * goes through a system notification first, SILENT is handled without one.
 */
public enum MessageType {
    NOTIFICATION("notification"),
    SILENT("silent"),
    UNKNOWN("unknown");

    private final String apiName;

    MessageType(String apiName) {
        this.apiName = apiName;
    }

    public String getApiName() {
        return apiName;
    }

    public static MessageType getByApiName(String apiName) {
        for (MessageType type : values()) {
            if (type.apiName.equals(apiName)) {
                return type;
            }
        }
        return UNKNOWN;
    }
}
