/*
 * Static entry point for event tracking. init must run first, because every other public method
 * uses the dispatcher that init creates. init also sends an AppStarted event when a connectivity
 * check reports internet access. send forwards an event to the dispatcher only if isTrackable
 * accepts it.
 */
package com.ixlera.sdk.event;

import android.app.Application;

import com.ixlera.sdk.ConnectivityCheckTask;
import com.ixlera.sdk.core.Ixlera;
import com.ixlera.sdk.core.net.IApiCall;

/**
 * This class provides user events functionality.
 */

public abstract class Tracker {
    private static EventDispatcher dispatcher;
    private static AutoTrackingManager autoTracking;

    private static void sendAppStartedEvent(String sourceLink) {
        boolean isInternetAvailable = true;
        try {
            // get() blocks the calling thread until the check finishes. If the check throws,
            // isInternetAvailable stays true and the event is still sent.
            isInternetAvailable = new ConnectivityCheckTask().execute(Ixlera.getApplicationContext()).get();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (isInternetAvailable) {
            // Creating an AppStartedTracker here also registers it with both notifiers.
            Event event = new AppStartedTracker().buildAppStartedEvent("APP_STARTED");
            Tracker.send(event);
        }
    }

    /**
     * Request immediate flush of all added events.
     */
    public static void flush() {
        dispatcher.flush();
    }

    /**
     * Initializes tracking. Can be called only once.
     */
    public static void init(String sourceLink, Application application) {
        // A second call throws ExceptionInInitializerError.
        if (dispatcher != null || autoTracking != null) {
             throw new ExceptionInInitializerError("Init method can be called only once");
        }

        autoTracking = new AutoTrackingManager(application);
        dispatcher = new EventDispatcher();
        sendAppStartedEvent(sourceLink);
    }

    /**
     * Send event.
     *
     * @param event event
     */
    public static void send(Event event) {
        if (isTrackable(event)) {
            dispatcher.dispatch(event);
        }
    }

    /**
     * Tries to send event immediately.
     *
     * @param event event
     */
    public static IApiCall sendImmediately(Event event) {
        return dispatcher.buildApiCall(event);
    }

    /**
     * Set custom email.
     *
     * @param customEmail custom email
     */
    public static void setCustomEmail(String customEmail) {
        dispatcher.setEmail(customEmail);
    }

    public static void setCustomIdentifier(String customIdentifier){
        dispatcher.setCustomIdentifier(customIdentifier);
    }

    private static boolean isTrackable(Event event) {
        // The SDK-wide switch is checked before anything else.
        if (!Ixlera.settings.sdk.isSDKEnabled()) {
            return false;
        }

        if (event == null) {
            return false;
        }

        // The exact class name is compared, so a subclass of AutoTrackingEvent is gated by the
        // general tracking flag rather than the auto-tracking flag.
        if (event.getClass().getName().equals("com.ixlera.sdk.event.model.interaction.AutoTrackingEvent")) {
            if (Ixlera.settings.tracker.autoTracking.enabled) {
                return true;
            }
        } else {
            if (Ixlera.settings.tracker.tracking.enabled) {
                return true;
            }
        }


        return false;
    }
}
