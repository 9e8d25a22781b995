/*
 * Checks that the uncaught-exception handler installed by startSdk turns a crash on any thread
 * into a client.applicationCrashed event, and still passes the exception to the handler that was
 * in place before. Each test crashes a fresh thread and joins it, waits until the event store has
 * a row, flushes, and then waits for the crash event on the test back end. crashEvents filters the
 * stored events by action. The second test counts from the number already stored, so only its own
 * crash is compared.
 */
package com.ixlera.sdk.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.ixlera.sdk.SdkTestSupport;
import com.ixlera.sdk.SqliteEventStore;
import com.ixlera.sdk.client.Client;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import stub.backend.EventRoutes;

/** Crash reporting: the handler Ixlera's start installs. */
@RunWith(RobolectricTestRunner.class)
public class TrackerCrashTest {

    @Test
    public void anUncaughtExceptionIsSentAsACrashEventAndThePreviousHandlerStillRuns() throws Exception {
        AtomicReference<Throwable> previous = new AtomicReference<>();
        // This handler is set before start so that the SDK's handler finds it as the previous one
        // to call.
        Thread.setDefaultUncaughtExceptionHandler((thread, ex) -> previous.set(ex));
        SdkTestSupport.startSdk();

        // A deep stack, as a crash in an app's UI code has.
        Thread crashing = new Thread(() -> recurse(300));
        crashing.start();
        // join returns after the thread has died, by which time the uncaught-exception handlers
        // have run on that thread.
        crashing.join();

        assertTrue(previous.get() instanceof IllegalStateException);
        // The wait for a stored row makes sure the crash event is in the store before the flush
        // sends it.
        SdkTestSupport.await(() -> SqliteEventStore.getInstance().getEventCount() > 0);
        Tracker.flush();
        SdkTestSupport.await(() -> crashEvents().size() == 1);
        JsonObject crash = crashEvents().get(0);
        JsonObject params = crash.getAsJsonObject("params");
        assertEquals("java.lang.IllegalStateException", crash.get("label").getAsString());
        assertEquals("java.lang.IllegalStateException", params.get("exception").getAsString());
        // The stack trace starts with the exception's class name followed by its message.
        assertTrue(params.get("stacktrace").getAsString().startsWith("java.lang.IllegalStateException: deep"));
        // The cause object names the method the exception was thrown from, which is recurse.
        assertEquals("recurse", params.getAsJsonObject("cause").get("methodName").getAsString());
    }

    @Test
    public void anExceptionWithoutMessageIsNamedByItsClassAlone() throws Exception {
        SdkTestSupport.startSdk();
        // Earlier crash events are counted so that only the new one is compared.
        int before = crashEvents().size();
        Thread crashing = new Thread(() -> {
            // The exception has no message, so the exception field holds just the class name.
            throw new UnsupportedOperationException();
        });
        crashing.start();
        crashing.join();

        SdkTestSupport.await(() -> SqliteEventStore.getInstance().getEventCount() > 0);
        Tracker.flush();
        SdkTestSupport.await(() -> crashEvents().size() == before + 1);
        assertEquals("java.lang.UnsupportedOperationException",
                crashEvents().get(before).getAsJsonObject("params").get("exception").getAsString());
    }

    private static void recurse(int depth) {
        if (depth == 0) throw new IllegalStateException("deep");
        recurse(depth - 1);
    }

    private static List<JsonObject> crashEvents() {
        List<JsonObject> crashes = new ArrayList<>();
        for (JsonObject event : new ArrayList<>(EventRoutes.stored(SdkTestSupport.backend(), Client.getUuid()))) {
            if (event.get("action").getAsString().equals("client.applicationCrashed")) crashes.add(event);
        }
        return crashes;
    }
}
