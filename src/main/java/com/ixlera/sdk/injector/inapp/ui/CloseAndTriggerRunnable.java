package com.ixlera.sdk.injector.inapp.ui;

/**
 * Dismisses the popup after the page called closeAndTrigger(), as CloseRunnable does. Runs on the UI thread.
 */
class CloseAndTriggerRunnable extends CloseRunnable {

    CloseAndTriggerRunnable(JavascriptBridge bridge) {
        super(bridge);
    }
}
