/*
 * Checks two things: while the operations manager's shown flag is set, a matching event builds no
 * message, and after the host listener is removed the SDK no longer calls it. With the listener
 * gone, a dynamic message fails to render and a static one is shown without any callback. The
 * counts stay at the single message shown while the listener was set.
 */
package com.ixlera.sdk.injector.inapp.ui;

import static org.junit.Assert.*;

import android.webkit.WebView;

import com.ixlera.sdk.injector.Injector;
import com.ixlera.sdk.injector.inapp.IInAppOperationsManager;
import com.ixlera.sdk.injector.inapp.InAppOperationsManager;
import com.ixlera.sdk.injector.inapp.InAppTestSupport;
import com.ixlera.sdk.injector.inapp.InAppTestSupport.Recorder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class InAppListenerTest {

    @Test
    public void theShownFlagHoldsMessagesBackAndARemovedListenerIsNoLongerCalled() {
        Recorder recorder = new Recorder();
        InAppTestSupport.startInForeground(recorder);
        IInAppOperationsManager manager = InAppOperationsManager.getInstance();

        // The flag is set by hand, the way a displayed message would set it.
        manager.setCampaignIsShown(true);
        assertTrue(manager.isCampaignShown());
        InAppTestSupport.track("screen.open", "screen", "home");
        InAppTestSupport.settle();
        // No page is built, and asked staying at one below shows shouldShow was not reached
        // either.
        assertNull(InAppPopup.webView());
        manager.setCampaignIsShown(false);
        InAppTestSupport.track("screen.open", "screen", "home");
        InAppPopup.awaitNewPage(null);
        InAppPopup.load();
        InAppPopup.popup().dismiss();
        assertEquals(1, recorder.asked.size());

        // Without the host's listener a dynamic message gets no app context (its render fails
        // for want of the name), and a static one is shown without asking anyone.
        Injector.removeInAppListener();
        // The context is filled after the removal, so an empty contextAsked below proves it was
        // never asked for.
        recorder.context = new HashMap<>();
        recorder.context.put("name", "Ann");
        InAppTestSupport.track("product.view", "item", "shoes");
        // This waits for the render failure whose params id is "dynamic".
        InAppTestSupport.sent("inApp.renderFail", "dynamic");
        WebView welcome = InAppPopup.webView();
        InAppTestSupport.track("once.view");
        InAppPopup.awaitNewPage(welcome);
        InAppPopup.load();
        InAppPopup.popup().dismiss();
        // Every count is still one, left from the message shown before the listener was removed.
        assertTrue(recorder.contextAsked.isEmpty());
        assertEquals(1, recorder.asked.size());
        assertEquals(1, recorder.shown.size());
        assertEquals(1, recorder.dismissed.size());
    }
}
