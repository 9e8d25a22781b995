/*
 * Records screen visits and, optionally, view interactions by hooking Android activity and
 * fragment lifecycles. If auto tracking is enabled when the manager is constructed, it registers
 * application-wide activity callbacks. A started activity with a content view sends a "visited"
 * event for its class. Resuming a FragmentActivity registers fragment callbacks on its support
 * FragmentManager, and a resumed fragment with a view also sends a visited event. In FINE mode,
 * each resumed activity or fragment gets a rating-bar tracker and an interaction tracker. These
 * are stored under the owner's hashCode and dropped when that owner stops.
 */
package com.ixlera.sdk.event;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.ixlera.sdk.ActivityProvider;
import com.ixlera.sdk.LogUtil;
import com.ixlera.sdk.RatingBarTracker;
import com.ixlera.sdk.IxleraServices;
import com.ixlera.sdk.ViewInteractionTracker;
import com.ixlera.sdk.ViewTracker;
import com.ixlera.sdk.ViewTrackerEntry;
import com.ixlera.sdk.core.Ixlera;
import com.ixlera.sdk.core.types.enums.TrackMode;
import com.ixlera.sdk.event.model.interaction.AutoTrackingEvent;

import java.util.ArrayList;
import java.util.List;

class AutoTrackingManager {

    /**
     * FragmentManagers that already have callbacks registered; this prevents a second registration
     * when an activity resumes again.
     */
    private final List<FragmentManager> fragmentManagers = new ArrayList<>();
    /**
     * Trackers keyed by the hashCode of the activity or fragment that owns them;
     * removeListenersFor drops them by that key.
     */
    private final ArrayList<ViewTrackerEntry> actionListeners = new ArrayList<>();
    private final Application application;
    private final ActivityProvider viewDispatcher = IxleraServices.getActivityProvider();

    protected AutoTrackingManager(Application application) {
        this.application = application;

        // The setting is read once here, so enabling or disabling it later does not change whether
        // callbacks are registered.
        if (Ixlera.settings.tracker.autoTracking.enabled) {
            start();
        }
    }

