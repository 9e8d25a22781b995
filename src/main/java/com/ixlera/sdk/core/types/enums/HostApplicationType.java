package com.ixlera.sdk.core.types.enums;

/**
 * The kind of application hosting the SDK; getHostType() is the value stored in SdkVersionPrefs.
 */
public enum HostApplicationType {
    UNKNOWN("unknown"),
    NATIVE("native"),
    REACT_NATIVE("react_native");

    private final String hostType;

    HostApplicationType(String hostType) {
        this.hostType = hostType;
    }

    public String getHostType() {
        return hostType;
    }

    /**
     * An unknown or null value gives UNKNOWN.
     */
    public static HostApplicationType getByHostType(String hostType) {
        for (HostApplicationType type : values()) {
            if (type.hostType.equals(hostType)) {
                return type;
            }
        }
        return UNKNOWN;
    }
}
