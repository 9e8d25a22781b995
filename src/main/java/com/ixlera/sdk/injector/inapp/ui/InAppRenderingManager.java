/*
 * Coordinates showing one HTML in-app message at a time and reports its lifecycle as tracking
 * events. show() checks the listener's shouldShow and the shared campaignShown flag, then posts an
 * InAppRenderingTask to the main thread after the configured delay. That task and its helpers
 * (page-load client, JavaScript bridge, timeout and dismiss handlers) read and write this
 * manager's package-private fields directly. campaignShown is set here before rendering starts and
 * is cleared by those helpers when the message is dismissed, closed or hidden, times out, or
 * fails. The track methods build the event payloads those helpers send.
 */
package com.ixlera.sdk.injector.inapp.ui;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;
import android.widget.PopupWindow;

import com.ixlera.sdk.ActivityProvider;
import com.ixlera.sdk.DebugLogger;
import com.ixlera.sdk.UiStateListener;
import com.ixlera.sdk.client.Client;
import com.ixlera.sdk.event.Tracker;
import com.ixlera.sdk.event.TrackerParams;
import com.ixlera.sdk.event.model.CustomEvent;
import com.ixlera.sdk.IxleraServices;
import com.ixlera.sdk.injector.inapp.IInAppListener;
import com.ixlera.sdk.injector.inapp.InAppMessageData;
import com.ixlera.sdk.injector.inapp.OnInAppListener;
import com.ixlera.sdk.injector.inapp.net.model.options.Options;
import com.ixlera.sdk.injector.inapp.net.model.variant.Variant;
import com.ixlera.sdk.injector.inapp.persistence.IInAppStorageManager;
import com.ixlera.sdk.injector.inapp.persistence.InAppStorageManager;

import java.lang.reflect.Method;
import java.util.HashMap;

public class InAppRenderingManager implements IInAppRenderingManager {
    /**
     * Created lazily by getInstance and shared by every caller after that.
     */
    private static IInAppRenderingManager instance;
    /**
     * Source of the current activity; InAppRenderingTask reads it to find the window the popup
     * attaches to, and registerUiStateListener delegates to it.
     */
    final ActivityProvider uiStateManager;
    /**
     * Holds the most recently built popup and is replaced on each InAppRenderingTask run;
     * RenderPopupRunnable shows it and showTestingInApp dismisses it. It is null until the first
     * render.
     */
    PopupWindow popupWindow;
    /**
     * Records which campaigns were displayed; RenderPopupRunnable writes to it only for non-test
     * messages.
     */
    final IInAppStorageManager storageManager;
    /**
     * Starts as the NULL listener rather than null, so shouldShow, onShown and the other callbacks
     * can be called before setInAppListener is used.
     */
    IInAppListener inAppListener = OnInAppListener.NULL;
    /**
     * True from the moment show() accepts a message until a dismiss, close, hide, timeout or error
     * path resets it; while it is true, further show() calls are dropped, not queued. It is
     * written from the main thread, the WebView JavaScript bridge thread and the timeout thread.
     */
    boolean campaignShown = false;

    private final String scriptHtml =
            "<script>\n" +
                    "const SRInApp = {\n" +
                    "\n" +
                    "    close() {\n" +
                    "\n" +
                    "      console.log(\"close\")\n" +
                    "      IxleraAndroidSdk.close()\n" +
                    "        return false;\n" +
                    "\n" +
                    "    },\n" +
                    "\n" +
                    "\n" +
                    "    hide() {\n" +
                    "\n" +
                    "      console.log(\"hide\")\n" +
                    "      IxleraAndroidSdk.hide()\n" +
                    "        return false;\n" +
                    "\n" +
                    "    },\n" +
                    "\n" +
                    "    openUrl(url) { \n" +
                    "      IxleraAndroidSdk.openUrl(url)\n" +
                    "      console.log(\"url\")\n" +
                    "        return false; \n" +
                    "\n" +
                    "    }, \n" +
                    "\n" +
                    "\n" +
                    "\n" +
                    "    openDeeplink(deeplink) { \n" +
                    "\n" +
                    "      IxleraAndroidSdk.openDeepLink(deeplink)\n" +
                    "      console.log(\"deep link\")\n" +
                    "      \n" +
                    "\n" +
                    "        return false; \n" +
                    "\n" +
                    "    }, \n" +
                    "\n" +
                    "\n" +
                    "\n" +
                    "    trackCustomEvent(action, params, label) { \n" +
                    "\n" +
                    "      const hashMapAsString = JSON.stringify(params)\n" +
                    "      IxleraAndroidSdk.trackCustomEvent(action, hashMapAsString, label)\n" +
                    "      console.log(\"track custom event\")\n" +
                    "        \n" +
                    "        return false; \n" +
                    "\n" +
                    "    },\n" +
                    "    closeAndTrigger(action, params, label) { \n" +
                    "\n" +
                    "      const hashMapAsString = JSON.stringify(params)\n" +
                    "      IxleraAndroidSdk.closeAndTrigger(action, hashMapAsString, label)\n" +
                    "      console.log(\"close and trigger\")\n" +
                    "        \n" +
                    "        return false; \n" +
                    "\n" +
                    "    },\n" +
                    "\n" +
                    "\n" +
                    "    handleCustomAction(name, params) { \n" +
                    "\n" +
                    "      const hashMapAsString = JSON.stringify(params)\n" +
                    "      IxleraAndroidSdk.handleCustomAction(name, hashMapAsString)\n" +
                    "      console.log(\"handle custom action\")\n" +
                    "    \n" +
                    "\n" +
                    "        return false;\n" +
                    "\n" +
                    "    }\n" +
                    "\n" +
                    "}; </script>\n";

