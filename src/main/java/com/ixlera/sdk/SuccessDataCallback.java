package com.ixlera.sdk;

/**
 * Run by a data api call with the result, before the host's listener.
 */
public interface SuccessDataCallback<T> {
    void onSuccess(T data);
}
