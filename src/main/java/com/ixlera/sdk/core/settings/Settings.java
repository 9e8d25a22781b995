package com.ixlera.sdk.core.settings;

/**
 * The SDK's settings, reachable as Ixlera.settings; a host changes them before or after start.
 */
public class Settings {
    public final GeneralSettings sdk = new GeneralSettings();
    public final NotificationSettings notifications = new NotificationSettings();
    public final TrackerSettings tracker = new TrackerSettings();
    public final InjectorSettings injector = new InjectorSettings();
    public final InAppMessagingSettings inAppMessaging = new InAppMessagingSettings();
}
