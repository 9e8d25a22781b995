package com.ixlera.sdk.injector.callback;

import com.ixlera.sdk.injector.net.model.push.notification.SimpleNotification;

import java.util.Map;

/**
 * Told about the system notifications the SDK shows for Ixlera pushes.
 */
public interface OnNotificationListener {

    /**
     * Called on the thread that handed the payload to the SDK.
     *
     * @param payload the (decrypted) push payload the notification was made from
     */
    void onNotificationShown(SimpleNotification notification, Map<String, String> payload);

    /**
     * The user opened the notification; the SDK has reported the open and opens the app (or the
     * banner the notification stood for). Called on the main thread.
     */
    void onNotificationOpened(SimpleNotification notification, Map<String, String> payload);
}
