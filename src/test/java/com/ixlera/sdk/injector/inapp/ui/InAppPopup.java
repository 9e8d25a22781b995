package com.ixlera.sdk.injector.inapp.ui;

import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.PopupWindow;

import com.ixlera.sdk.R;
import com.ixlera.sdk.SdkTestSupport;

import org.robolectric.shadows.ShadowWebView;

/**
 * The popup of the message being shown, reached as the page's web engine would reach it.
 * Robolectric's WebView loads nothing, so the test plays the engine: it tells the page's client
 * that loading started and finished, and calls the page's bridge object.
 */
public final class InAppPopup {

    private InAppPopup() {
    }

    /** The popup of the latest message the SDK built, shown or not; null before the first. */
    public static PopupWindow popup() {
        return ((InAppRenderingManager) InAppRenderingManager.getInstance()).popupWindow;
    }

    public static WebView webView() {
        PopupWindow popup = popup();
        return popup == null ? null : (WebView) popup.getContentView().findViewById(R.id.webview);
    }

    /** The html the SDK gave the web view of the latest message, or null. */
    public static String html() {
        WebView webView = webView();
        ShadowWebView.LoadDataWithBaseURL data = webView == null ? null : shadowOf(webView).getLastLoadDataWithBaseURL();
        return data == null ? null : data.data;
    }

    /** Waits until the SDK built a new message page (another web view than before) and returns its html. */
    public static String awaitNewPage(WebView before) {
        SdkTestSupport.await(() -> webView() != before && html() != null);
        return html();
    }

    /** The page starts loading (and does not finish unless told to). */
    public static void startLoading() {
        shadowOf(webView()).getWebViewClient().onPageStarted(webView(), "about:blank", null);
    }

    /** The page starts and finishes loading; waits until the popup shows. */
    public static void load() {
        WebView webView = webView();
        startLoading();
        shadowOf(webView).getWebViewClient().onPageFinished(webView, "about:blank");
        SdkTestSupport.await(() -> popup().isShowing());
    }

    /** The page's bridge object, as its script calls it. */
    public static InAppJavascript bridge() {
        return (InAppJavascript) shadowOf(webView()).getJavascriptInterface("IxleraAndroidSdk");
    }

    /** A link in the page is followed. */
    public static boolean followLink(String url) {
        return shadowOf(webView()).getWebViewClient().shouldOverrideUrlLoading(webView(), url);
    }
}
