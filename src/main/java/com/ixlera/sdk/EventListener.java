/*
 * Callback that receives a ListenerRegistry2 and a map of named event parameters.
 */
package com.ixlera.sdk;

import java.util.HashMap;

public interface EventListener {
    void onEvent(ListenerRegistry2 listenerRegistry2, HashMap<String, Object> params);
}
