package com.ixlera.sdk.core;

import android.app.Application;
import android.content.Context;

import androidx.work.Configuration;
import androidx.work.WorkManager;

import com.ixlera.sdk.CrashHandler;
import com.ixlera.sdk.DebugLogger;
import com.ixlera.sdk.IxleraServices;
import com.ixlera.sdk.SdkInitializer;
import com.ixlera.sdk.client.Client;
import com.ixlera.sdk.content.Content;
import com.ixlera.sdk.core.listeners.OnRegisterForPushListener;
import com.ixlera.sdk.core.settings.Settings;
import com.ixlera.sdk.core.types.enums.HostApplicationType;
import com.ixlera.sdk.core.types.enums.MessagingServiceType;
import com.ixlera.sdk.event.Tracker;
import com.ixlera.sdk.injector.Injector;

/**
 * The SDK's start. A host app calls {@link #init} once from its Application's onCreate; the
 * SDK's parts read the values given there through the static getters.
 */
public class Ixlera {

    public static Settings settings = new Settings();

    private static Context applicationContext;
    private static String appId;
    private static String clientApiKey;
    private static String baseUrl;
    private static String salt;
    private static boolean debugMode;
    private static MessagingServiceType messagingService;

    /**
     * Sets the given values, then starts the SDK's parts.
     *
     * @param baseUrl the back end's URL ending in '/'; null for the built-in host
     */
    public static void init(Application application, String appId, String clientApiKey, String baseUrl, String salt,
                            boolean debugMode, MessagingServiceType messagingService, HostApplicationType hostApplicationType,
                            OnRegisterForPushListener registerForPushListener) {
        Ixlera.applicationContext = application.getApplicationContext();
        Ixlera.appId = appId;
        Ixlera.clientApiKey = clientApiKey;
        Ixlera.baseUrl = baseUrl;
        Ixlera.salt = salt;
        Ixlera.debugMode = debugMode;
        Ixlera.messagingService = messagingService;

        // A host whose build merges WorkManager's manifest has it initialised at start-up already.
        if (!WorkManager.isInitialized()) {
            WorkManager.initialize(application, new Configuration.Builder().build());
        }
        DebugLogger.setEnabled(debugMode);
        IxleraServices.getActivityProvider().initialize(application);
        SdkInitializer.getInstance().init(hostApplicationType);
        Client.init(registerForPushListener);
        Tracker.init(null, application);
        Content.init();
        Injector.init(false, null, Client.getUuid(), baseUrl, appId, clientApiKey);
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler());
    }

    public static Context getApplicationContext() {
        return applicationContext;
    }

    public static String getAppId() {
        return appId;
    }

    public static String getClientApiKey() {
        return clientApiKey;
    }

    public static String getBaseUrl() {
        return baseUrl;
    }

    public static String getSalt() {
        return salt;
    }

    public static boolean getIxleraDebugMode() {
        return debugMode;
    }

    public static MessagingServiceType getMessagingService() {
        return messagingService;
    }
}
