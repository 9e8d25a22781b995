/*
 * Waits out the rendering timeout on a background thread. If the page still has not finished, it
 * abandons the message: it clears the shown flag, tracks a render failure, and posts destruction
 * of the web view to the main thread, where WebView must be used.
 */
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
        try {
            // renderingTimeout is treated as milliseconds, as Thread.sleep takes; an interrupt
            // only ends the wait early, and the flag is checked anyway.
            Thread.sleep(Ixlera.settings.inAppMessaging.renderingTimeout);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // Raised by onPageStarted before this thread started; stays true unless onPageFinished
        // cleared it before the timeout elapsed
        boolean timedOut;
        synchronized (client.timeoutFlag) {
            timedOut = client.timeoutFlag[0];
        }
        if (timedOut) {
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
