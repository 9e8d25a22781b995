/*
 * Checks that when the test back end is stopped, flushed events stay in the SQLite store and
 * sendImmediately reports a network error. The test first waits until the store holds two rows and
 * the unique enqueueEvents work has finished. Only then does it stop the back end, so later sends
 * can fail only at the connection. workFinished reads WorkManager's infos for that unique work and
 * is true when each one is finished, which also holds when there are none.
 */
package com.ixlera.sdk.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ixlera.sdk.SdkTestSupport;
import com.ixlera.sdk.SqliteEventStore;
import com.ixlera.sdk.core.Ixlera;
import com.ixlera.sdk.error.ApiError;
import com.ixlera.sdk.error.ErrorType;
import com.ixlera.sdk.event.model.CustomEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

/** Sending while the back end cannot be reached. */
@RunWith(RobolectricTestRunner.class)
public class TrackerOfflineTest {

    @Test
    public void withoutAConnectionTheRowsStayAndSendImmediatelyReportsTheError() {
        SdkTestSupport.startSdk();
        Tracker.send(new CustomEvent("test.offline", "kept"));
        // Two rows are expected, the custom event plus one more already queued; the count shows
        // nothing has been sent yet.
        SdkTestSupport.await(() -> SqliteEventStore.getInstance().getEventCount() == 2 && workFinished());
        SdkTestSupport.backend().stop();

        Tracker.flush();
        SdkTestSupport.await(TrackerOfflineTest::workFinished);
        // The failed send leaves both rows in place.
        assertEquals(2, SqliteEventStore.getInstance().getEventCount());

        AtomicReference<ApiError> error = new AtomicReference<>();
        // A null success listener is passed because only the error matters here.
        Tracker.sendImmediately(new CustomEvent("test.offline", "now")).execute(null, error::set);
        SdkTestSupport.await(() -> error.get() != null);
        assertEquals(ErrorType.NETWORK_ERROR, error.get().getErrorType());
    }

    private static boolean workFinished() {
        try {
            return androidx.work.WorkManager.getInstance(Ixlera.getApplicationContext())
                    .getWorkInfosForUniqueWork("enqueueEvents").get().stream().allMatch(info -> info.getState().isFinished());
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
