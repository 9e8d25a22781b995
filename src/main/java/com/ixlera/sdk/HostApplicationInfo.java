package com.ixlera.sdk;

import com.ixlera.sdk.core.types.enums.HostApplicationType;

public class HostApplicationInfo {

    /**
     * Interface fields are static and final, so both values are read from SdkVersionPrefs once,
     * when this interface is first initialized, and never reread.
     */
    public interface HostConstants {
        String applicationName = getHostApplicationName();
        HostApplicationType hostApplicationType = getHostApplicationType();
    }

    /**
     * Maps the stored host type through HostApplicationType.getByHostType.
     */
    private static HostApplicationType getHostApplicationType() {
        return HostApplicationType.getByHostType(SdkVersionPrefs.getInstance().getHostApplicationType());
    }

    private static String getHostApplicationName() {
        // The name field is filled from the stored last SDK version string.
        return SdkVersionPrefs.getInstance().getLastSdkVersion();
    }
}
