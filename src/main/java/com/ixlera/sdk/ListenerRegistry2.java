package com.ixlera.sdk;

/**
 * A notifier that EventListeners register on; a listener tells notifiers apart by their class.
 */
public interface ListenerRegistry2 {
    void addListener(EventListener listener);
}
