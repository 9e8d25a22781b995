package com.ixlera.sdk.core.persistence.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import com.ixlera.sdk.SdkConfig;
import com.ixlera.sdk.core.Ixlera;

/**
 * Base for classes that persist data in the SDK's private preferences file.
 */
public abstract class PrefsBase {

    /**
     * This runs on construction, so the Ixlera application context must be set before any
     * subclass is created.
     */
    protected final SharedPreferences sharedPreferences = Ixlera.getApplicationContext().getSharedPreferences(
            "IxleraSDKPrefs", Context.MODE_PRIVATE);
    protected final Gson gson = SdkConfig.getInstance().getGson();

    protected PrefsBase() {
    }
}
