/*
 * Hands in-app events to WorkManager so they are buffered in the background, and later releases
 * the buffer. Saving serializes an event into the worker input as JSON plus its class name, and
 * queues an InAppEventsCacheWorker on one shared unique chain, so saves run one after another. A
 * listener can watch every work tagged with the worker's add tag and is called when all of them
 * have succeeded. Releasing queues an InAppEventsCacheReleaseWorker that matches the buffered
 * events against campaigns.
 */
package com.ixlera.sdk.injector.inapp.workmanager;

import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.Observer;
import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.ixlera.sdk.SdkConfig;
import com.ixlera.sdk.core.Ixlera;
import com.ixlera.sdk.event.Event;

import java.util.List;

public class InAppEventBufferHelper {

    /**
     * Bound to the SDK's application context in the constructor, so Ixlera must already hold a
     * context when this helper is created.
     */
    private final WorkManager workManager;

    public InAppEventBufferHelper() {
        workManager = WorkManager.getInstance(Ixlera.getApplicationContext());
    }

    /**
     * The class must be an Event subtype or the cast throws ClassCastException; Gson returns null
     * for null JSON, which callers check for.
     */
    public static Event deserializeFromJson(String json, Class<?> eventClass) {
        return (Event) SdkConfig.getInstance().getGson().fromJson(json, eventClass);
    }

    public static String serializeToJson(Event event) {
        return SdkConfig.getInstance().getGson().toJson(event);
    }

    /**
     * A null event yields empty Data, so the worker later reads a null class name, Class.forName
     * fails, and the work ends as a failure. WorkManager caps Data size, so a very large
     * serialized event makes build throw.
     */
    private Data createInputData(Event event) {
        Data.Builder builder = new Data.Builder();
        if (event != null) {
            builder.putString(InAppEventsCacheWorker.INPUT_EVENT_KEY, serializeToJson(event));
            builder.putString(InAppEventsCacheWorker.INPUT_EVENT_CLASS_KEY, event.getClass().getName());
        }
        return builder.build();
    }

    public void saveEventForInAppBuffer(Event event) {
        final OneTimeWorkRequest request =
                new OneTimeWorkRequest.Builder(InAppEventsCacheWorker.class)
                        .setInputData(createInputData(event))
                        .addTag(InAppEventsCacheWorker.ADD_EVENT_TAG)
                        .build();

            // APPEND puts this request after any unfinished work in the same chain, so events are
            // stored in the order they were saved.
            workManager.enqueueUniqueWork("enqueueInAppEventsBuffer", ExistingWorkPolicy.APPEND, request);
    }

    public void setSavingEventCallback(final IInAppEventBufferListener listener) {
        // LiveData.observeForever must be called on the main thread, so registration is posted to
        // the main looper and may run after this method returns.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                workManager.getWorkInfosByTagLiveData(InAppEventsCacheWorker.ADD_EVENT_TAG).observeForever(new Observer<List<WorkInfo>>() {
                    @Override
                    public void onChanged(List<WorkInfo> list) {
                        notifyIfAllSucceeded(listener, list);
                    }

                    // notifies only when there is at least one work and every work has succeeded
                    private void notifyIfAllSucceeded(IInAppEventBufferListener listener, List<WorkInfo> list) {
                        // Starting at false means an empty list never notifies; any state other
                        // than SUCCEEDED, such as ENQUEUED or RUNNING, clears the flag and stops
                        // the scan.
                        boolean allSucceeded = false;
                        for (WorkInfo workInfo : list) {
                            if(workInfo.getState() != null && workInfo.getState() == WorkInfo.State.SUCCEEDED){
                                allSucceeded = true;
                            }else {
                                allSucceeded = false;
                                break;
                            }
                        }
                        if (allSucceeded) {
                            listener.onEventAddedWorkFinished();
                        }
                    }
                });
            }
        });
    }

    public void triggerCachedEvents() {
        OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(InAppEventsCacheReleaseWorker.class).build();
        // REPLACE cancels any pending or running release work with this name, so repeated triggers
        // collapse into one run over the buffer.
        workManager.beginUniqueWork(InAppEventsCacheReleaseWorker.TRIGGER_CACHED_EVENTS_NAME, ExistingWorkPolicy.REPLACE, request).enqueue();
    }

}
