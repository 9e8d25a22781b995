/*
 * Callback without data; BasicApiCall runs it when its observable completes.
 */
package com.ixlera.sdk.core.listeners;

public interface ActionListener {
    void onAction();
}
