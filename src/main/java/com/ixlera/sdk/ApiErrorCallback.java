package com.ixlera.sdk;

import com.ixlera.sdk.error.ApiError;

/**
 * Run by an api call on failure, before the host's error listener.
 */
public interface ApiErrorCallback {
    void onError(ApiError apiError);
}
