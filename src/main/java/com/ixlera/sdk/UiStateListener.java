package com.ixlera.sdk;

/**
 * Told when the host application comes to the foreground (its first activity starts) and when it
 * goes to the background (its last started activity stops).
 */
public interface UiStateListener {

    void onForeground();

    void onBackground();
}
