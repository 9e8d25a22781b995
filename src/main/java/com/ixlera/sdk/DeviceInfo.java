/*
 * Reads device and app facts from the Ixlera application context: model, OS version, language,
 * tablet or phone, messaging platform, notification state, app version, Android ID, screen size,
 * background restriction and app label. DeviceProperties holds several of these as interface
 * constants. Interface constants are computed once, when DeviceProperties is first initialized, so
 * later changes to locale or notification settings are not reflected there. Methods outside
 * DeviceProperties query the system on every call.
 */
package com.ixlera.sdk;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.Point;
import android.os.Build;
import android.provider.Settings;
import android.view.Display;
import android.view.WindowManager;

import com.ixlera.sdk.core.Ixlera;
import com.ixlera.sdk.core.types.enums.MessagingServiceType;

import java.util.Locale;

public class DeviceInfo
{

    /**
     * Returns false if the notification service is missing, if notifications are off for the app,
     * or if any single channel has importance NONE. An app with no channels counts as enabled.
     */
    private static boolean areNotificationsEnabled()
    {
        NotificationManager notificationManager = (NotificationManager) Ixlera.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
        if(notificationManager == null) return false;

        if (!notificationManager.areNotificationsEnabled()) return false;

        Iterable<NotificationChannel> notificationChannels = notificationManager.getNotificationChannels();

        for (NotificationChannel notificationChannel : notificationChannels) {
            if (notificationChannel.getImportance() == NotificationManager.IMPORTANCE_NONE) {
                return false;
            }
        }
        return true;
    }

    @SuppressLint("ConstantLocale")
    public interface DeviceProperties
    {
        String model = Build.MODEL;
        String manufacturer = Build.MANUFACTURER;
        String deviceType = getDeviceType();
        String messagingPlatform = getMessagingPlatform();
        String osVersion = Build.VERSION.RELEASE;
        String language = Locale.getDefault().getLanguage();
        String notificationStatus = getNotificationStatus();
    }

    private static String getMessagingPlatform()
    {
        MessagingServiceType messagingServiceType = Ixlera.getMessagingService();
        // GMS maps to android and HMS to harmony_os; null or any other type falls through to
        // android.
        if(messagingServiceType != null)
            if (messagingServiceType == MessagingServiceType.GMS)
                return "android";
            else if (messagingServiceType == MessagingServiceType.HMS)
                return "harmony_os";
        return "android";
    }

    private static String getDeviceType()
    {
        // The answer comes from the isTablet boolean resource, so it follows whichever variant of
        // that resource the current configuration selects.
        if (Ixlera.getApplicationContext().getResources().getBoolean(R.bool.isTablet))
        {
            return "TABLET";
        }
        else
        {
            return "SMARTPHONE";
        }
    }

    public static String getAppVersionName() {
        try {
            // Any failure, including a package that cannot be found, gives null instead of an
            // exception.
            return Ixlera.getApplicationContext().getPackageManager()
                    .getPackageInfo(Ixlera.getApplicationContext().getPackageName(), 0).versionName;
        } catch (Exception ignored) {
            return null;
        }
    }

    public static String getAppVersionCode() {
        try {
            // The int version code is turned into a string by concatenation, so 42 becomes "42".
            return Ixlera.getApplicationContext().getPackageManager()
                    .getPackageInfo(Ixlera.getApplicationContext().getPackageName(), 0).versionCode +"";
        } catch (Exception ignored) {
            return null;
        }
    }

    @SuppressLint("HardwareIds")
    public static String getAndroidId() {
        return Settings.Secure.getString(Ixlera.getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static Point getScreenSize()
    {
        // A new Point is (0,0), so that is the result when the window service or its default
        // display is unavailable.
        Point size = new Point();
        WindowManager wm = (WindowManager) Ixlera.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        if(wm != null)
        {
            Display display = wm.getDefaultDisplay();
            if (display != null)
            {
                display.getSize(size);
            }
        }
        return size;
    }

    private static String getNotificationStatus()
    {
        return areNotificationsEnabled() ? "enabled" : "disabled";
    }

    public static boolean isBackgroundRestricted2()
    {
        // ActivityManager.isBackgroundRestricted exists only from API 28 (P); older versions
        // always report false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
        {
            ActivityManager activityManager = (ActivityManager) Ixlera.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);

            return activityManager.isBackgroundRestricted();
        }

        return false;
    }

    public static String getAppLabel(Context context)
    {
        ApplicationInfo applicationInfo = context.getApplicationInfo();
        int stringId = applicationInfo.labelRes;
        // labelRes 0 means the label is a literal, so nonLocalizedLabel is used instead of a
        // string resource; an application with no label at all goes by its package name.
        return stringId == 0 ? applicationInfo.loadLabel(context.getPackageManager()).toString() : context.getString(stringId);
    }

    public static String getPackageName2(Context context)
    {
        return context.getPackageName();
    }
}
