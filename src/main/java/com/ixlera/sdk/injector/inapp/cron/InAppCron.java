package com.ixlera.sdk.injector.inapp.cron;

import com.ixlera.sdk.DebugLogger;
import com.ixlera.sdk.core.Ixlera;
import com.ixlera.sdk.core.persistence.prefs.PrefsBase;

import rg.j_2;

/**
 * Keeps a single time limit in shared preferences under the key "inapp_cron", stored as a string
 * written and read by the same codec.
 */
public class InAppCron extends PrefsBase {

    public mg.b_2 getTimeLimit() {
        rg.b_2 dateTimeCodec = j_2.b();
        // Null when nothing has been saved yet. This is the state before prepareTimeLimit first
        // runs.
        String savedTime = sharedPreferences.getString("inapp_cron", null);
        if (savedTime != null) {
            return dateTimeCodec.d(savedTime);
        }
        return null;
    }

    /**
     * With no saved limit this returns true, so the very first check always passes.
     */
    public Boolean isTimeLimitPassed() {
        ng.b_2 savedTimeLimit = getTimeLimit();
        if (savedTimeLimit == null) {
            return true;
        }
        DebugLogger.logInfo("Cron time limit isPassed: " + !savedTimeLimit.L());
        return !savedTimeLimit.L();
    }

    public void prepareTimeLimit() {
        // The new limit is built from the max definition update interval setting and replaces any
        // earlier value.
        mg.b_2 limit = new mg.b_2().b0(Ixlera.settings.inAppMessaging.getMaxDefinitionUpdateIntervalLimit());
        saveTimeLimit(j_2.b().h(limit));
    }

    public void saveTimeLimit(String timeLimit) {
        sharedPreferences.edit().putString("inapp_cron", timeLimit).apply();
    }

}
