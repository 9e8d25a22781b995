package com.ixlera.sdk;

/**
 * Hands out the SDK's shared services.
 */
public final class IxleraServices {

    private static final ActivityProvider activityProvider = new LifecycleActivityProvider();

    private IxleraServices() {
    }

    /**
     * The one activity provider; it knows activities once it has been initialized with the
     * application.
     */
    public static ActivityProvider getActivityProvider() {
        return activityProvider;
    }
}
