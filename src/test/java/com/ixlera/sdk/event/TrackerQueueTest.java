/*
 * Follows events from Tracker's send, flush, sendImmediately and app-start calls to the batches
 * the test back end received and the events it stored. Each test starts the SDK, sets the batch
 * limits to 10 and 100, and switches off time sync. It then flushes and waits for an empty queue,
 * so that events from start don't count. awaitQueue waits for a given row count in
 * SqliteEventStore together with all enqueueEvents work being finished, so the count is read only
 * when no send is in progress. posted gives each received batch as a JsonArray, sizesSince
 * measures the batches after a given index, and the label helpers read what the back end kept.
 */
package com.ixlera.sdk.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ixlera.sdk.SdkReinitializer;
import com.ixlera.sdk.SdkTestSupport;
import com.ixlera.sdk.SqliteEventStore;
import com.ixlera.sdk.client.Client;
import com.ixlera.sdk.core.Ixlera;
import com.ixlera.sdk.core.settings.TrackerSettings;
import com.ixlera.sdk.error.ApiError;
import com.ixlera.sdk.event.model.CustomEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import stub.backend.EventRoutes;

/** The send queue, from Tracker's calls to the stored events of the back end. */
@RunWith(RobolectricTestRunner.class)
public class TrackerQueueTest {

    /**
     * This is a reference to the live settings, so changes made here apply to the running tracker;
     * the batch limits and time sync are set again before each test.
     */
    private static final TrackerSettings SETTINGS = Ixlera.settings.tracker;

    @Before
    public void startAndDrain() {
        SdkTestSupport.startSdk();
        // A minimum of 10 keeps a test's few events in the store until they are flushed, unless
        // the test lowers it.
        SETTINGS.minBatchSize = 10;
        SETTINGS.maxBatchSize = 100;
        SETTINGS.isBackendTimeSyncRequired = false;
        // Flushing here clears whatever start queued.
        Tracker.flush();
        awaitQueue(0);
    }

    @Test
    public void sendStoresUntilTheMinimumThenPostsBatchesOfTheMaximum() {
        SETTINGS.minBatchSize = 3;
        // The maximum is below the minimum: three stored events trigger sending, and they then go
        // out in batches of at most two, giving 2 then 1.
        SETTINGS.maxBatchSize = 2;
        int before = posted().size();

        send("batch-1");
        send("batch-2");
        awaitQueue(2);
        // Two events are under the minimum of three, so nothing has been posted yet.
        assertEquals(before, posted().size());

        send("batch-3");
        awaitQueue(0);
        assertEquals(List.of(2, 1), sizesSince(before));
        assertTrue(storedLabels().containsAll(List.of("batch-1", "batch-2", "batch-3")));
    }

    @Test
    public void flushAndTheAutoFlushTimerSendWhatIsStored() {
        send("flushed");
        awaitQueue(1);
        Tracker.flush();
        awaitQueue(0);
        assertTrue(storedLabels().contains("flushed"));

        send("timed");
        awaitQueue(1);
        // Advances the main looper's clock by the auto-flush timeout, so the timer fires without a
        // real wait.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(SETTINGS.autoFlushTimeout));
        awaitQueue(0);
        assertTrue(storedLabels().contains("timed"));
    }

    @Test
    public void sendImmediatelyPostsTheEventAloneAndReportsTheOutcome() {
        int before = posted().size();
        AtomicBoolean done = new AtomicBoolean();
        AtomicReference<ApiError> error = new AtomicReference<>();

        Tracker.sendImmediately(new CustomEvent("test.now", "now")).execute(() -> done.set(true), error::set);

        SdkTestSupport.await(done::get);
        assertNull(error.get());
        assertEquals(List.of(1), sizesSince(before));
        assertTrue(storedLabels().contains("now"));
        // The event was posted directly and left no row in the store.
        assertEquals(0, SqliteEventStore.getInstance().getEventCount());

        // an event the back end rejects reaches the error listener alone
        AtomicBoolean rejectedDone = new AtomicBoolean();
        // An empty action is expected to make the back end answer 400.
        Tracker.sendImmediately(new CustomEvent("", "label")).execute(() -> rejectedDone.set(true), error::set);
        SdkTestSupport.await(() -> error.get() != null);
        assertEquals(400, error.get().getHttpCode());
        // On failure only the error listener runs.
        assertFalse(rejectedDone.get());
    }

