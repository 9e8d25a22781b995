package com.ixlera.sdk;

/**
 * Run by an api call on success, before the host's listener.
 */
public interface SuccessCallback {
    void onSuccess();
}
