/*
 * Builds the popup for one accepted message on the main thread once the manager's delay has
 * passed. It takes the current activity, inflates the popup layout, sizes the web view and the
 * popup by template, and wires up the detach, dismiss, page-load and JavaScript handlers, each of
 * which gets this task as shared context. The popup is not shown here: the HTML is loaded into the
 * web view, and later either PageLoadClient shows the popup or the timeout thread abandons it. Any
 * exception during setup clears the manager's shown flag so later messages are not blocked.
 */
package com.ixlera.sdk.injector.inapp.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebSettings;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import com.ixlera.sdk.DebugLogger;
import com.ixlera.sdk.R;
import com.ixlera.sdk.injector.inapp.InAppMessageData;
import com.ixlera.sdk.injector.inapp.net.model.options.Options;
import com.ixlera.sdk.injector.inapp.net.model.variant.Variant;

/**
 * Bundles one message's variant, options and ids; handlers read these fields instead of receiving
 * the values separately.
 */
class InAppRenderingTask implements Runnable {

    final Variant variant;
    final InAppRenderingManager manager;
    final Options options;
    final Boolean isTest;
    final String campaignId;
    /**
     * The same data instance that was passed to shouldShow, reused for onShown and onDismissed.
     */
    final InAppMessageData data;

    InAppRenderingTask(InAppRenderingManager manager, Variant variant, InAppMessageData data, Options options, Boolean aBoolean, String id) {
        this.manager = manager;
        this.variant = variant;
        this.data = data;
        this.options = options;
        this.isTest = aBoolean;
        this.campaignId = id;
    }

    @SuppressLint("ResourceType")
    @Override
    public void run() {
        try {
            DebugLogger.logInfo("Process started");
            // If the provider returns no activity, the toString call below throws and the catch
            // clears the shown flag.
            final Activity activity = manager.uiStateManager.getCurrentActivity();
            DebugLogger.logInfo("Activity that is showing inapp: " + activity.toString());
            // The decor view supplies the inflation context here and later serves as the anchor
            // passed to showAtLocation.
            final View root = activity.getWindow().getDecorView();
            final Context context = root.getContext();
            root.getContext();
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated without a parent because the popup window, not the activity's view tree,
            // hosts this view.
            View customView = inflater.inflate(R.layout.ixlera_popup, null);
            Animation test = AnimationUtils.loadAnimation(activity, R.animator.inapp_anim);
            customView.setAnimation(test);
            // A template that maps to UNKNOWN still goes through all of this setup; it is rejected
            // only after the page loads, in RenderPopupRunnable.
            final InAppTemplate template = InAppTemplate.getInAppTemplateByString(variant.getValue().getTemplate());
            final IxleraInAppWebView webView = customView.findViewById(R.id.webview);
            FrameLayout.LayoutParams settings = (FrameLayout.LayoutParams) webView.getLayoutParams();
            // Fullscreen and modal content fills the popup; a MODAL web view, for example, is
            // MATCH_PARENT in both directions.
            if (template.equals(InAppTemplate.FULLSCREEN) || template.equals(InAppTemplate.MODAL)) {
                settings.width = ViewGroup.LayoutParams.MATCH_PARENT;
                settings.height = ViewGroup.LayoutParams.MATCH_PARENT;
            }

            int postHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
            // Bars span the width but are only as tall as their content, and the popup wraps too,
            // so a TOP_BAR takes a strip. Every other template, UNKNOWN included, gets a
            // full-height popup; its web view keeps the layout's own size unless the template is
            // fullscreen or modal.
            if (template.equals(InAppTemplate.TOP_BAR) || template.equals(InAppTemplate.BOTTOM_BAR)) {
                settings.width = ViewGroup.LayoutParams.MATCH_PARENT;
                settings.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                postHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
            } else {
                postHeight = ViewGroup.LayoutParams.MATCH_PARENT;
            }

            // The popup is always full width; the last argument makes it focusable so it receives
            // key input.
            manager.popupWindow = new PopupWindow(
                    customView,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    postHeight,
                    true
            );

            InAppRenderingManager.setPopupWindowTouchModal(manager.popupWindow, false);
            manager.popupWindow.setFocusable(true);
            // Cleared once the page has finished loading
            final boolean[] timeout = new boolean[]{true};

            // The detach and dismiss listeners both receive this task, which gives them the
            // manager and the message data.
            webView.setOnWindowDetachListener(new WindowDetachListener(this));

            manager.popupWindow.setOnDismissListener(new DismissListener(this));

            // This client starts the load timeout when the page begins and schedules display when
            // it finishes; it needs the decor view to anchor the popup.
            webView.setWebViewClient(new PageLoadClient(this, timeout, webView, template, root));

            webView.setLayoutParams(settings);
            // Transparent so any area the HTML leaves unpainted shows the app behind it.
            webView.setBackgroundColor(Color.TRANSPARENT);

            final WebSettings webSettings = webView.getSettings();
            webSettings.setJavaScriptEnabled(true);
            // JavaScript must be on and the bridge registered as IxleraAndroidSdk before loading,
            // because the appended script calls that object and WebView exposes interfaces added
            // before a page load to that page.
            webView.addJavascriptInterface(new JavascriptBridge(this, activity), "IxleraAndroidSdk");

            // The page is built as the margin-reset style, then the variant's HTML, then the
            // SRInApp script. Each SRInApp method calls the bridge method of the same name
            // (openDeeplink calls openDeepLink), and JSON.stringify turns params objects into
            // strings because the bridge takes string arguments.
            webView.loadDataWithBaseURL(
                    "",
                    "<style>" +
                            "body { " +
                            "margin: 0; " +
                            "padding: 0; " +
                            "}" +
                            "</style>"
                            + variant.getValue().getHtml()
                            + "<script>\n" +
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
                            "}; </script>\n",
                    "text/html",
                    "UTF-8",
                    ""
            );


        } catch (Exception e) {
            // Catching everything keeps a failed setup from leaving campaignShown true, which
            // would block every later show().
            DebugLogger.logWarning("Error while whole showing process: " + e.getMessage());
            manager.campaignShown = false;
        }
    }

}
