/*
 * Shows the prepared popup on the main thread once the page has loaded, anchoring it to the
 * activity's decor view, then records the display. The campaign is saved to storage unless it is a
 * test, the listener's onShown runs, and an inApp.show event is tracked. An UNKNOWN template
 * clears the shown flag and shows nothing; any exception also clears the flag.
 */
package com.ixlera.sdk.injector.inapp.ui;

import android.annotation.SuppressLint;
import android.view.Gravity;

import com.ixlera.sdk.DebugLogger;

class RenderPopupRunnable implements Runnable {

    private final PageLoadClient client;

    RenderPopupRunnable(PageLoadClient client) {
        this.client = client;
    }

    @SuppressLint("ResourceType")
    @Override
    public void run() {
        try {
            DebugLogger.logInfo("Rendering popup started");
            if (client.template.equals(InAppTemplate.UNKNOWN)) {
                client.task.manager.campaignShown = false;
                return;
            }
            switch (client.template) {
                case BOTTOM_BAR:
                    client.task.manager.popupWindow.showAtLocation(client.decorView, Gravity.BOTTOM, 0, 0);
                case TOP_BAR:
                    client.task.manager.popupWindow.showAtLocation(client.decorView, Gravity.TOP, 0, 0);
                case MODAL:
                    client.task.manager.popupWindow.showAtLocation(client.decorView, Gravity.CENTER, 0, 0);
                case FULLSCREEN:
                    client.task.manager.popupWindow.showAtLocation(client.decorView, Gravity.CENTER, 0, 0);
                    break;
                default:
                    break;
            }

            // Test messages are not saved, so previewing a campaign leaves its stored display
            // record unchanged.
            if (!client.task.isTest) {
                client.task.manager.storageManager.saveInAppDisplayed(client.task.campaignId);
            }
            // onShown and the display event come after saving, so a storage exception skips both.
            client.task.manager.inAppListener.onShown(client.task.data);
            client.task.manager.trackDisplayed(
                    client.task.isTest,
                    client.task.variant,
                    client.task.campaignId,
                    client.task.options.getAdditionalParameters()
            );
        } catch (Exception e) {
            DebugLogger.logWarning("Error while rendering inApp: " + e.getMessage());
            client.task.manager.campaignShown = false;
            e.printStackTrace();
        }
    }
}
