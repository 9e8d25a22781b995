/*
 * Holds the auto-tracking switches: whether it is on, which screen classes to skip, and how much
 * is tracked. By default it is off, the exclusion set is empty and the mode is SIMPLE.
 */
package com.ixlera.sdk.core.settings;

import com.ixlera.sdk.core.types.enums.TrackMode;

import java.util.Collection;
import java.util.HashSet;

public class AutoTrackingSettings {
    public boolean enabled = false;
    /**
     * Screens of these exact classes are not tracked.
     */
    public Collection<Class<?>> excludedClasses = new HashSet<>();
    private TrackMode trackMode = TrackMode.SIMPLE;

    public TrackMode getTrackMode() {
        return trackMode;
    }

    public void setTrackMode(TrackMode trackMode) {
        this.trackMode = trackMode;
    }
}
