/*
 * Drives one shown message through its page's bridge object, with the test calling it as the
 * page's script would. Each call is checked against what the recorder logged, the activity that
 * was started, and the events the stub back end stored. Test variants of the same campaign are
 * then shown over the message and closed in three ways. The steps must run in this order: start
 * with the listener, track a matching event, wait for the page, play its load, then take the
 * bridge.
 */
package com.ixlera.sdk.injector.inapp.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;

import com.google.gson.JsonObject;
import com.ixlera.sdk.core.Ixlera;
import com.ixlera.sdk.injector.inapp.IInAppOperationsManager;
import com.ixlera.sdk.injector.inapp.InAppOperationsManager;
import com.ixlera.sdk.injector.inapp.InAppTestSupport;
import com.ixlera.sdk.injector.inapp.InAppTestSupport.Recorder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class InAppBridgeTest {

    /**
     * Its lists fill up over the whole test, so the dismissal counts passed to assertDismissed are
     * running totals: 1 from the replaced message, then 2, 3 and 4.
     */
    private final Recorder recorder = new Recorder();
    /**
     * Assigned inside the test, once startInForeground has started the SDK; showTest and
     * assertDismissed both read it.
     */
    private IInAppOperationsManager manager;

    @Test
    public void thePagesCallsDoWhatTheBridgeSaysAndATestMessageTakesTheShownOnesPlace() {
        InAppTestSupport.startInForeground(recorder);
        manager = InAppOperationsManager.getInstance();

        InAppTestSupport.track("screen.open", "screen", "home");
        // Passing null works because no web view exists before the first message, so any built
        // page counts as new.
        InAppPopup.awaitNewPage(null);
        // The popup shows, and onShown is recorded, only after load plays the page's start and
        // finish.
        InAppPopup.load();
        InAppJavascript bridge = InAppPopup.bridge();

        bridge.trackCustomEvent("promo.clicked", "{\"size\":\"L\"}", "From the message");
        // With a null campaign hash the value check is skipped, so this matches the first event
        // with the action whatever its params.
        JsonObject custom = InAppTestSupport.sent("promo.clicked", null);
        assertEquals("From the message", custom.get("label").getAsString());
        assertEquals("L", custom.getAsJsonObject("params").get("size").getAsString());
        assertEquals("welcome", custom.getAsJsonObject("params").get("campaignName").getAsString());

        bridge.handleCustomAction("share", "{\"to\":\"friend\"}");
        assertEquals(Arrays.asList("share {to=friend}"), recorder.customActions);
        // params looks up the first event with this action whose params id is "welcome".
        assertEquals("welcome-a", params("inApp.customHook").get("variantId").getAsString());

        // Links open outside the app, with the campaign's UTM parameters on web addresses.
        bridge.openUrl("https://example.com/x");
        // assertOpened takes the next started activity from a queue, so each link must be checked
        // right after it is opened and in the same order.
        assertOpened("https://example.com/x?utm_source=inapp", "url");
        bridge.openDeepLink("shop://cart");
        assertOpened("shop://cart", "deepLink");
        // True is the web view client's answer that it handled the link itself.
        assertTrue(InAppPopup.followLink("https://example.com/offer"));
        assertOpened("https://example.com/offer?utm_source=inapp", "url");
        assertEquals(Arrays.asList("https://example.com/x?utm_source=inapp", "https://example.com/offer?utm_source=inapp"), recorder.urls);
        assertEquals(Arrays.asList("shop://cart"), recorder.deepLinks);

        // A campaign's variant shown as a test, over the message shown: it takes its place.
        InAppJavascript test = showTest(InAppPopup.webView());
        // The first dismissal belongs to the message the test variant replaced.
        assertEquals("welcome-a", recorder.dismissed.get(0).getVariantId());
        // The stub records the test flag as the string "true", not as a boolean.
        assertEquals("true", InAppTestSupport.requests("check-segment-and-render").get(0).get("test"));
        assertTrue(recorder.shown.get(1).getIsTest());
        // n is 2 because the first inApp.show for the campaign came from the normal message.
        assertTrue(InAppTestSupport.sent("inApp.show", "id", "welcome", 2).getAsJsonObject("params").get("test_message").getAsBoolean());
        assertTrue(manager.isCampaignShown());

        test.hide();
        assertDismissed(2);
        assertTrue(params("inApp.hide").get("test_message").getAsBoolean());

        // The current web view is passed so showTest waits for a new page instead of returning the
        // old one.
        showTest(InAppPopup.webView()).close();
        assertDismissed(3);
        assertTrue(params("inApp.discard").get("test_message").getAsBoolean());

        showTest(InAppPopup.webView()).closeAndTrigger("after.close", "{\"k\":\"v\"}", "Closed");
        assertDismissed(4);
        // This is the second discard for the campaign; the first came from close() above.
        InAppTestSupport.sent("inApp.discard", "id", "welcome", 2);
        assertEquals("v", InAppTestSupport.sent("after.close", null).getAsJsonObject("params").get("k").getAsString());
    }

    /**
     * awaitNewPage waits for a web view other than before, plus its html, before load shows the
     * popup and the new bridge is returned.
     */
    private InAppJavascript showTest(WebView before) {
        manager.showTestInApp("welcome", "welcome-a");
        InAppPopup.awaitNewPage(before);
        InAppPopup.load();
        return InAppPopup.bridge();
    }

    private static JsonObject params(String action) {
        return InAppTestSupport.sent(action, "welcome").getAsJsonObject("params");
    }

    private static void assertOpened(String url, String type) {
        Intent intent = shadowOf((Application) Ixlera.getApplicationContext()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(url, intent.getDataString());
        JsonObject click = InAppTestSupport.sent("inApp.click", "url", url, 1).getAsJsonObject("params");
        assertEquals(type, click.get("type").getAsString());
    }

    /**
     * All three checks must agree: the popup is hidden, the manager's shown flag is cleared, and
     * the listener has seen this many dismissals.
     */
    private void assertDismissed(int times) {
        assertFalse(InAppPopup.popup().isShowing());
        assertFalse(manager.isCampaignShown());
        assertEquals(times, recorder.dismissed.size());
    }
}