    private final String baseStyle = "<style>" +
            "body { " +
            "margin: 0; " +
            "padding: 0; " +
            "}" +
            "</style>";

    /**
     * Looks up the activity provider and the storage manager once, at construction.
     */
    public InAppRenderingManager() {
        uiStateManager = IxleraServices.getActivityProvider();
        storageManager = InAppStorageManager.getInstance();
    }

    /**
     * Creates the manager on the first call and returns that same instance afterwards.
     */
    public static IInAppRenderingManager getInstance() {
        if (instance == null) {
            instance = new InAppRenderingManager();
        }
        return instance;
    }

    @Override
    public boolean isCampaignCurrentlyShown() {
        return campaignShown;
    }

    @Override
    public void registerUiStateListener(final UiStateListener uiStateListener) {
        uiStateManager.registerUiStateListener(uiStateListener);
    }

    @Override
    public void setInAppListener(IInAppListener inAppListener) {
        this.inAppListener = inAppListener;
    }

    @Override
    public void setIsCampaignCurrentlyShown(boolean value) {
        campaignShown = value;
    }

    @SuppressLint("JavascriptInterface")
    @Override
    public void show(Variant variant, String id, Options options, Boolean isTest) {
        final String variantId = variant.getId();
        // This same data object is given to shouldShow and is later passed through the task to
        // onShown and onDismissed.
        final InAppMessageData inAppMessageData = new InAppMessageData(id, variantId, options.getAdditionalParameters(), isTest);
        // A listener that returns false vetoes the message before the shown flag is checked, so
        // nothing is tracked or rendered.
        if (inAppListener.shouldShow(inAppMessageData)) {
            DebugLogger.logInfo("Showing InApp started. Should show passed");
            if (!campaignShown) {
                // Setting the flag now, before the delayed task runs, makes a second show() during
                // the delay a no-op; with a delay of 5, for example, a call 2 seconds later is
                // ignored.
                campaignShown = true;
                DebugLogger.logInfo("Starting rendering inapp");
                final Handler mainHandler = new Handler(Looper.getMainLooper());
                // Rendering is posted to the main looper because it builds views. getDelay() is
                // multiplied by 1000 because postDelayed takes milliseconds, so a delay of 3 waits
                // 3000 ms.
                mainHandler.postDelayed(new InAppRenderingTask(
                                this,
                                variant,
                                inAppMessageData,
                                options,
                                isTest,
                                id
                        ),
                        options.getDelay() * 1000);
            }
        }
    }

    /**
     * Sets the popup's touch-modal state through reflection and ignores a null popup. With touch
     * modal off, touches outside the popup can reach the windows behind it.
     */
    public static void setPopupWindowTouchModal(PopupWindow popupWindow, boolean touchModal) {
        if (null == popupWindow) {
            return;
        }
        Method method;
        try {
            // setTouchModal is not public, so it is called through reflection
            method = PopupWindow.class.getDeclaredMethod("setTouchModal", boolean.class);
            method.setAccessible(true);
            method.invoke(popupWindow, touchModal);
        } catch (Exception e) {
            // Any reflection failure is only printed, so the popup still shows with the platform's
            // default touch-modal setting.
            e.printStackTrace();
        }
    }

    @Override
    public void showTestingInApp(final Variant variant, final String campaignId) {
        // Replacement happens only when the flag is set and a popup exists. If the flag is set but
        // no popup has been built yet, control falls through and show() drops the test message.
        if (campaignShown && popupWindow != null) {
            final Handler mainHandler = new Handler(Looper.getMainLooper());
            mainHandler.postDelayed(new Runnable() {
                @SuppressLint("ResourceType")
                @Override
                public void run() {
                    popupWindow.dismiss();
                    // Dismissing clears the shown flag, so the test message can now take the
                    // dismissed one's place.
                    if (!campaignShown) {
                        // Re-entering with the flag false falls through to the test options below;
                        // if the flag stayed true, the test message is dropped.
                        showTestingInApp(variant, campaignId);
                    }
                }
            }, 0);
            // Shown once the popup on screen is gone; show() now would find it still shown.
            return;
        }
        // Test messages get fixed options: priority 1, no delay (so show() posts with 0 ms), and
        // empty UTM and extra-parameter maps. As a result, opened URLs gain no query parameters
        // and events carry no extra properties.
        final Options options = new Options();
        options.setPriority(1);
        options.setDelay(0);
        options.setUtm(new HashMap<>());
        options.setAdditionalParameters(new HashMap<>());
        // Passing TRUE makes the inApp.* events add test_message and stops RenderPopupRunnable
        // from saving the campaign as displayed.
        show(variant, campaignId, options, Boolean.TRUE);
    }

