package com.ixlera.sdk.injector.inapp.ui;

/**
 * What a message's page can call on the bridge object IxleraAndroidSdk. Params arrive as JSON
 * object strings.
 */
interface InAppJavascript {

    void trackCustomEvent(String action, String params, String label);

    void handleCustomAction(String name, String params);

    void openUrl(String url);

    void openDeepLink(String url);

    void close();

    void closeAndTrigger(String action, String params, String label);

    void hide();
}
