/*
 * Checks that a custom event sent while the SDK is switched off before start is neither stored
 * locally nor posted, and that switching the SDK on and flushing then delivers the missed
 * app-started event once, followed by an event sent afterwards. Delivery is judged by polling the
 * stub back end's stored events and the state of the "enqueueEvents" unique work.
 */
package com.ixlera.sdk.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.ixlera.sdk.SdkTestSupport;
import com.ixlera.sdk.SqliteEventStore;
import com.ixlera.sdk.client.Client;
import com.ixlera.sdk.core.Ixlera;
import com.ixlera.sdk.event.model.CustomEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import stub.backend.EventRoutes;

/** The SDK switched off before start, then on. */
@RunWith(RobolectricTestRunner.class)
public class TrackerSdkSwitchTest {

    @Test
    public void aDisabledSdkDropsEventsAndTurningItOnSendsTheMissedAppStartOnce() {
        Ixlera.settings.sdk.setSDKEnabled(false);
        SdkTestSupport.startSdk();
        Tracker.send(new CustomEvent("test.off", "dropped"));
        Tracker.flush();
        // Waits until something is posted or the queued work has finished, so the two empty checks
        // below run only after the work has had its chance.
        SdkTestSupport.await(() -> !EventRoutes.posted(SdkTestSupport.backend()).isEmpty() || workFinished());
        assertEquals(0, SqliteEventStore.getInstance().getEventCount());
        assertTrue(EventRoutes.posted(SdkTestSupport.backend()).isEmpty());

        Ixlera.settings.sdk.setSDKEnabled(true);
        Tracker.flush();
        // The one stored event at this point has to be the app-started event that start-up skipped
        // while the SDK was off.
        SdkTestSupport.await(() -> stored().size() == 1 && workFinished());
        // Enabling a second time must not queue another app-started event; the count of two and
        // the order checked below rely on that.
        Ixlera.settings.sdk.setSDKEnabled(true);
        Tracker.send(new CustomEvent("test.on", "sent"));
        Tracker.flush();
        SdkTestSupport.await(() -> stored().size() == 2);

        assertEquals("client.applicationStarted", stored().get(0).get("action").getAsString());
        assertEquals("APP_STARTED", stored().get(0).getAsJsonObject("params").get("origin").getAsString());
        assertEquals("sent", stored().get(1).get("label").getAsString());
    }

    private static List<JsonObject> stored() {
        // Copied so the checks read a snapshot while the back end may still be adding events.
        return new ArrayList<>(EventRoutes.stored(SdkTestSupport.backend(), Client.getUuid()));
    }

    private static boolean workFinished() {
        try {
            // allMatch is true for an empty list, so when no work of that name has been enqueued
            // this counts as finished.
            return androidx.work.WorkManager.getInstance(Ixlera.getApplicationContext())
                    .getWorkInfosForUniqueWork("enqueueEvents").get().stream().allMatch(info -> info.getState().isFinished());
        } catch (Exception e) {
            // Rethrown unchecked so the method can be called from the await lambda, and a failed
            // lookup fails the test.
            throw new AssertionError(e);
        }
    }
}
