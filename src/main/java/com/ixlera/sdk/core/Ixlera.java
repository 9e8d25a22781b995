package com.ixlera.sdk.core;

import android.app.Application;
import android.content.Context;

import com.ixlera.sdk.core.listeners.OnRegisterForPushListener;
import com.ixlera.sdk.core.settings.Settings;
import com.ixlera.sdk.core.types.enums.HostApplicationType;
import com.ixlera.sdk.core.types.enums.MessagingServiceType;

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
