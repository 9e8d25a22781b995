/*
 * Both HostConstants fields are read from SdkVersionPrefs once, when the interface is first
 * initialized, and keep those values even if the preferences change later.
 */
package com.ixlera.sdk;

import com.ixlera.sdk.core.types.enums.HostApplicationType;

public class HostApplicationInfo {

    public interface HostConstants {
        String lastSdkVersion = getLastSdkVersion();
        HostApplicationType hostApplicationType = getHostApplicationType();
    }

    private static HostApplicationType getHostApplicationType() {
        return HostApplicationType.getByHostType(SdkVersionPrefs.getInstance().getHostApplicationType());
    }

    private static String getLastSdkVersion() {
        return SdkVersionPrefs.getInstance().getLastSdkVersion();
    }
}
