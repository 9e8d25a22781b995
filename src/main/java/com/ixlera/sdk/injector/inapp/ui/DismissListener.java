/*
 * Handles the popup being dismissed. It logs the event, clears the manager's shown flag so another
 * message can be shown, and passes the message data to the listener's onDismissed.
 */
package com.ixlera.sdk.injector.inapp.ui;

import android.widget.PopupWindow;

import com.ixlera.sdk.DebugLogger;

class DismissListener implements PopupWindow.OnDismissListener {

    final InAppRenderingTask task;

    DismissListener(InAppRenderingTask task) {
        this.task = task;
    }

    @Override
    public void onDismiss() {
        DebugLogger.logInfo("On inApp Dismissed");
        task.manager.campaignShown = false;
        task.manager.inAppListener.onDismissed(task.data);
    }
}
