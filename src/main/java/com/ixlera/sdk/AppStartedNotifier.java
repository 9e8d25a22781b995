/*
 * A process-wide singleton that keeps its listeners in a copy-on-write list, so
 * onAppStartedEventSent can iterate while others register. Each listener receives this notifier as
 * the source and a fresh empty map.
 */
package com.ixlera.sdk;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Tells its listeners that the application-started event has been sent.
 */
public class AppStartedNotifier implements ListenerRegistry2 {

    private static final AppStartedNotifier instance = new AppStartedNotifier();
    private final List<EventListener> listeners = new CopyOnWriteArrayList<>();

    private AppStartedNotifier() {
    }

    public static AppStartedNotifier getInstance() {
        return instance;
    }

    @Override
    public void addListener(EventListener listener) {
        // A listener already present by equals is not added again, so it is called once per
        // notification.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void onAppStartedEventSent() {
        for (EventListener listener : listeners) {
            listener.onEvent(this, new HashMap<String, Object>());
        }
    }
}
