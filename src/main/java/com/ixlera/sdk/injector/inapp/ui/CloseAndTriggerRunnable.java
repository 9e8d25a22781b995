package com.ixlera.sdk.injector.inapp.ui;

import com.ixlera.sdk.DebugLogger;

/**
 * Dismisses the popup after the page called closeAndTrigger(..). Runs on the UI thread.
 */
class CloseAndTriggerRunnable implements Runnable {

    final JavascriptBridge bridge;

    CloseAndTriggerRunnable(JavascriptBridge bridge) {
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
