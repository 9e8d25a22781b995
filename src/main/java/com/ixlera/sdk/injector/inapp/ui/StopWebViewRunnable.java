/*
 * Destroys the message's web view on the main thread after a load timeout; nothing else is cleaned
 * up here, and any exception is only logged.
 */
package com.ixlera.sdk.injector.inapp.ui;

import com.ixlera.sdk.DebugLogger;

class StopWebViewRunnable implements Runnable {

    final LoadTimeoutRunnable timeout;

    StopWebViewRunnable(LoadTimeoutRunnable timeout) {
        this.timeout = timeout;
    }

    @Override
    public void run() {
        try {
            DebugLogger.logInfo("On webview stop loading");
            timeout.client.webView.destroy();
        } catch (Exception e) {
            DebugLogger.logWarning("Exception while stopping webview: " + e.getCause());
        }

    }
}
