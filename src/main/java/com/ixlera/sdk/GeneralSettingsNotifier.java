/*
 * A process-wide singleton that fans a changed setting out to every registered listener, passing
 * itself as the source. The copy-on-write list lets listeners be added while a notification is
 * iterating.
 */
package com.ixlera.sdk;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Tells its listeners when a general setting changes, with the setting's name and new value.
 */
public class GeneralSettingsNotifier implements ListenerRegistry2 {

    private static final GeneralSettingsNotifier instance = new GeneralSettingsNotifier();
    private final List<EventListener> listeners = new CopyOnWriteArrayList<>();

    private GeneralSettingsNotifier() {
    }

    public static GeneralSettingsNotifier getInstance() {
        return instance;
    }

    @Override
    public void addListener(EventListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void notifyChange(String name, Object value) {
        for (EventListener listener : listeners) {
            // Each listener gets its own one-entry map, e.g. notifyChange("x", 5) gives {x=5}, so
            // a listener that changes its map does not affect the others.
            HashMap<String, Object> params = new HashMap<>();
            params.put(name, value);
            listener.onEvent(this, params);
        }
    }
}
