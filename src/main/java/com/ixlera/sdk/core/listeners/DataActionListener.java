/*
 * Callback given one value; calls deliver results and ApiErrors through it.
 */
package com.ixlera.sdk.core.listeners;

public interface DataActionListener<T> {
    void onDataAction(T data);
}
