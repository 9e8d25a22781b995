package com.ixlera.sdk.injector.inapp.ui;

/**
 * Dismisses the popup after the page called hide(), as CloseRunnable does. Runs on the UI thread.
 */
class HideRunnable extends CloseRunnable {

    HideRunnable(JavascriptBridge bridge) {
        super(bridge);
    }
}
