/*
 * Process-wide registry that collects event listeners without duplicates. Later it tells each
 * listener about a new API key, one second after being asked, passing the key in a map under the
 * apiKeyName entry.
 */
package com.ixlera.sdk;

import android.os.Handler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class EventNotifier implements ListenerRegistry2 {

    public static String apiKeyName = "NEW_API_KEY";

    private static volatile EventNotifier instance;
    private static List<EventListener> listeners;


    /**
     * Throws when an instance already exists, so only getInstance6 creates one.
     */
    private EventNotifier() {
        if (instance != null) {
            throw new RuntimeException("Use getInstance() method to get the single instance of this class.");
        }
    }







    public static EventNotifier getInstance6() {
        if (instance == null) { //if there is no instance available... create new one
            synchronized (EventNotifier.class) {
                if (instance == null) {
                    listeners = new ArrayList<>();
                    instance = new EventNotifier();
                }
            }
        }

        return instance;
    }

    @Override
    public void addListener(EventListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void notifyListeners(String apiKey) {
        // new Handler() binds to the calling thread's Looper, so notifyListeners needs a thread
        // with a Looper. The listeners run there after 1000 ms.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                for (EventListener listener:listeners) {
                    // Each listener gets a fresh map, so one listener changing its map does not
                    // affect the next.
                    HashMap<String, Object> expectedKeys = new HashMap<>();
                    expectedKeys.put(apiKeyName, apiKey);

                    listener.onEvent(getInstance6(), expectedKeys);
                }
            }
        }, 1000);
    }
}
