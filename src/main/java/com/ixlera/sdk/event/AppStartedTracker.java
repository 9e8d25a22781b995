/*
 * Builds an "AppStarted" event from SDK, app, device and network details and sends it through
 * Tracker. Constructing an instance subscribes it to two notifiers. onEvent records when the
 * app-start notifier fires. When a general-settings notification arrives with the enabled flag set
 * to true, the event is sent unless that app-start signal has already been seen.
 * buildAppStartedEvent is public and is also called directly by Tracker.
 */
package com.ixlera.sdk.event;

import android.graphics.Point;

import com.ixlera.sdk.AppStartedNotifier;
import com.ixlera.sdk.DeviceInfo;
import com.ixlera.sdk.EventListener;
import com.ixlera.sdk.GeneralSettingsNotifier;
import com.ixlera.sdk.HostApplicationInfo;
import com.ixlera.sdk.ListenerRegistry2;
import com.ixlera.sdk.NetworkInfoUtils;
import com.ixlera.sdk.RootDetector;
import com.ixlera.sdk.core.Ixlera;
import com.ixlera.sdk.event.model.interaction.AppStartedEvent;

import java.util.HashMap;

public class AppStartedTracker implements EventListener {

    /**
     * Only the AppStartedNotifier callback sets this; sendAppStarted does not. Once it is true,
     * later general-settings notifications no longer send anything.
     */
    private boolean appStartSent = false;

    public AppStartedTracker() {
        registerListeners();
    }

    private void sendAppStarted() {
        // The origin is always the fixed value "APP_STARTED".
        Tracker.send(buildAppStartedEvent("APP_STARTED"));
    }

    public AppStartedEvent buildAppStartedEvent(String sourceLink) {
        Point screenSize = DeviceInfo.getScreenSize();

        // The resolution is written as width "x" height, so a 1080 by 2340 screen becomes
        // "1080x2340".
        AppStartedEvent event = new AppStartedEvent("AppStarted", new TrackerParams.Builder()
                .add("currentSDKVersion", "5.7.1")
                .add("lastSDKVersion", HostApplicationInfo.HostConstants.lastSdkVersion)
                .add("sdkVersionCode", "202")
                .add("applicationName", DeviceInfo.getAppLabel(Ixlera.getApplicationContext()))
                .add("version", DeviceInfo.getAppVersionName())
                .add("appVersionCode", DeviceInfo.getAppVersionCode())
                .add("deviceId", DeviceInfo.getAndroidId())
                .add("deviceModel", DeviceInfo.DeviceProperties.model)
                .add("deviceManufacturer", DeviceInfo.DeviceProperties.manufacturer)
                .add("deviceResolution", screenSize.x + "x" + screenSize.y)
                .add("deviceType", DeviceInfo.DeviceProperties.deviceType)
                .add("os", DeviceInfo.DeviceProperties.messagingPlatform)
                .add("osVersion", DeviceInfo.DeviceProperties.osVersion)
                .add("osLanguage", DeviceInfo.DeviceProperties.language)
                .add("systemPushConsent", DeviceInfo.DeviceProperties.notificationStatus)
                .add("backgroundRestricted", DeviceInfo.isBackgroundRestricted2())
                .add("networkType", NetworkInfoUtils.NetworkInfoKeys.connectionType)
                .add("deviceRooted", RootDetector.isRooted())
                .add("origin", sourceLink)
                .build());

        // Each cellular field is added only when it is non-null, so an unknown value omits the key
        // instead of storing null. Note that NetworkInfoKeys.networkType is stored as "cellType",
        // while the "networkType" param set above holds connectionType.
        final String networkCountry = NetworkInfoUtils.NetworkInfoKeys.networkCountry;
        final String networkType = NetworkInfoUtils.NetworkInfoKeys.networkType;
        final String operatorName = NetworkInfoUtils.NetworkInfoKeys.operatorName;
        final String simCountry = NetworkInfoUtils.NetworkInfoKeys.simCountry;
        final String roaming = NetworkInfoUtils.NetworkInfoKeys.roaming;

        if (networkCountry != null) {
            event.params.put("networkCountry", networkCountry);
        }
        if (networkType != null) {
            event.params.put("cellType", networkType);
        }
        if (operatorName != null) {
            event.params.put("cellCarrier", operatorName);
        }
        if (simCountry != null) {
            event.params.put("cellCountry", simCountry);
        }
        if (roaming != null) {
            event.params.put("cellRoaming", roaming);
        }


        return event;
    }

    @Override
    public void onEvent(ListenerRegistry2 instance, HashMap<String, Object> bundle) {
        // The exact class is compared with getClass, so a subclass of either notifier would not
        // match.
        if (instance.getClass() == AppStartedNotifier.class) {
            appStartSent = true;
        }

        if (instance.getClass() == GeneralSettingsNotifier.class) {
            // A notification without this key is ignored. The value is cast to Boolean and unboxed
            // in sendIfGeneralSettingsEnabled.
            if (bundle.containsKey("general_settings_enabled")) {
                Boolean isGeneralSettingsEnabled = (Boolean) bundle.get("general_settings_enabled");
                sendIfGeneralSettingsEnabled(isGeneralSettingsEnabled);
            }
        }
    }

    private void sendIfGeneralSettingsEnabled(Boolean isGeneralSettingsEnabled) {
        if (!appStartSent) {
            if (isGeneralSettingsEnabled) {
                sendAppStarted();
            }
        }
    }

    /**
     * Each construction adds this instance to both notifiers, so every new AppStartedTracker
     * becomes another listener.
     */
    private void registerListeners() {
        AppStartedNotifier.getInstance().addListener(this);
        GeneralSettingsNotifier.getInstance().addListener(this);
    }
}
