/*
 * Holds a process-wide list of event listeners and, on notifyListeners, calls each listener with
 * the registry and a new empty map. The list is created together with the instance inside
 * getInstance3, so addListener and notifyListeners need getInstance3 to have run first.
 */
package com.ixlera.sdk;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ContextListenerRegistry implements ListenerRegistry2 {

    private static List<EventListener> listeners;
    private static volatile ContextListenerRegistry instance;

    private ContextListenerRegistry()
    {
        // Construction fails once the instance field is set, so only the first creation in
        // getInstance3 succeeds.
        if (instance != null)
        {
            throw new RuntimeException("Use getInstance() method to get the single instance of this class.");
        }
    }

    public static ContextListenerRegistry getInstance3()
    {
        if (instance == null)
        {
            synchronized (ContextListenerRegistry.class)
            {
                if (instance == null)
                {
                    listeners = new ArrayList<EventListener>();
                    instance = new ContextListenerRegistry();
                }
            }
        }

        return instance;
    }

    public void notifyListeners()
    {
        for (EventListener listener: listeners)
        {
            // A separate map is created for each listener, so one listener's changes to it are
            // never seen by the next.
            HashMap<String,Object> eventData = new HashMap<String,Object>();
            listener.onEvent(getInstance3(), eventData);
        }
    }

    public void addListener(EventListener listener)
    {
        if (!listeners.contains(listener))
        {
            listeners.add(listener);
        }
    }
}
