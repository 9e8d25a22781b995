package com.ixlera.sdk;

import android.app.ActivityManager;
import android.content.Context;
import android.os.AsyncTask;

import com.ixlera.sdk.core.Ixlera;

import java.util.List;

/**
 * Answers, off the main thread, whether the SDK is enabled and the host app's process is in the
 * foreground, so in-app messages can be shown now.
 */
public class SdkEnabledTask extends AsyncTask<Context, Void, Boolean> {

    @Override
    protected Boolean doInBackground(Context... contexts) {
        return Ixlera.settings.sdk.isSDKEnabled() && isAppInForeground(contexts[0]);
    }

    private boolean isAppInForeground(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager == null) {
            return false;
        }
        List<ActivityManager.RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses();
        if (processes == null) {
            return false;
        }
        String packageName = context.getPackageName();
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            if (process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                    && process.processName.equals(packageName)) {
                return true;
            }
        }
        return false;
    }
}
