/*
 * Reads every event in the in-app buffer, runs campaign matching on each one, then removes the
 * processed events from the buffer. The storage and operations manager are fetched in the
 * constructor only when an application context is available; without one, the work fails at once.
 * Any exception during matching or removal is printed and reported as a failure.
 */
package com.ixlera.sdk.injector.inapp.workmanager;

import android.content.Context;

import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.ixlera.sdk.BufferedEvent;
import com.ixlera.sdk.core.Ixlera;
import com.ixlera.sdk.event.Event;
import com.ixlera.sdk.injector.inapp.IInAppOperationsManager;
import com.ixlera.sdk.injector.inapp.InAppOperationsManager;
import com.ixlera.sdk.injector.inapp.persistence.storage.eventsBuffer.IInAppEventsBufferStorage;
import com.ixlera.sdk.injector.inapp.persistence.storage.eventsBuffer.InAppEventsBufferStorage;

import java.util.List;

public class InAppEventsCacheReleaseWorker extends Worker {
    /**
     * Set once in the constructor; when false, both collaborator fields stay null and doWork must
     * not touch them.
     */
    private boolean hasContext = false;

    /**
     * Unique work name used by the helper, so only one release chain exists at a time.
     */
    static final String TRIGGER_CACHED_EVENTS_NAME = "TRIGGER_CACHED_EVENTS_NAME";

    private IInAppEventsBufferStorage eventsBufferStorage;
    private IInAppOperationsManager operationsManager;

    public InAppEventsCacheReleaseWorker(Context context, WorkerParameters params) {
        super(context, params);
        hasContext = isAppContextAvailable();
        if (hasContext) {
            eventsBufferStorage = InAppEventsBufferStorage.getInstance();
            operationsManager = InAppOperationsManager.getInstance();
        }
    }

    /**
     * A NullPointerException thrown while getting the SDK context is treated the same as a null
     * context.
     */
    private boolean isAppContextAvailable() {
        boolean hasContext = false;
        try {
            if (Ixlera.getApplicationContext() != null) {
                hasContext = true;
            }
        } catch (NullPointerException e) {
            //hasContext stays false
        }
        return hasContext;
    }

    @Override
    public ListenableWorker.Result doWork() {
        try {
            if (hasContext) {
                List<BufferedEvent> events = eventsBufferStorage.getEvents();
                for (BufferedEvent bufferedEvent : events) {
                    Event event = bufferedEvent.getEvent();
                    // Buffered entries with no event are skipped but still removed with the rest
                    // of the list.
                    if (event != null) {
                        operationsManager.checkMatchingCampaigns(event);
                    }
                }
                // Runs only after every event was matched; if matching throws partway, removal is
                // skipped, the events stay buffered and the work fails.
                eventsBufferStorage.removeEvents(events);
                return ListenableWorker.Result.success();
            } else {
                return ListenableWorker.Result.failure();
            }
        }catch (Throwable e){
            e.printStackTrace();
            return ListenableWorker.Result.failure();
        }
    }
}
