package com.ixlera.sdk.injector.inapp.ui;

import static org.junit.Assert.*;

import android.webkit.WebView;

import com.google.gson.JsonObject;
import com.ixlera.sdk.injector.inapp.InAppOperationsManager;
import com.ixlera.sdk.injector.inapp.InAppTestSupport;
import com.ixlera.sdk.injector.inapp.InAppTestSupport.Recorder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class InAppRenderTest {

    @Test
    public void variantsAreShownRenderedRecordedOrReportedAsTheirKindAsks() {
        Recorder recorder = new Recorder();
        InAppTestSupport.startInForeground(recorder);

        // A control group variant shows nothing; it is recorded, so its lifetime capping of one
        // holds a second event.
        InAppTestSupport.track("cart.open");
        assertEquals("control-a", InAppTestSupport.sent("inApp.controlGroup", "control").getAsJsonObject("params").get("variantId").getAsString());
        InAppTestSupport.settle();
        InAppTestSupport.track("cart.open");
        InAppTestSupport.settle();
        assertEquals(1, InAppTestSupport.sentActions().stream().filter("inApp.controlGroup"::equals).count());
        assertNull(InAppPopup.webView());
        assertTrue(recorder.asked.isEmpty());

        // A dynamic variant is rendered by the back end with the app's context and the event.
        recorder.context = new HashMap<>();
        recorder.context.put("name", "Ann");
        InAppTestSupport.track("product.view", "item", "shoes");
        String html = InAppPopup.awaitNewPage(null);
        assertTrue(html, html.contains("<p>Hi Ann, see shoes</p>"));
        assertEquals("dynamic", recorder.contextAsked.get(0).getCampaignHash());
        Map<String, Object> render = InAppTestSupport.requests("check-segment-and-render").get(0);
        JsonObject campaign = ((JsonObject) render.get("body")).getAsJsonObject("campaign");
        assertEquals("dynamic-a", campaign.get("variantId").getAsString());
        assertTrue(campaign.get("render").getAsBoolean());
        assertNull(render.get("test"));
        InAppPopup.load();
        assertEquals("dynamic", recorder.shown.get(0).getCampaignHash());
        InAppPopup.popup().dismiss();

        // A render the back end refuses is reported and shows nothing.
        WebView dynamic = InAppPopup.webView();
        InAppTestSupport.track("broken.view");
        JsonObject failed = InAppTestSupport.sent("inApp.renderFail", "broken").getAsJsonObject("params");
        assertEquals("broken-a", failed.get("variantId").getAsString());
        assertTrue(failed.get("error").getAsString().startsWith("Connection Issue: "));

        // Only the expressions of the trigger whose action matched count, not a sibling's.
        InAppTestSupport.track("promo.view", "level", 1);
        InAppTestSupport.settle();
        assertSame(dynamic, InAppPopup.webView());
        InAppTestSupport.track("promo.view", "level", 5);
        assertTrue(InAppPopup.awaitNewPage(dynamic).contains("<p>promo</p>"));
        InAppPopup.load();
        InAppPopup.popup().dismiss();

        // Of two campaigns on one event the first by priority is shown, though it waits for its
        // render, and the second is not.
        WebView promo = InAppPopup.webView();
        InAppTestSupport.track("pair.view", "item", "socks");
        assertTrue(InAppPopup.awaitNewPage(promo).contains("<p>first socks</p>"));
        InAppPopup.load();
        InAppPopup.popup().dismiss();
        InAppTestSupport.settle();
        assertTrue(recorder.asked.stream().noneMatch(data -> data.getCampaignHash().equals("second")));

        // A force-segment campaign is shown once the back end finds the client in its segment.
        WebView pair = InAppPopup.webView();
        InAppTestSupport.track("forced.view");
        assertTrue(InAppPopup.awaitNewPage(pair).contains("<p>forced</p>"));

        // A page that does not finish loading in time is reported and never shown.
        InAppPopup.startLoading();
        JsonObject timedOut = InAppTestSupport.sent("inApp.renderFail", "forced").getAsJsonObject("params");
        assertEquals("Html render timeout", timedOut.get("error").getAsString());
        assertFalse(InAppPopup.popup().isShowing());
        assertFalse(InAppOperationsManager.getInstance().isCampaignShown());
        assertEquals(3, recorder.shown.size());
    }
}