    @Test
    public void badRequestDropsTheEventsTheServerNamesAndSendsTheRest() {
        int before = posted().size();
        send("valid-1");
        Tracker.send(new CustomEvent(null, "no-action"));
        send("valid-2");
        awaitQueue(3);

        Tracker.flush();
        awaitQueue(0);

        // Worked example: the first post carries all 3 events and is rejected, naming the invalid
        // one; the second post resends the remaining 2, and "no-action" is never stored.
        assertEquals(List.of(3, 2), sizesSince(before));
        List<String> labels = storedLabels();
        assertTrue(labels.containsAll(List.of("valid-1", "valid-2")));
        assertFalse(labels.contains("no-action"));
    }

    @Test
    public void unauthorizedKeepsTheRowsUntilASendSucceeds() {
        // The tokens are copied so they can be restored; clearing them makes the back end refuse
        // requests as unauthorized.
        Map<String, String> tokens = new HashMap<>(SdkTestSupport.backend().tokens);
        SdkTestSupport.backend().tokens.clear();
        try {
            send("kept");
            awaitQueue(1);
            Tracker.flush();
            awaitWorkDone();
            // The refused row stays in the store for a later send.
            assertEquals(1, SqliteEventStore.getInstance().getEventCount());
        } finally {
            // The tokens are restored in finally, so the back end accepts requests again even if
            // an assertion above failed.
            SdkTestSupport.backend().tokens.putAll(tokens);
        }
        Tracker.flush();
        awaitQueue(0);
        assertTrue(storedLabels().contains("kept"));
    }

    @Test
    public void appStartedIsSentAloneAndOnReinitialisingWithItsOrigin() {
        // Start itself sent an app-started event with origin APP_STARTED.
        assertTrue(appStartOrigins().contains("APP_STARTED"));
        send("before-reinit");
        awaitQueue(1);

        // Reinitialising queues a new app-started event with origin REINITIALIZED.
        new SdkReinitializer().reinitialize();
        send("after-reinit-1");
        send("after-reinit-2");
        awaitQueue(3);
        int before = posted().size();
        Tracker.flush();
        awaitQueue(0);

        // The app-started event goes out in a batch of its own, followed by the two later events
        // in one batch.
        assertEquals(List.of(1, 2), sizesSince(before));
        assertEquals("client.applicationStarted", posted().get(before).get(0).getAsJsonObject().get("action").getAsString());
        assertTrue(appStartOrigins().contains("REINITIALIZED"));
        // The event queued before reinitialising is expected never to be stored.
        assertFalse(storedLabels().contains("before-reinit"));
    }

    @Test
    public void aNewAppStartedEventReplacesAStoredOneAndEqualEventsAreStoredOnce() {
        int before = posted().size();
        // Worked example: two app-started events plus "twice", "twice" and "once" give batches of
        // 1 and 2, so the second app-started event replaced the first and the duplicate was stored
        // once.
        Tracker.send(new AppStartedTracker().buildAppStartedEvent("first"));
        Tracker.send(new AppStartedTracker().buildAppStartedEvent("second"));
        send("twice");
        send("twice");
        send("once");
        // Waits for the store writes to settle without asking for a fixed row count.
        awaitWorkDone();

        Tracker.flush();
        awaitQueue(0);
        assertEquals(List.of(1, 2), sizesSince(before));
        // The app-started event that survives is the later one.
        assertEquals("second", posted().get(before).get(0).getAsJsonObject().getAsJsonObject("params").get("origin").getAsString());
    }

