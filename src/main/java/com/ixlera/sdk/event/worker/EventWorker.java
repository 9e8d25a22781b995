/*
 * Runs as a WorkManager job that either stores one event passed in its input data, sending once
 * the queue reaches the minimum batch size, or flushes the whole stored queue on request. Sending
 * loads batches of at most maxBatchSize from the store and corrects their times with the server
 * time synchronizer. It posts them through the events API and deletes the stored events that the
 * server accepted or rejected for good. An application-started event is sent alone and, on
 * success, notifies AppStartedNotifier. A connection failure, an unauthorized reply or an error
 * that cannot be traced to single events ends the run, leaving the rest stored for a later job.
 */
package com.ixlera.sdk.event.worker;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.ixlera.sdk.BufferedEvent;
import com.ixlera.sdk.DebugLogger;
import com.ixlera.sdk.EventApi2;
import com.ixlera.sdk.EventApiService;
import com.ixlera.sdk.EventManager;
import com.ixlera.sdk.EventQueue;
import com.ixlera.sdk.LogUtil;
import com.ixlera.sdk.ServerTimeSynchronizer;
import com.ixlera.sdk.SqliteEventStore;
import com.ixlera.sdk.core.Ixlera;
import com.ixlera.sdk.error.ApiError;
import com.ixlera.sdk.error.ApiErrorBody;
import com.ixlera.sdk.error.ApiErrorCause;
import com.ixlera.sdk.event.Event;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.ResponseBody;

import retrofit2.Response;

public class EventWorker extends Worker {

    private EventApi2 api;
    private EventManager storage;
    private ServerTimeSynchronizer timeSync;

    /**
     * True only if the SDK application context was reachable when WorkManager built the worker.
     * When false, the three services are never fetched and doWork fails at once.
     */
    private final boolean initialized;

