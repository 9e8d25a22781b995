package com.ixlera.sdk;

import android.app.Activity;
import android.app.Application;

/**
 * Provides the current {@link Activity} and UI state changes.
 */
public interface ActivityProvider {
    /**
     * Initializes the provider with the application.
     *
     * @param application the Android application
     */
    void initialize(Application application);

    /**
     * Returns the current activity.
     */
    Activity getCurrentActivity();

    /**
     * Registers a listener to receive UI state changes.
     *
     * @param listener the listener to register
     */
    void registerUiStateListener(UiStateListener listener);
}
