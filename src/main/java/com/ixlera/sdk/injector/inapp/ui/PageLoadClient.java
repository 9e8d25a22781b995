/*
 * Drives the message's load lifecycle from WebView callbacks. When the page starts, it raises the
 * shared timeout flag and starts a LoadTimeoutRunnable thread. When the page finishes, it lowers
 * the flag and posts a RenderPopupRunnable to the main thread. Links followed inside the page are
 * opened outside the web view, with UTM parameters added, a tracked click and a listener callback.
 */
package com.ixlera.sdk.injector.inapp.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ixlera.sdk.DebugLogger;
import com.ixlera.sdk.core.Ixlera;
import com.ixlera.sdk.core.utils.SystemUtils;
import com.ixlera.sdk.injector.inapp.InAppMessageData;

import java.util.Map;

class PageLoadClient extends WebViewClient {
    final InAppRenderingTask task;
    /**
     * The array created by InAppRenderingTask; it is also the lock around each read and write of
     * its single element, here and in LoadTimeoutRunnable.
     */
    final boolean[] timeoutFlag;
    final IxleraInAppWebView webView;
    final InAppTemplate template;
    final View decorView;

    PageLoadClient(InAppRenderingTask task, boolean[] timeout, IxleraInAppWebView webView, InAppTemplate template, View root) {
        this.task = task;
        this.timeoutFlag = timeout;
        this.webView = webView;
        this.template = template;
        this.decorView = root;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        DebugLogger.logInfo("On webview loading finished");
        synchronized (timeoutFlag) {
            timeoutFlag[0] = false;
        }
        final Handler postHandler = new Handler(Looper.getMainLooper());
        postHandler.postDelayed(new RenderPopupRunnable(this), 0);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        DebugLogger.logInfo("On webview started loading");
        synchronized (timeoutFlag) {
            // Each page start begins its own timeout thread, so a page that navigates again starts
            // another timer that checks the same flag.
            timeoutFlag[0] = true;
        }
        final Thread timeoutThread = new Thread(new LoadTimeoutRunnable(this));
        timeoutThread.start();
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        try {
            Uri.Builder uriBuilder = Uri.parse(url).buildUpon();

            for (Map.Entry<String, String> entry : task.options.getUtm().entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                uriBuilder.appendQueryParameter(key, value);
            }

            url = uriBuilder.build().toString();

            Intent intent = SystemUtils.createOpenUrlIntent(url);
            task.manager.trackClick(
                    task.isTest,
                    url,
                    "url",
                    task.variant,
                    task.campaignId,
                    task.options.getAdditionalParameters()
            );
            Ixlera.getApplicationContext().startActivity(intent);
            final InAppMessageData data = new InAppMessageData(task.campaignId, task.variant.getId(), task.options.getAdditionalParameters(), task.isTest);
            data.setUrl(url);
            task.manager.inAppListener.onHandledOpenUrl(data);
            return true;
        } catch (Exception e) {
            DebugLogger.logWarning("Error inside openUrl callback: " + e.getMessage());
            return false;
        }
    }
}