    public EventWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
        // Assigns and tests in one expression, so the final field is set exactly once on both
        // paths.
        if (initialized = isAppContextAvailable()) {
            api = EventApiService.getInstance();
            storage = SqliteEventStore.getInstance();
            timeSync = ServerTimeSynchronizer.getInstance();
        }
    }

    /**
     * @see Worker#doWork()
     */
    @NonNull
    @Override
    public Result doWork() {
        if (!initialized) {
            return Result.failure();
        }
        // EVENT_WORKER_ACTION picks the job, while EVENT_KEY and EVENT_KEY_CLASS carry the
        // serialized event and the name of its class for deserialization.
        String action = getInputData().getString("EVENT_WORKER_ACTION");
        String key = getInputData().getString("EVENT_KEY");
        String keyClass = getInputData().getString("EVENT_KEY_CLASS");
        // Any action other than add_event or flush does nothing and still reports success.
        if ("add_event".equals(action)) {
            Event event = null;
            try {
                //noinspection unchecked
                event = EventQueue.deserializeEvent(key, Class.forName(keyClass));
            } catch (Exception ex) {
                // A failure to load the class or to deserialize clears every stored event, not
                // only this one, and the work fails.
                ex.printStackTrace();
                DebugLogger.logInfo("Removing events...");
                storage.removeEvents();
                return Result.failure();
            }
            if (event != null) {
                enqueueEvent(event);
            }
        } else if ("flush".equals(action)) {
            sendEvents(true);
        }
        return Result.success();
    }

    private void enqueueEvent(@NonNull final Event item) {
        // Sending is tried only when the store reports the event as newly added, so a duplicate
        // rejected by addUniqueEvent triggers nothing.
        LogUtil.logWithSource(this, "Event count = " + storage.getEventCount());
        final boolean added = storage.addUniqueEvent(item);
        if (added) {
            sendEvents(false);
        }
    }

    /**
     * With forced false, this sends only once at least minBatchSize events are stored. For
     * example, with minBatchSize 10 and 7 events stored it returns without sending, while a flush
     * sends all 7.
     */
    private void sendEvents(boolean forced) {
        long queuedEventsCount = storage.getEventCount();
        DebugLogger.logInfo("Events queue size: " + queuedEventsCount);
        // When backend time sync is required but not yet done, this run only starts
        // synchronization and sends nothing, so no event goes out with an uncorrected time. The
        // events wait for a later trigger.
        if (!timeSync.isSynced() && Ixlera.settings.tracker.isBackendTimeSyncRequired) {
            timeSync.synchronize();
            return;
        }
        boolean flushCondition = forced || queuedEventsCount >= Ixlera.settings.tracker.minBatchSize;
        if (!flushCondition) {
            return;
        }
        DebugLogger.logInfo("Sending events started");
        // Each pass sends one batch and then re-reads the count, so the loop ends when the store
        // is empty or a pass fails.
        while (queuedEventsCount > 0) {
            boolean containsStartedEvent = false;
            BufferedEvent startedEvent = null;
            List<BufferedEvent> queuedEvents = storage.getEvents(Ixlera.settings.tracker.maxBatchSize);
            List<Event> eventsList = new ArrayList<>(queuedEvents.size());
            for (BufferedEvent bufferedEvent : queuedEvents) {
                Event event = bufferedEvent.getEvent();
                Date createdAt = event.getEventTime();
                createdAt = timeSync.adjustDate(createdAt);
                event.setEventTime(createdAt);
                // An application-started event stops the scan, and events collected before it are
                // not sent in this pass. For example, a batch A, B, started, C sends only the
                // started event; once it is removed, the next pass loads the remaining events
                // again.
                if (event.getAction() != null && event.getAction().equals("client.applicationStarted")) {
                    containsStartedEvent = true;
                    startedEvent = bufferedEvent;
                    break;
                }
                eventsList.add(event);
            }
            Response<ResponseBody> response;
            try {
                // Any exception, such as no network, ends the whole run without removing events,
                // so a later job retries them.
                response = sendRequest(containsStartedEvent, startedEvent, eventsList);
            } catch (Exception ex) {
                ex.printStackTrace();
                LogUtil.logError(this, "Failed to send events: " + ex.getMessage());
                DebugLogger.logWarning("Sending events failed due to connection error");
                return;
            }
            boolean success = false;
            if (response.isSuccessful()) {
                onSendSucceeded(containsStartedEvent, startedEvent, queuedEvents);
                success = true;
            } else if (handleSendError(response, containsStartedEvent ? Collections.singletonList(startedEvent) : queuedEvents)) {
                success = true;
            }
            // Stops when the error could not be resolved, since the same events would otherwise be
            // read and resent forever.
            if (!success) {
                return;
            }
            queuedEventsCount = storage.getEventCount();
        }
        DebugLogger.logInfo("Sending events finished");
    }

    @NonNull
    private Response<ResponseBody> sendRequest(boolean containsStartedEvent, BufferedEvent startedEvent, List<Event> eventsList) {
        Response<ResponseBody> response;
        if (containsStartedEvent) {
            // blockingFirst waits on the worker thread for the first emitted response and rethrows
            // a stream error into the caller's catch.
            response = api.sendEvents(Collections.singletonList(startedEvent.getEvent())).blockingFirst();
        } else {
            response = api.sendEvents(eventsList).blockingFirst();
        }
        return response;
    }

    private void onSendSucceeded(boolean containsStartedEvent, BufferedEvent startedEvent, List<BufferedEvent> queuedEvents) {
        if (containsStartedEvent) {
            storage.removeEvent(startedEvent);
            com.ixlera.sdk.AppStartedNotifier.getInstance().onAppStartedEventSent();
        } else {
            storage.removeEvents(queuedEvents);
        }
        DebugLogger.logInfo("Sending events succeed");
    }

    /**
     * Returns true when the rejected events were dealt with so the loop may continue, and false to
     * stop sending. Only BAD_REQUEST can return true; UNAUTHORIZED and every other category leave
     * the events stored.
     */
    private boolean handleSendError(Response<ResponseBody> response, List<BufferedEvent> queuedEvents) {
        LogUtil.logError(this, "Failed to send events. Server error: " + response.code());
        ApiError apiError = new ApiError(response);
        switch (apiError.getHttpErrorCategory()) {
            case UNAUTHORIZED:
                DebugLogger.logWarning("Sending events failed due to invalid Api Key");
                return false;
            case BAD_REQUEST:
                ApiErrorBody errorBody = apiError.getErrorBody();
                try {
                    // A null error body makes this line throw NullPointerException, which the
                    // catch below turns into false.
                    List<ApiErrorCause> errorCauses = errorBody.getErrorCauses();
                    // remove events when no causes are given
                    if (errorCauses.isEmpty()) {
                        // The whole batch is dropped, and control falls through to return true.
                        storage.removeEvents(queuedEvents);
                    }
                    // Each cause names one bad event. The first cause without a field, or without
                    // a list index in it, returns false, although events named by earlier causes
                    // are already removed.
                    for (ApiErrorCause cause : errorCauses) {
                        String causeField = cause.getField();
                        if (causeField != null) {
                            // Matches fields like "list[3]"; substring(5, length - 1) of "list[3]"
                            // gives "3", the position in the list sent.
                            Pattern pattern = Pattern.compile("\\blist\\b\\[\\d+]");
                            Matcher matcher = pattern.matcher(causeField);
                            if (matcher.find()) {
                                // An index beyond the sent list throws IndexOutOfBoundsException,
                                // which the catch below treats as a failure.
                                int detailEventPos = Integer.parseInt(matcher.group().substring(5, matcher.group().length() - 1));
                                DebugLogger.logWarning("Sending event:\n" + queuedEvents.get(detailEventPos).getEvent() + "\nfailed with message: " + cause.getMessage());
                                // remove event that regards to error cause
                                storage.removeEvent(queuedEvents.get(detailEventPos));
                            } else {
                                return false;
                            }
                        } else {
                            return false;
                        }
                    }
                } catch (Exception ex) {
                    LogUtil.logWithSource(this, ex.toString());
                    if (errorBody != null) {
                        DebugLogger.logWarning(errorBody.toString());
                    }
                    return false;
                }
                DebugLogger.logWarning("Sending events failed");
                // Only the events named by causes were removed. The valid ones stay stored, and
                // the next loop pass resends them.
                return true;
        }
        return false;
    }

    /**
     * A NullPointerException from the context lookup counts as a missing context, so the worker is
     * marked uninitialized.
     */
    private boolean isAppContextAvailable() {
        boolean isAtLeastOnceInit;
        try {
            isAtLeastOnceInit = Ixlera.getApplicationContext() != null;
        } catch (NullPointerException ex) {
            isAtLeastOnceInit = false;
        }
        return isAtLeastOnceInit;
    }
}