    /**
     * Register activity callbacks.
     */
    private void registerActivityCallbacks() {
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityDestroyed(Activity activity) {
                try {
                    // An activity that is not a FragmentActivity makes this cast throw
                    // ClassCastException, which is caught and only logged.
                    FragmentManager fragmentManager = ((FragmentActivity) activity).getSupportFragmentManager();
                    fragmentManagers.remove(fragmentManager);
                } catch (RuntimeException ex) {
                    LogUtil.logTagged("IxleraAutotracking", ex.toString());
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {
                try {
                    FragmentManager fragmentManager = ((FragmentActivity) activity).getSupportFragmentManager();
                    registerFragmentCallbacks(fragmentManager);
                } catch (RuntimeException ex) {
                    LogUtil.logTagged("IxleraAutotracking", ex.toString());
                }

                // The mode is checked on every resume, and each resume attaches new trackers; the
                // matching onActivityStopped removes them.
                if (Ixlera.settings.tracker.autoTracking.getTrackMode() == TrackMode.FINE) {
                    trackActivity(activity);
                }
            }

            @Override
            public void onActivityStarted(Activity activity) {
                // Visits are reported on start, so returning to an activity that was stopped sends
                // another visited event.
                if (hasContentView(activity)) {
                    trackScreen(activity.getClass());
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {
                // The activity's hashCode is the same key trackActivity used when attaching, so
                // this drops exactly that activity's trackers.
                removeListenersFor(activity.hashCode());
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle bundle) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
            }
        });
    }

    /**
     * Attach view tracker to measure user interactions.
     */
    private void attachViewTracker(View view, int hashCode) {
        RatingBarTracker ratingBarTracker = new RatingBarTracker(view);
        ratingBarTracker.setUp();
        addActionListener(hashCode, ratingBarTracker);
    }

    /**
     * Start auto tracking.
     */
    private void start() {
        registerActivityCallbacks();
    }

    /**
     * Check if given activity instance contains view.
     */
    private boolean hasContentView(Activity activity) {
        return activity.findViewById(android.R.id.content).getRootView() != null;
    }

    /**
     * Register fragment lifecycle callbacks.
     */
    private void registerFragmentCallbacks(FragmentManager fragmentManager) {
        if (!fragmentManagers.contains(fragmentManager)) {
            // The true flag makes the registration recursive, so fragments nested in child
            // fragment managers also report to these callbacks.
            fragmentManager.registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
                @Override
                public void onFragmentDestroyed(FragmentManager fm, Fragment fragment) {
                    super.onFragmentDestroyed(fm, fragment);
                }

                @Override
                public void onFragmentResumed(FragmentManager fm, Fragment fragment) {
                    super.onFragmentResumed(fm, fragment);
                    // Fragment visits are reported on resume, whereas activity visits are reported
                    // on start.
                    if (hasFragmentView(fragment)) {
                        trackScreen(fragment.getClass());
                    }

                    if (Ixlera.settings.tracker.autoTracking.getTrackMode() == TrackMode.FINE) {
                        trackFragment(fragment);
                    }
                }

                @Override
                public void onFragmentStarted(FragmentManager fm, Fragment fragment) {
                    super.onFragmentStarted(fm, fragment);
                }

                @Override
                public void onFragmentStopped(FragmentManager fm, Fragment fragment) {
                    super.onFragmentStopped(fm, fragment);
                    removeListenersFor(fragment.hashCode());
                }
            }, true);
            // The manager is recorded only after registration, and it is removed from this list
            // when its activity is destroyed.
            fragmentManagers.add(fragmentManager);
        }
    }

    /**
     * Check if given Fragment instance contains view.
     */
    private boolean hasFragmentView(Fragment fragment) {
        return fragment.getView() != null;
    }

    /**
     * Track activity interactions.
     */
    private void trackActivity(Activity activity) {
        // The decor view covers the whole window, so both trackers see every view of the activity.
        View view = activity.getWindow().getDecorView();
        int hashCode = activity.hashCode();
        attachViewTracker(view, hashCode);
        trackView(view, hashCode);
    }

    /**
     * Track Fragment interactions.
     */
    private void trackFragment(Fragment fragment) {
        View view = fragment.getView();
        int hashCode = fragment.hashCode();
        attachViewTracker(view, hashCode);
        trackView(view, hashCode);
    }

    /**
     * Track view interactions.
     */
    private void trackView(View view, int hashCode) {
        ViewInteractionTracker viewTracker = new ViewInteractionTracker(view);
        viewTracker.setUp();
        addActionListener(hashCode, viewTracker);
    }

    /**
     * Track screen visited event.
     */
    private void trackScreen(Class aClass) {
        // Example: for an activity class named com.example.MainActivity, both the event value and
        // the "autotrackValue" param are "com.example.MainActivity".
        TrackerParams.Builder params = new TrackerParams.Builder();
        String valueKey = aClass.getName();
        params.add("autotrackValue", valueKey);
        AutoTrackingEvent autoTrackingEvent = AutoTrackingEvent.create(AutoTrackingEvent.AutoTrackerEventViewActionType.ViewTrackerEventViewActionTypeVisited,
                valueKey, params.build());
        // The event is built first and dropped here when excluded. The check matches Class objects
        // exactly, so a subclass of an excluded class is still tracked.
        if (!Ixlera.settings.tracker.autoTracking.excludedClasses.contains(aClass)) {
            Tracker.send(autoTrackingEvent);
        }
    }

    /**
     * Attach new view tracker.
     */
    private void addActionListener(int hashCode, ViewTracker viewTracker) {
        actionListeners.add(new ViewTrackerEntry(hashCode, viewTracker));
    }

    /**
     * Remove view tracker listener.
     */
    private void removeListenersFor(int hashCode) {
        // Matches are collected first and removed afterwards, because removing from
        // actionListeners inside the for-each loop would throw ConcurrentModificationException.
        List<ViewTrackerEntry> listenersToRemove = new ArrayList<>();
        for (ViewTrackerEntry listener : actionListeners) {
            if (listener.getOwnerHashCode() == hashCode) {
                listenersToRemove.add(listener);
            }
        }
        actionListeners.removeAll(listenersToRemove);
    }
}
