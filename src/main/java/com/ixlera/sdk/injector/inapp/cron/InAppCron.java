/*
 * Keeps one deadline in shared preferences under the key "inapp_cron", stored as ISO-8601 text.
 * prepareTimeLimit sets it to the current time plus a configured number of seconds.
 * isTimeLimitPassed reads it back through getTimeLimit and reports whether that moment has been
 * reached; with nothing stored, the limit counts as passed.
 */
package com.ixlera.sdk.injector.inapp.cron;

import com.ixlera.sdk.DebugLogger;
import com.ixlera.sdk.core.Ixlera;
import com.ixlera.sdk.core.persistence.prefs.PrefsBase;

import org.joda.time.DateTime;
import org.joda.time.base.AbstractInstant;
import org.joda.time.format.DateTimeFormatter;
import org.joda.time.format.ISODateTimeFormat;

public class InAppCron extends PrefsBase {

    public DateTime getTimeLimit() {
        DateTimeFormatter dateTimeCodec = ISODateTimeFormat.dateTime();
        String savedTime = sharedPreferences.getString("inapp_cron", null);
        if (savedTime != null) {
            // Parses the text written by saveTimeLimit. A malformed stored value makes
            // parseDateTime throw rather than return null.
            return dateTimeCodec.parseDateTime(savedTime);
        }
        return null;
    }

    public Boolean isTimeLimitPassed() {
        AbstractInstant savedTimeLimit = getTimeLimit();
        if (savedTimeLimit == null) {
            return true;
        }
        DebugLogger.logInfo("Cron time limit isPassed: " + !savedTimeLimit.isAfterNow());
        // A limit equal to the current instant is not after now, so it counts as passed.
        return !savedTimeLimit.isAfterNow();
    }

    public void prepareTimeLimit() {
        // For example, a configured limit of 300 stores the instant five minutes from now.
        DateTime limit = new DateTime().plusSeconds(Ixlera.settings.inAppMessaging.getMaxDefinitionUpdateIntervalLimit());
        saveTimeLimit(ISODateTimeFormat.dateTime().print(limit));
    }

    /**
     * apply() writes asynchronously, and the string is stored as given, so it must be text that
     * getTimeLimit can parse as ISO-8601.
     */
    public void saveTimeLimit(String timeLimit) {
        sharedPreferences.edit().putString("inapp_cron", timeLimit).apply();
    }

}
