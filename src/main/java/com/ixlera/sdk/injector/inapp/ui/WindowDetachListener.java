package com.ixlera.sdk.injector.inapp.ui;

import com.ixlera.sdk.DebugLogger;

/**
 * When the popup's web view leaves its window, also when the activity under it is destroyed
 * without the popup being dismissed, no message counts as shown any more.
 */
class WindowDetachListener implements IxleraInAppWebView.OnWindowDetachListener {

    final InAppRenderingTask task;

    WindowDetachListener(InAppRenderingTask task) {
        this.task = task;
    }

    @Override
    public void onWindowDetached() {
        DebugLogger.logInfo("InApp webview detached from window");
        task.manager.campaignShown = false;
    }
}
