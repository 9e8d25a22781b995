package com.ixlera.sdk;

import android.content.res.Resources;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;

import com.ixlera.sdk.event.TrackerParams;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Reports clicks on the clickable views of a view hierarchy. A view reports its clicks through
 * its accessibility delegate whether or not accessibility is on, so the tracker wraps that
 * delegate; the view's own click listener is left as it is.
 */
public class ViewInteractionTracker extends ViewTracker {

    /**
     * Views already wrapped, by any tracker, so that a view is never wrapped twice.
     */
    private static final Map<View, Boolean> trackedViews = new WeakHashMap<>();

    private final View view;

    public ViewInteractionTracker(View view) {
        this.view = view;
    }

    @Override
    public void setUp() {
        attach(view);
    }

    private void attach(View current) {
        if (current == null) {
            return;
        }
        if (current.isClickable()) {
            attachClickTracking(current);
        }
        if (current instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) current;
            for (int i = 0; i < group.getChildCount(); i++) {
                attach(group.getChildAt(i));
            }
        }
    }

    private void attachClickTracking(View clickable) {
        synchronized (trackedViews) {
            if (trackedViews.containsKey(clickable)) {
                return;
            }
            trackedViews.put(clickable, Boolean.TRUE);
        }
        // Before Android 10 the delegate cannot be read; views rarely have one of their own.
        final View.AccessibilityDelegate existingDelegate = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                ? clickable.getAccessibilityDelegate() : null;
        clickable.setAccessibilityDelegate(new View.AccessibilityDelegate() {
            @Override
            public void sendAccessibilityEvent(View host, int eventType) {
                if (eventType == AccessibilityEvent.TYPE_VIEW_CLICKED) {
                    trackClick(host);
                }
                if (existingDelegate != null) {
                    existingDelegate.sendAccessibilityEvent(host, eventType);
                } else {
                    super.sendAccessibilityEvent(host, eventType);
                }
            }
        });
    }

    private void trackClick(View clicked) {
        TrackerParams.Builder builder = new TrackerParams.Builder();
        try {
            builder.add("viewId", clicked.getContext().getResources().getResourceEntryName(clicked.getId()));
        } catch (Resources.NotFoundException exception) {
            builder.add("viewId", "unknown");
        }
        builder.add("viewScreen", clicked.getContext().getClass().getName());
        builder.add("viewType", clicked.getClass().getSimpleName());

        trackEvent(clicked.getContext().getClass(), "clicked", builder);
    }
}
