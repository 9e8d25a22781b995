/*
 * Singleton registry that tells every added listener a client session has ended, passing the
 * reason in a map under REASON_KEY. getInstance uses double-checked locking on a volatile field,
 * and it creates the listener list inside the lock before the instance becomes visible.
 * addListener ignores listeners already present by equals.
 */
package com.ixlera.sdk;

import com.ixlera.sdk.core.types.enums.ClientSessionEndReason;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SessionEndNotifier implements ListenerRegistry2 {
    public static String REASON_KEY = "REASON";
    private volatile static SessionEndNotifier instance;
    private static List<EventListener> listeners;

    private SessionEndNotifier() {
        // Throws if an instance already exists, so a second object cannot be built once the
        // singleton is set.
        if (instance != null) {
            throw new RuntimeException("Use getInstance() method to get the single instance of this class.");
        }
    }

    public static SessionEndNotifier getInstance() {
        if (instance == null) {
            synchronized (SessionEndNotifier.class) {
                if (instance == null) {
                    // The list is created before instance is assigned, so a thread that reads a
                    // non-null volatile instance also sees the list.
                    listeners = new ArrayList<>();
                    instance = new SessionEndNotifier();
                }
            }

        }

        return instance;
    }

    public void addListener(EventListener eventListener) {
        if (!listeners.contains(eventListener)) {
            listeners.add(eventListener);
        }
    }

    public void notifyListeners(ClientSessionEndReason reason) {
        for (EventListener eventListener : listeners) {
            // Each listener gets its own map, so a change one listener makes to the map does not
            // reach the next listener.
            HashMap<String, Object> dataBundle = new HashMap<>();
            dataBundle.put(REASON_KEY, reason);

            eventListener.onEvent(this, dataBundle);
        }
    }
}
