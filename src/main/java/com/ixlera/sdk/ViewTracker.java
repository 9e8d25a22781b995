package com.ixlera.sdk;

import com.ixlera.sdk.core.Ixlera;
import com.ixlera.sdk.event.Tracker;
import com.ixlera.sdk.event.TrackerParams;
import com.ixlera.sdk.event.model.interaction.AutoTrackingEvent;

/**
 * Base of the auto-tracking trackers that attach to a view hierarchy and report user actions on
 * its views as auto-tracking events.
 */
public abstract class ViewTracker {

    /**
     * Attaches the tracker to its views.
     */
    public abstract void setUp();

    /**
     * Sends an auto-tracking event for an action on a view of the given screen, labelled with the
     * screen's class name. Screens of excluded classes are not tracked.
     *
     * @param screenClass class of the activity the view belongs to
     * @param action      name of an {@link AutoTrackingEvent.AutoTrackerEventViewActionType}
     * @param params      params describing the view and the action
     */
    protected void trackEvent(Class<?> screenClass, String action, TrackerParams.Builder params) {
        if (Ixlera.settings.tracker.autoTracking.excludedClasses.contains(screenClass)) {
            return;
        }
        AutoTrackingEvent.AutoTrackerEventViewActionType actionType = AutoTrackingEvent.AutoTrackerEventViewActionType.fromName(action);
        if (actionType == null) {
            LogUtil.logWithSource(this, "Unknown auto-tracking action: " + action);
            return;
        }
        Tracker.send(AutoTrackingEvent.create(actionType, screenClass.getName(), params.build()));
    }
}
