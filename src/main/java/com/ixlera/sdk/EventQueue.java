package com.ixlera.sdk;

import androidx.work.v_2;

import com.ixlera.sdk.core.Ixlera;
import com.ixlera.sdk.event.Event;
import com.ixlera.sdk.event.worker.EventWorker;

/**
 * Events travel as serialized JSON in work input data and are processed by EventWorker.
 */
public class EventQueue
{
    private final v_2 workManager;

    public EventQueue() {
        workManager = v_2.g(Ixlera.getApplicationContext());
    }

    /**
     * Serializes event to JSON string
     * @param event {@link Event}
     * @return JSON String
     */
    public static String serializeEvent(Event event) {
        b9.e_2 gson = SdkConfig.getInstance().getGson();
        return gson.r(event);
    }

    public void enqueueEvent(Event event)
    {
        androidx.work.c_2 constraints = new androidx.work.c_2.a_2()
                .b(androidx.work.m_2.NOT_REQUIRED)
                .a();

        androidx.work.n_2 work = new androidx.work.n_2.a_2(EventWorker.class)
                .e(constraints)
                .f(buildWorkData(event, "add_event"))
                .b();

        // Adds and flushes share the name "enqueueEvents" with APPEND, so each request is queued
        // behind the ones enqueued before it.
        workManager.e("enqueueEvents", androidx.work.f_2.APPEND, work);
    }

    public void flushEvents() {

        androidx.work.c_2 constraints = new androidx.work.c_2.a_2()
                .b(androidx.work.m_2.NOT_REQUIRED)
                .a();

        androidx.work.n_2 work = new androidx.work.n_2.a_2(EventWorker.class)
                .e(constraints)
                .f(buildWorkData(null, "flush"))
                .b();

        workManager.e("enqueueEvents", androidx.work.f_2.APPEND, work);
    }

    /**
     * The action key is always set. Event keys are added only when an event is given, so a flush
     * carries just the action.
     */
    private androidx.work.e_2 buildWorkData(Event event, String action)
    {
        androidx.work.e_2.a_2 builder = new androidx.work.e_2.a_2();

        builder.d("EVENT_WORKER_ACTION", action);

        if(event != null)
        {
            String serializedEvent = serializeEvent(event);

            builder.d("EVENT_KEY", serializedEvent);

            // The class name lets the event be rebuilt with deserializeEvent. Anonymous and local
            // classes have a null canonical name.
            String eventClass = event.getClass().getCanonicalName();
            builder.d("EVENT_KEY_CLASS", eventClass);
        }

        return builder.a();
    }

    /**
     * Deserializes JSON to {@link Event} object
     * @param eventJSON JSON string
     * @param eventClass {@link Event} class
     * @return {@link Event} object
     */
    public static Event deserializeEvent(String eventJSON, Class eventClass) {
        // Uses the same Gson configuration as serializeEvent, so dates round-trip in one format.
        b9.e_2 gson = SdkConfig.getInstance().getGson();
        return (Event) gson.j(eventJSON, eventClass);
    }

}
