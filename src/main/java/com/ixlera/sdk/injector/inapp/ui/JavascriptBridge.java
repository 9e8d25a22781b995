/*
 * Receives calls from the SRInApp script in the message page and turns them into tracking events,
 * intents, listener callbacks and popup UI changes. WebView calls these methods on its own
 * background thread, not the main thread, so popup changes are posted with runOnUiThread while
 * tracking and listener calls run directly. Each method catches its own exceptions and logs them,
 * so no exception is thrown back into the page; the closing methods also clear the shown flag on
 * failure.
 */
package com.ixlera.sdk.injector.inapp.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.JavascriptInterface;

import com.google.gson.Gson;

import com.ixlera.sdk.DebugLogger;
import com.ixlera.sdk.core.Ixlera;
import com.ixlera.sdk.core.utils.SystemUtils;
import com.ixlera.sdk.injector.inapp.InAppMessageData;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

class JavascriptBridge implements InAppJavascript {

    final InAppRenderingTask task;
    final Activity activity;

    JavascriptBridge(InAppRenderingTask task, Activity activity) {
        this.task = task;
        this.activity = activity;
    }

    @Override
    @JavascriptInterface
    public void trackCustomEvent(String action, String paramsJson, String label) {
        try {
            final Type paramType = new TrackParamsType().getType();
            // JSON numbers come back as Double in an Object-typed map, so {"count":3} yields 3.0.
            final HashMap<String, Object> params = new Gson().fromJson(paramsJson, paramType);
            // The message's additional parameters are passed as the second map and are added after
            // the page's params.
            task.manager.trackCustomEvent(task.isTest, action, label, params, task.options.getAdditionalParameters());
        } catch (Exception e) {
            DebugLogger.logWarning("Error inside trackCustomEvent callback: " + e.getMessage());
        }
    }

    @JavascriptInterface
    @Override
    public void handleCustomAction(String action, String paramsJson) {
        try {
            final Type paramType = new CustomActionParamsType().getType();
            final HashMap<String, Object> params = new Gson().fromJson(paramsJson, paramType);
            // The customHook event is sent before the listener runs and carries only the message's
            // additional parameters, not the parsed action params.
            task.manager.trackCustomHook(task.isTest, task.variant, task.campaignId, task.options.getAdditionalParameters());
            task.manager.inAppListener.onCustomAction(action, params, task.data);
        } catch (Exception e) {
            DebugLogger.logWarning("Error inside handleCustomAction callback: " + e.getMessage());
        }
    }

    @JavascriptInterface
    @Override
    public void openUrl(String url) {
        try {
            // Each UTM entry is appended as another query parameter; for example, a URL ending in
            // ?a=1 with utm_source=app becomes ...?a=1&utm_source=app. An existing parameter with
            // the same name is kept, so that key then appears twice.
            Uri.Builder uriBuilder = Uri.parse(url).buildUpon();

            for (Map.Entry<String, String> entry : task.options.getUtm().entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                uriBuilder.appendQueryParameter(key, value);
            }

            url = uriBuilder.build().toString();

            Intent intent = SystemUtils.createOpenUrlIntent(url);
            // The click is tracked with the rewritten URL before the activity starts, so it is
            // recorded even if starting the intent throws; the listener is told only after a
            // successful start.
            task.manager.trackClick(
                    task.isTest,
                    url,
                    "url",
                    task.variant,
                    task.campaignId,
                    task.options.getAdditionalParameters()
            );
            Ixlera.getApplicationContext().startActivity(intent);
            // A fresh data object carries the final URL, leaving the task's shared data instance
            // unchanged.
            InAppMessageData data = new InAppMessageData(task.campaignId, task.variant.getId(), task.options.getAdditionalParameters(), task.isTest);
            data.setUrl(url);
            task.manager.inAppListener.onHandledOpenUrl(data);
        } catch (Exception e) {
            DebugLogger.logWarning("Error inside openUrl callback: " + e.getMessage());
        }
    }

    @Override
    @JavascriptInterface
    public void openDeepLink(String url) {
        try {
            // Deep links are used exactly as given, with no UTM parameters appended, and are
            // tracked with type deepLink.
            Intent intent = SystemUtils.createDeepLinkIntent(url);
            task.manager.trackClick(
                    task.isTest,
                    url,
                    "deepLink",
                    task.variant,
                    task.campaignId,
                    task.options.getAdditionalParameters());
            Ixlera.getApplicationContext().startActivity(intent);
            InAppMessageData data = new InAppMessageData(task.campaignId, task.variant.getId(), task.options.getAdditionalParameters(), task.isTest);
            data.setDeepLink(url);
            task.manager.inAppListener.onHandledOpenDeepLink(data);
        } catch (Exception e) {
            DebugLogger.logWarning("Error inside openDeepLink callback: " + e.getMessage());
        }
    }

    @JavascriptInterface
    @Override
    public void close() {
        try {
            // Because this call arrives off the main thread, runOnUiThread queues the
            // CloseRunnable, so the discard event and flag reset below usually happen before it
            // runs.
            activity.runOnUiThread(new CloseRunnable(this));
            task.manager.trackDiscarded(
                    task.isTest,
                    task.variant,
                    task.campaignId,
                    task.options.getAdditionalParameters()
            );
            // The flag is cleared here and in the catch, so the message is released whether or not
            // tracking succeeds.
            task.manager.campaignShown = false;
        } catch (Exception e) {
            task.manager.campaignShown = false;
            DebugLogger.logWarning("Error inside close callback: " + e.getMessage());
        }
    }

    @JavascriptInterface
    @Override
    public void closeAndTrigger(String action, String params, String label) {
        try {
            final Type paramType = new CloseParamsType().getType();
            // Params are parsed first, so malformed JSON throws before anything closes; the catch
            // then only clears the flag and logs.
            final HashMap<String, Object> props = new Gson().fromJson(params, paramType);
            activity.runOnUiThread(new CloseAndTriggerRunnable(this));

            task.manager.campaignShown = false;
            task.manager.trackDiscarded(
                    task.isTest,
                    task.variant,
                    task.campaignId,
                    task.options.getAdditionalParameters()
            );

            // After the discard event, the page's custom event is sent under its own action name
            // and label.
            task.manager.trackCustomEvent(
                    task.isTest,
                    action,
                    label,
                    props,
                    task.options.getAdditionalParameters()
            );
        } catch (Exception e) {
            task.manager.campaignShown = false;
            DebugLogger.logWarning("Error inside close callback: " + e.getMessage());
        }
    }

    @JavascriptInterface
    @Override
    public void hide() {
        try {
            // Differs from close() only in the UI runnable it queues and in tracking inApp.hide
            // instead of inApp.discard.
            activity.runOnUiThread(new HideRunnable(this));
            task.manager.trackHidden(
                    task.isTest,
                    task.variant,
                    task.campaignId,
                    task.options.getAdditionalParameters()
            );
            task.manager.campaignShown = false;
        } catch (Exception e) {
            task.manager.campaignShown = false;
            DebugLogger.logWarning("Error inside close callback: " + e.getMessage());
        }
    }
}
