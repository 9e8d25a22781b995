/*
 * Keeps a process-wide list of event listeners, reached through getInstance2. addListener skips
 * any listener already in the list, and notifyListeners calls each listener with this registry and
 * a new empty map.
 */
package com.ixlera.sdk;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ListenerRegistry implements ListenerRegistry2 {

    private static List<EventListener> listeners;
    private static volatile ListenerRegistry instance;

    private ListenerRegistry() {
        if (instance != null) {
            throw new RuntimeException("Use getInstance() method to get the single instance of this class.");
        }
    }

    public static ListenerRegistry getInstance2()
    {
        if (instance == null)
        {
            synchronized (ListenerRegistry.class)
            {
                if (instance == null)
                {
                    // listeners is created only here, so addListener and notifyListeners need
                    // getInstance2 to have run first.
                    listeners = new ArrayList<EventListener>();
                    instance = new ListenerRegistry();
                }
            }
        }

        return instance;
    }

    public void notifyListeners()
    {
        for (EventListener listener: listeners)
        {
            listener.onEvent(this, new HashMap<String,Object>());
        }
    }

    public void addListener(EventListener listener)
    {
        // contains compares with equals, so a listener equal to one already registered is not
        // added again.
        if (!listeners.contains(listener))
        {
            listeners.add(listener);
        }
    }
}
