package com.ixlera.sdk.injector.inapp.ui;

import com.ixlera.sdk.DebugLogger;

/**
 * Dismisses the popup after the page called close(). Runs on the UI thread.
 */
class CloseRunnable implements Runnable {

    final JavascriptBridge bridge;

    CloseRunnable(JavascriptBridge bridge) {
        this.bridge = bridge;
    }

    @Override
    public void run() {
        try {
            if (bridge.task.manager.popupWindow != null) {
                bridge.task.manager.popupWindow.dismiss();
            }
        } catch (Exception e) {
            DebugLogger.logWarning("Error while dismissing inApp: " + e.getMessage());
        }
    }
}
