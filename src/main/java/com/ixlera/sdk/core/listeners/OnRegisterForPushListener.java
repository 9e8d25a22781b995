package com.ixlera.sdk.core.listeners;

/**
 * Told when the host should register the device's push token with Client.registerForPush.
 */
public interface OnRegisterForPushListener {
    void onRegisterForPushRequired();
}
