/*
 * Checks that an event tracked before any in-app definitions are stored is kept in the in-app
 * events buffer, then matched and removed once an activity brings the SDK to the foreground. The
 * event is a host-defined Event subclass. The test builds the activity itself, after the event is
 * buffered, because startInForeground would fetch the definitions first.
 */
package com.ixlera.sdk.injector.inapp.ui;

import static org.junit.Assert.*;

import android.app.Activity;

import com.ixlera.sdk.SdkTestSupport;
import com.ixlera.sdk.event.Event;
import com.ixlera.sdk.event.Tracker;
import com.ixlera.sdk.event.TrackerParams;
import com.ixlera.sdk.injector.Injector;
import com.ixlera.sdk.injector.inapp.InAppTestSupport;
import com.ixlera.sdk.injector.inapp.InAppTestSupport.Recorder;
import com.ixlera.sdk.injector.inapp.persistence.storage.eventsBuffer.InAppEventsBufferStorage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InAppBufferTest {

    /** A host's own event class, declared inside another class. */
    public static class ScreenOpened extends Event {
        public ScreenOpened(String screen) {
            // The screen param is what the trigger's expression compares, the same key that
            // InAppTestSupport.track sets.
            super("custom", "screen.open", null, new TrackerParams.Builder().add("screen", screen).build());
        }
    }

    @Test
    public void anEventTrackedBeforeTheDefinitionsAreReadyIsKeptAndMatchedOnceTheyAre() {
        SdkTestSupport.startSdk();
        Recorder recorder = new Recorder();
        Injector.setOnInAppListener(recorder);

        Tracker.send(new ScreenOpened("home"));
        // "home".equals is used so that an event without the param yields false instead of
        // throwing.
        SdkTestSupport.await(() -> InAppEventsBufferStorage.getInstance().getEvents().stream()
                .anyMatch(e -> e.getEvent().getAction().equals("screen.open")
                        && "home".equals(e.getEvent().getParams().get("screen"))));
        // The null web view after settling shows that nothing was built while the definitions were
        // missing.
        InAppTestSupport.settle();
        assertNull(InAppPopup.webView());

        // The app comes to the foreground: the definitions are fetched and the kept event matched.
        Robolectric.buildActivity(Activity.class).setup();
        // null works here because no message page existed before.
        String html = InAppPopup.awaitNewPage(null);
        assertTrue(html, html.contains("Welcome"));
        assertEquals("welcome", recorder.asked.get(0).getCampaignHash());
        // An empty buffer shows the kept event was consumed by the match.
        SdkTestSupport.await(() -> InAppEventsBufferStorage.getInstance().getEventCount() == 0);
        // The tracking queue rebuilt it too and sent it.
        InAppTestSupport.sent("screen.open", "screen", "home", 1);
    }
}
