package com.ixlera.sdk;

/**
 * A view tracker together with the hash code of the activity or fragment that owns its views.
 */
public class ViewTrackerEntry {

    private final int ownerHashCode;
    private final ViewTracker viewTracker;

    public ViewTrackerEntry(int ownerHashCode, ViewTracker viewTracker) {
        this.ownerHashCode = ownerHashCode;
        this.viewTracker = viewTracker;
    }

    public int getOwnerHashCode() {
        return ownerHashCode;
    }

    public ViewTracker getViewTracker() {
        return viewTracker;
    }
}
