package com.ixlera.sdk.core.persistence.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import json.JsonMapper;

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
    protected final JsonMapper gson = SdkConfig.getInstance().getGson();

    protected PrefsBase() {
    }
}