    /**
     * Sends inApp.show with the campaign id, variant id and client uuid, followed by the message's
     * additional parameters through addAll. For tests the pair test_message=true is added;
     * otherwise both the key and the value passed are null.
     */
    final void trackDisplayed(Boolean isTest, Variant variant, String campaignId, HashMap<String, Object> props) {
        Tracker.send(new CustomEvent(
                "inApp.show",
                "In-app message was displayed in mobile app",
                new TrackerParams.Builder()
                        .add("id", campaignId)
                        .add("variantId", variant.getId())
                        .add("uuid", Client.getUuid())
                        .add(isTest ? "test_message" : null, isTest ? Boolean.TRUE : null)
                        .addAll(props)
                        .build()));
    }

    /**
     * Same payload shape as trackDisplayed, under inApp.customHook. The bridge sends it before
     * onCustomAction, with only the message's additional parameters and not the action's own
     * params.
     */
    final void trackCustomHook(Boolean isTest, Variant variant, String campaignId, HashMap<String, Object> props) {
        Tracker.send(new CustomEvent(
                "inApp.customHook",
                "Custom action was executed from in-app message",
                new TrackerParams.Builder()
                        .add("id", campaignId)
                        .add("variantId", variant.getId())
                        .add("uuid", Client.getUuid())
                        .add(isTest ? "test_message" : null, isTest ? Boolean.TRUE : null)
                        .addAll(props)
                        .build()));
    }

    /**
     * Same payload shape as trackDisplayed, under inApp.hide; the bridge's hide() sends it.
     */
    final void trackHidden(Boolean isTest, Variant variant, String campaignId, HashMap<String, Object> props) {
        Tracker.send(new CustomEvent(
                "inApp.hide",
                "In-app message was hidden",
                new TrackerParams.Builder()
                        .add("id", campaignId)
                        .add("variantId", variant.getId())
                        .add("uuid", Client.getUuid())
                        .add(isTest ? "test_message" : null, isTest ? Boolean.TRUE : null)
                        .addAll(props)
                        .build()));
    }

    /**
     * Sent from LoadTimeoutRunnable when the page has not finished within the rendering timeout,
     * so the error value is fixed.
     */
    final void trackRenderFailed(Boolean isTest, Variant variant, String campaignId, HashMap<String, Object> props) {
        Tracker.send(new CustomEvent(
                "inApp.renderFail",
                "In-app message render failed",
                new TrackerParams.Builder()
                        .add("id", campaignId)
                        .add("variantId", variant.getId())
                        .add("uuid", Client.getUuid())
                        .add("error", "Html render timeout")
                        .add(isTest ? "test_message" : null, isTest ? Boolean.TRUE : null)
                        .addAll(props)
                        .build()));
    }

    /**
     * Sent as inApp.discard by both close() and closeAndTrigger() in the bridge.
     */
    final void trackDiscarded(Boolean isTest, Variant variant, String campaignId, HashMap<String, Object> props) {
        Tracker.send(new CustomEvent(
                "inApp.discard",
                "In-app message was discarded",
                new TrackerParams.Builder()
                        .add("id", campaignId)
                        .add("variantId", variant.getId())
                        .add("uuid", Client.getUuid())
                        .add(isTest ? "test_message" : null, isTest ? Boolean.TRUE : null)
                        .addAll(props)
                        .build()));
    }

    /**
     * Adds the click type and the final URL. For url clicks this is the address after UTM
     * parameters were appended; for deep links it is the raw value.
     */
    final void trackClick(Boolean isTest, String url, String type, Variant variant, String campaignId, HashMap<String, Object> props) {
        Tracker.send(new CustomEvent(
                "inApp.click",
                "Profile interacted with in-app message",
                new TrackerParams.Builder()
                        .add("id", campaignId)
                        .add("variantId", variant.getId())
                        .add("uuid", Client.getUuid())
                        .add("type", type)
                        .add("url", url)
                        .add(isTest ? "test_message" : null, isTest ? Boolean.TRUE : null)
                        .addAll(props)
                        .build()));
    }

    /**
     * Uses the page-supplied action and label as the event name and description. It carries only
     * the page's params followed by the message's additional parameters, with no campaign ids or
     * uuid.
     */
    final void trackCustomEvent(Boolean isTest, String action, String label, HashMap<String, Object> props, HashMap<String, Object> extraProps) {
        Tracker.send(new CustomEvent(
                action,
                label,
                new TrackerParams.Builder()
                        .addAll(props)
                        .addAll(extraProps)
                        .build()));
    }
}