    @Test
    public void customEmailIdentifierClientAndSourceGoWithEveryLaterEvent() {
        Tracker.setCustomEmail("host@example.com");
        Tracker.setCustomIdentifier("host-id-7");
        send("marked-1");
        // Both listeners are null because only the stored event is checked.
        Tracker.sendImmediately(new CustomEvent("test.now", "marked-2")).execute(null, null);
        Tracker.flush();
        awaitQueue(0);
        // The sendImmediately post runs apart from the flush, so its event is awaited separately.
        SdkTestSupport.await(() -> storedLabels().contains("marked-2"));

        // Every marked event, whether batched or immediate, must carry the identifiers that were
        // set before it.
        for (JsonObject event : EventRoutes.stored(SdkTestSupport.backend(), Client.getUuid())) {
            if (event.get("label").getAsString().startsWith("marked-")) {
                JsonObject params = event.getAsJsonObject("params");
                assertEquals("host@example.com", params.get("email").getAsString());
                assertEquals("host-id-7", params.get("customIdentify").getAsString());
                assertEquals("mobile_app", params.get("source").getAsString());
                assertEquals(Client.getUuid(), event.getAsJsonObject("client").get("uuid").getAsString());
            }
        }
    }

    @Test
    public void withTimeSyncRequiredEventTimesFollowTheServerClock() throws Exception {
        // The test back end's clock runs one hour ahead.
        EventRoutes.clockSkewMillis = 3_600_000;
        SETTINGS.isBackendTimeSyncRequired = true;
        try {
            send("synced");
            awaitQueue(1);
            awaitWorkDone();
            // The time is taken before the flush, and the stored time minus it gives the skew.
            long sent = System.currentTimeMillis();
            Tracker.flush();
            awaitQueue(0);

            SimpleDateFormat iso = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
            iso.setTimeZone(TimeZone.getTimeZone("UTC"));
            JsonObject event = storedEvent("synced");
            long skew = iso.parse(event.get("time").getAsString()).getTime() - sent;
            // Allows a minute of slack around the hour for the time between measuring and sending.
            assertTrue("skew " + skew, Math.abs(skew - 3_600_000) < 60_000);
        } finally {
            EventRoutes.clockSkewMillis = 0;
        }
    }

    private static void send(String label) {
        Tracker.send(new CustomEvent("test.queue", label));
    }

    private static void awaitQueue(long rows) {
        // The count is read only once no enqueueEvents work is still running.
        SdkTestSupport.await(() -> SqliteEventStore.getInstance().getEventCount() == rows && workDone());
    }

    private static void awaitWorkDone() {
        SdkTestSupport.await(TrackerQueueTest::workDone);
    }

    private static boolean workDone() {
        try {
            // Returns false at the first unfinished work info; with none left, or none at all, it
            // returns true.
            for (WorkInfo info : WorkManager.getInstance(Ixlera.getApplicationContext()).getWorkInfosForUniqueWork("enqueueEvents").get()) {
                if (!info.getState().isFinished()) return false;
            }
            return true;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static List<JsonArray> posted() {
        return EventRoutes.posted(SdkTestSupport.backend());
    }

    private static List<Integer> sizesSince(int index) {
        List<Integer> sizes = new ArrayList<>();
        // Batch sizes in arrival order from the given index; for example, index 5 with two newer
        // batches gives their two sizes.
        for (JsonArray batch : posted().subList(index, posted().size())) sizes.add(batch.size());
        return sizes;
    }

    private static List<String> storedLabels() {
        List<String> labels = new ArrayList<>();
        // The list is copied before iterating because the back end adds to it.
        for (JsonObject event : new ArrayList<>(EventRoutes.stored(SdkTestSupport.backend(), Client.getUuid()))) {
            labels.add(event.get("label").getAsString());
        }
        return labels;
    }

    private static JsonObject storedEvent(String label) {
        for (JsonObject event : EventRoutes.stored(SdkTestSupport.backend(), Client.getUuid())) {
            if (event.get("label").getAsString().equals(label)) return event;
        }
        // The test fails here if no stored event has the label.
        throw new AssertionError("not stored: " + label);
    }

    private static List<String> appStartOrigins() {
        List<String> origins = new ArrayList<>();
        for (JsonObject event : EventRoutes.stored(SdkTestSupport.backend(), Client.getUuid())) {
            // origin is read for every event, but its string is taken only for app-started events.
            JsonElement origin = event.getAsJsonObject("params").get("origin");
            if (event.get("action").getAsString().equals("client.applicationStarted")) origins.add(origin.getAsString());
        }
        return origins;
    }
}
