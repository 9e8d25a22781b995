/*
 * Registers itself once for the application's activity lifecycle callbacks and derives two things
 * from them. One is the latest created, started or resumed activity, held weakly so it is not kept
 * alive. The other is a count of started activities. The count going from 0 to 1 calls
 * onForeground on each UI state listener, and going back to 0 calls onBackground. Switching
 * between two of the app's activities, where the next starts before the previous stops, therefore
 * fires neither.
 */
package com.ixlera.sdk;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The ActivityProvider of the SDK: follows the application's activity lifecycle to know the
 * current activity and whether the application is in the foreground.
 */
class LifecycleActivityProvider implements ActivityProvider, Application.ActivityLifecycleCallbacks {

    private final List<UiStateListener> listeners = new CopyOnWriteArrayList<>();
    private WeakReference<Activity> currentActivity = new WeakReference<>(null);
    private Application application;
    private int startedActivities = 0;

    @Override
    public synchronized void initialize(Application application) {
        // A second initialize is ignored, so the callbacks are never registered twice and the
        // started count is not doubled.
        if (this.application != null) {
            return;
        }
        this.application = application;
        application.registerActivityLifecycleCallbacks(this);
    }

    @Override
    public Activity getCurrentActivity() {
        return currentActivity.get();
    }

    @Override
    public void registerUiStateListener(UiStateListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        currentActivity = new WeakReference<>(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        currentActivity = new WeakReference<>(activity);
        startedActivities++;
        if (startedActivities == 1) {
            for (UiStateListener listener : listeners) {
                listener.onForeground();
            }
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = new WeakReference<>(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // The guard keeps the count from going negative when a stop arrives for an activity that
        // started before initialize.
        if (startedActivities > 0) {
            startedActivities--;
            if (startedActivities == 0) {
                for (UiStateListener listener : listeners) {
                    listener.onBackground();
                }
            }
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // The reference is cleared only when the destroyed activity is still the current one, so a
        // later activity stays current.
        if (currentActivity.get() == activity) {
            currentActivity = new WeakReference<>(null);
        }
    }
}
