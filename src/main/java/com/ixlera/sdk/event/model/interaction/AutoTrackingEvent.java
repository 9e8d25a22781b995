package com.ixlera.sdk.event.model.interaction;

import com.ixlera.sdk.event.Event;
import com.ixlera.sdk.event.TrackerParams;

/**
 * An event of automatic tracking: a screen visited or a view interacted with. Tracker lets it
 * through under the auto-tracking setting by this class's exact name.
 */
public class AutoTrackingEvent extends Event {

    private AutoTrackingEvent(String action, String label, TrackerParams params) {
        super("interaction", action, label, params);
    }

    /**
     * @param actionType what happened; gives the action "autoTracking.&lt;name&gt;"
     * @param value      what it happened to, e.g. the screen's class name; used as the label
     * @param params     event params
     */
    public static AutoTrackingEvent create(AutoTrackerEventViewActionType actionType, String value, TrackerParams params) {
        return new AutoTrackingEvent("autoTracking." + actionType.getName(), value, params);
    }

    public enum AutoTrackerEventViewActionType {
        ViewTrackerEventViewActionTypeVisited("visited"),
        ViewTrackerEventViewActionTypeClicked("clicked"),
        ViewTrackerEventViewActionTypeSelected("selected");

        private final String name;

        AutoTrackerEventViewActionType(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }

        /**
         * Returns the type with the given name, or null when there is none.
         */
        public static AutoTrackerEventViewActionType fromName(String name) {
            for (AutoTrackerEventViewActionType type : values()) {
                if (type.name.equals(name)) {
                    return type;
                }
            }
            return null;
        }
    }
}
