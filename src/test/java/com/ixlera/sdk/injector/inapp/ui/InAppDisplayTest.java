/*
 * Follows one campaign from a matching event through shouldShow, page load, the show event and
 * dismissal. It then checks that a non-matching event and an event past the hourly capping build
 * no new page. A second campaign with a lifetime capping of one is shown once, and its second
 * event shows nothing. Keeping the same web view instance is the proof that no new message was
 * built.
 */
package com.ixlera.sdk.injector.inapp.ui;

import static org.junit.Assert.*;

import android.app.Activity;
import android.webkit.WebView;

import com.google.gson.JsonObject;
import com.ixlera.sdk.client.Client;
import com.ixlera.sdk.injector.inapp.InAppTestSupport;
import com.ixlera.sdk.injector.inapp.InAppTestSupport.Recorder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InAppDisplayTest {

    @Test
    public void aMatchingEventShowsTheMessageOverTheActivityUntilItsCappingHoldsIt() {
        Recorder recorder = new Recorder();
        // The returned activity is kept to compare its window token with the popup's.
        Activity activity = InAppTestSupport.startInForeground(recorder);

        InAppTestSupport.track("screen.open", "screen", "home");
        String html = InAppPopup.awaitNewPage(null);
        assertTrue(html, html.contains("<p id=\"msg\">Welcome</p>") && html.contains("const SRInApp"));
        assertEquals("welcome", recorder.asked.get(0).getCampaignHash());
        // shouldShow has been asked, but onShown waits until the page finishes loading.
        assertTrue(recorder.shown.isEmpty());

        InAppPopup.load();
        // The popup must be attached to the foreground activity's window.
        assertSame(activity.getWindow().getDecorView().getWindowToken(),
                InAppPopup.popup().getContentView().getRootView().getApplicationWindowToken());
        assertEquals("welcome-a", recorder.shown.get(0).getVariantId());
        JsonObject shown = InAppTestSupport.sent("inApp.show", "welcome").getAsJsonObject("params");
        assertEquals("welcome-a", shown.get("variantId").getAsString());
        assertEquals(Client.getUuid(), shown.get("uuid").getAsString());
        assertEquals("welcome", shown.get("campaignName").getAsString());

        // The user taps outside: the popup goes and the host is told.
        InAppPopup.popup().dismiss();
        assertEquals("welcome", recorder.dismissed.get(0).getCampaignHash());

        // Another screen does not match the trigger's expression; home again is past the
        // campaign's capping of once an hour.
        WebView welcome = InAppPopup.webView();
        InAppTestSupport.track("screen.open", "screen", "cart");
        InAppTestSupport.track("screen.open", "screen", "home");
        InAppTestSupport.settle();
        assertSame(welcome, InAppPopup.webView());
        // asked holding one entry shows that shouldShow was never called for the cart or repeat
        // home events.
        assertEquals(1, recorder.asked.size());

        // A lifetime capping of one: the second event shows nothing.
        InAppTestSupport.track("once.view");
        // welcome is passed so the wait ends only on the once.view page.
        InAppPopup.awaitNewPage(welcome);
        InAppPopup.load();
        InAppPopup.popup().dismiss();
        WebView once = InAppPopup.webView();
        InAppTestSupport.settle();
        InAppTestSupport.track("once.view");
        InAppTestSupport.settle();
        assertSame(once, InAppPopup.webView());
        // Two shows: the welcome message and the first once.view message.
        assertEquals(2, recorder.shown.size());
        // sentActions flushes and settles first, so a render failure sent late would still show up
        // here.
        assertFalse(InAppTestSupport.sentActions().contains("inApp.renderFail"));
    }
}
