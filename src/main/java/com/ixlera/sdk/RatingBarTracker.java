/*
 * Finds the RatingBars under a root view and wraps each bar's change listener, so every rating
 * change sends a "selected" tracking event before calling the listener that was set before.
 * collectRatingBars walks the view tree recursively, recording each new bar in ratingBars together
 * with a ViewState whose flag starts false. attachRatingListeners then hooks only bars whose flag
 * is still false and that the shared weak set accepts, and it sets the flag to true. This way
 * repeated setUp calls, or several trackers on overlapping views, do not wrap a bar twice.
 */
package com.ixlera.sdk;

import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;

import com.ixlera.sdk.event.TrackerParams;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

public class RatingBarTracker extends ViewTracker {

    /**
     * Both lists belong to this tracker and go with it; wrappedBars holds, weakly, every bar that
     * any tracker has wrapped.
     */
    private ArrayList<RatingBar> ratingBars = new ArrayList<>();
    private ArrayList<ViewState> ratingBarWrappers = new ArrayList<>();
    private static final Set<View> wrappedBars = Collections.newSetFromMap(new WeakHashMap<View, Boolean>());

    private View view;

    public RatingBarTracker(View view) {
        this.view = view;
    }

    /**
     * Collects first, then hooks every collected bar that is not yet marked and that no other
     * tracker has wrapped.
     */
    public void setUp() {
        collectRatingBars(ratingBars);
        attachRatingListeners();
    }

    public void attachRatingListeners() {

        for(ViewState ratingBar : ratingBarWrappers) {

            final RatingBar finalRatingBar = (RatingBar) ratingBar.getView();

            // If another tracker already wrapped the bar, add returns false and the flag stays
            // false. Each later call then tries again and still skips the bar.
            if(!ratingBar.getVisible() && wrappedBars.add(finalRatingBar)) {

                // Captures the listener present at wrap time. If the app later sets a new
                // listener, it replaces this wrapper and tracking for that bar stops.
                final RatingBar.OnRatingBarChangeListener existingListener = finalRatingBar.getOnRatingBarChangeListener();
                finalRatingBar.setOnRatingBarChangeListener(
                        new RatingBar.OnRatingBarChangeListener() {
                            @Override
                            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {

                                // The screen is reported as the class name of the bar's context,
                                // usually its Activity.
                                trackRatingSelected(ratingBar, ratingBar.getContext().getClass().getName(), rating, fromUser);

                                if (existingListener != null) {
                                    existingListener.onRatingChanged(ratingBar, rating, fromUser);
                                }
                            }
                        }
                );

                ratingBar.setVisible(true);
            }
        }

    }

    private void trackRatingSelected(View view, String screenClass, float rating, boolean fromUser) {

        TrackerParams.Builder builder = new TrackerParams.Builder();

        try {
            // getResourceEntryName throws NotFoundException for ids without a resource name, such
            // as View.NO_ID, and those are reported as "unknown".
            builder.add("viewId", view.getContext().getResources().getResourceEntryName(view.getId()));
        } catch (Resources.NotFoundException exception) {
            builder.add("viewId", "unknown");
        }

        builder.add("viewScreen", screenClass);
        builder.add("viewType", view.getClass().getSimpleName());
        builder.add("rating", rating);
        builder.add("fromUser", fromUser);

        trackEvent(view.getContext().getClass(), "selected", builder);
    }

    private void collectRatingBars(ArrayList<RatingBar> ratingBars) {

        // A root that is itself a RatingBar is handled by the else branch; a root group is only
        // searched through its children.
        if(view instanceof ViewGroup) {

            collectRatingBarsFromGroup((ViewGroup) view, ratingBars);
        } else {

            collectRatingBar(view, ratingBars);
        }
    }

    private void collectRatingBar(View view, ArrayList<RatingBar> ratingBars) {

        if(view instanceof RatingBar && isNotYetCollected(ratingBars, view)) {

            ratingBars.add((RatingBar) view);
            ratingBarWrappers.add(new ViewState(false, view));
        }
    }

    private void collectRatingBarsFromGroup(ViewGroup group, ArrayList<RatingBar> ratingBars) {

        if (group != null) {
            final int groupChildCount = group.getChildCount();

            for (int i = 0; i < groupChildCount; i++) {
                final View v = group.getChildAt(i);

                // Groups are searched before the RatingBar test. Since RatingBar is not a
                // ViewGroup, every bar at any depth reaches the else branch.
                if (v instanceof ViewGroup) {

                    collectRatingBarsFromGroup((ViewGroup) v, ratingBars);
                } else if (v instanceof RatingBar && isNotYetCollected(ratingBars, v)) {

                    ratingBars.add((RatingBar) v);
                    ratingBarWrappers.add(new ViewState(false, v));
                }
            }
        }
    }

    private boolean isNotYetCollected(ArrayList<RatingBar> collected, View view) {
        // contains is a linear search using View equality, which is identity, so collecting n bars
        // takes on the order of n² comparisons.
        return !collected.contains(view);
    }
}
