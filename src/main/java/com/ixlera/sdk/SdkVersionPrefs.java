/*
 * Stores the host app's version code, host application type, and last and current SDK version
 * strings in the shared preferences inherited from PrefsBase. Reads fall back to "unknown" for
 * both SDK versions, to HostApplicationType.UNKNOWN's host type, and to -1 for the app code.
 * Writes use apply, so a value is visible to later reads at once and is saved to disk in the
 * background.
 */
package com.ixlera.sdk;

import com.ixlera.sdk.core.persistence.prefs.PrefsBase;
import com.ixlera.sdk.core.types.enums.HostApplicationType;

public class SdkVersionPrefs extends PrefsBase
{
    private static SdkVersionPrefs instance = null;
    final String fallback = "unknown";

    private SdkVersionPrefs() {}

    /**
     * The first call creates the object; later calls return that same object.
     */
    public static SdkVersionPrefs getInstance() {
        if(instance == null) {
            instance = new SdkVersionPrefs();
        }
        return instance;
    }

    public void setAppCode(int code) {
        sharedPreferences.edit().putInt("version_app_code", code).apply();
    }

    public void setHostApplicationType(String type){ sharedPreferences.edit().putString("host_application_type", type).apply(); }

    public void setLastSdkVersion(String version) {
        sharedPreferences.edit().putString("version_last_sdk", version).apply();
    }

    public String getHostApplicationType(){ return sharedPreferences.getString("host_application_type", HostApplicationType.UNKNOWN.getHostType()); }

    public String getLastSdkVersion(){
        return sharedPreferences.getString("version_last_sdk", fallback);
    }

    public String getCurrentSdkVersion(){
        return sharedPreferences.getString("version_current_sdk", fallback);
    }

    public int getAppCode() {
        return sharedPreferences.getInt("version_app_code", -1);
    }

    public void setCurrentSdkVersion(String version) {
        sharedPreferences.edit().putString("version_current_sdk", version).apply();
    }

}
