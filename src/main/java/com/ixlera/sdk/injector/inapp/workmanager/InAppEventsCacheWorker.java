/*
 * Worker that decodes one event from its input Data and adds it to the in-app events buffer
 * storage. Its input keys and tag are shared with InAppEventBufferHelper, which writes the JSON
 * and class name under these keys and observes works by the tag. Without an application context,
 * or if decoding throws, the work reports failure; a null decoded event still counts as success.
 */
package com.ixlera.sdk.injector.inapp.workmanager;

import android.content.Context;

import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.ixlera.sdk.LogUtil;
import com.ixlera.sdk.core.Ixlera;
import com.ixlera.sdk.event.Event;
import com.ixlera.sdk.injector.inapp.persistence.storage.eventsBuffer.IInAppEventsBufferStorage;
import com.ixlera.sdk.injector.inapp.persistence.storage.eventsBuffer.InAppEventsBufferStorage;

public class InAppEventsCacheWorker extends Worker {

    private boolean hasContext = false;

    /**
     * These keys must match what InAppEventBufferHelper.createInputData writes, or getString
     * returns null and decoding fails.
     */
    static final String INPUT_EVENT_KEY = "event_key";
    static final String INPUT_EVENT_CLASS_KEY = "event_class_key";
    static final String ADD_EVENT_TAG = "addEventTag";

    private IInAppEventsBufferStorage eventsBufferStorage;

    public InAppEventsCacheWorker(Context context, WorkerParameters params) {
        super(context, params);
        // The storage is fetched only when a context exists; otherwise it stays null and doWork
        // returns failure before using it.
        hasContext = isAppContextAvailable();
        if (hasContext) {
            eventsBufferStorage = InAppEventsBufferStorage.getInstance();
        }
    }

    @Override
    public ListenableWorker.Result doWork() {
        String serializedEvent = getInputData().getString(INPUT_EVENT_KEY);
        String eventClass = getInputData().getString(INPUT_EVENT_CLASS_KEY);
        try {
            if (hasContext) {
                // A null class name makes Class.forName throw, and a missing class throws
                // ClassNotFoundException; both end in the catch below and report failure.
                Event event = InAppEventBufferHelper.deserializeFromJson(serializedEvent, Class.forName(eventClass));
                if (event != null) {
                    cacheEvent(event);
                }
                // Success is reported even when Gson produced null, so the helper's listener still
                // counts this work as finished.
                return ListenableWorker.Result.success();
            } else {
                return ListenableWorker.Result.failure();
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            return ListenableWorker.Result.failure();
        }
    }

    private void cacheEvent(Event event) {
        // The logged count is read before adding, so it shows the size without this event.
        LogUtil.logWithSource(this, "Event InAppBuffer count = " + eventsBufferStorage.getEventCount());
        eventsBufferStorage.addUniqueEvent(event);
    }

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
}
