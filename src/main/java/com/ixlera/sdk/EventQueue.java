package com.ixlera.sdk;

import androidx.work.WorkManager;
import androidx.work.Constraints;
import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import com.google.gson.Gson;

import com.ixlera.sdk.core.Ixlera;
import com.ixlera.sdk.event.Event;
import com.ixlera.sdk.event.worker.EventWorker;

/**
 * Events travel as serialized JSON in work input data and are processed by EventWorker.
 */
public class EventQueue
{
    private final WorkManager workManager;

    public EventQueue() {
        workManager = WorkManager.getInstance(Ixlera.getApplicationContext());
    }

    /**
     * Serializes event to JSON string
     * @param event {@link Event}
     * @return JSON String
     */
    public static String serializeEvent(Event event) {
        Gson gson = SdkConfig.getInstance().getGson();
        return gson.toJson(event);
    }

    public void enqueueEvent(Event event)
    {
        Constraints constraints = new Constraints.Builder()
                .setRequiredNetworkType(NetworkType.NOT_REQUIRED)
                .build();

        OneTimeWorkRequest work = new OneTimeWorkRequest.Builder(EventWorker.class)
                .setConstraints(constraints)
                .setInputData(buildWorkData(event, "add_event"))
                .build();

        // Adds and flushes share the name "enqueueEvents" with APPEND, so each request is queued
        // behind the ones enqueued before it.
        workManager.enqueueUniqueWork("enqueueEvents", ExistingWorkPolicy.APPEND, work);
    }

    public void flushEvents() {

        Constraints constraints = new Constraints.Builder()
                .setRequiredNetworkType(NetworkType.NOT_REQUIRED)
                .build();

        OneTimeWorkRequest work = new OneTimeWorkRequest.Builder(EventWorker.class)
                .setConstraints(constraints)
                .setInputData(buildWorkData(null, "flush"))
                .build();

        workManager.enqueueUniqueWork("enqueueEvents", ExistingWorkPolicy.APPEND, work);
    }

    /**
     * The action key is always set. Event keys are added only when an event is given, so a flush
     * carries just the action.
     */
    private Data buildWorkData(Event event, String action)
    {
        Data.Builder builder = new Data.Builder();

        builder.putString("EVENT_WORKER_ACTION", action);

        if(event != null)
        {
            String serializedEvent = serializeEvent(event);

            builder.putString("EVENT_KEY", serializedEvent);

            // The class name lets the event be rebuilt with deserializeEvent. It is the binary
            // name, which Class.forName reads back for nested classes too.
            String eventClass = event.getClass().getName();
            builder.putString("EVENT_KEY_CLASS", eventClass);
        }

        return builder.build();
    }

    /**
     * Deserializes JSON to {@link Event} object
     * @param eventJSON JSON string
     * @param eventClass {@link Event} class
     * @return {@link Event} object
     */
    public static Event deserializeEvent(String eventJSON, Class eventClass) {
        // Uses the same Gson configuration as serializeEvent, so dates round-trip in one format.
        Gson gson = SdkConfig.getInstance().getGson();
        return (Event) gson.fromJson(eventJSON, eventClass);
    }

}
