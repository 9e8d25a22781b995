package com.ixlera.sdk.injector.inapp.ui;

import android.os.Handler;
import android.os.Looper;

import com.ixlera.sdk.DebugLogger;
import com.ixlera.sdk.core.Ixlera;

class LoadTimeoutRunnable implements Runnable {

    final PageLoadClient client;

    LoadTimeoutRunnable(PageLoadClient client) {
        this.client = client;
    }

    @Override
    public void run() {
        // Stays true unless onPageFinished clears it before the timeout elapses
        client.timeoutFlag[0] = true;
        try {
            Thread.sleep(Ixlera.settings.inAppMessaging.renderingTimeout);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        if (client.timeoutFlag[0]) {
            DebugLogger.logInfo("On webview loading timeout");
            client.task.manager.campaignShown = false;
            client.task.manager.trackRenderFailed(
                    client.task.isTest,
                    client.task.variant,
                    client.task.campaignId,
                    client.task.options.getAdditionalParameters()
            );
            final Handler mainHandler = new Handler(Looper.getMainLooper());
            mainHandler.postDelayed(new StopWebViewRunnable(this), 0);
        }
    }
}
