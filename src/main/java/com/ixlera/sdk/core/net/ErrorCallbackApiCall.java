/*
 * A BasicApiCall that hands each ApiError to the error callback before the error listener runs.
 * Success reaches only the action listener, and the callback must not be null.
 */
package com.ixlera.sdk.core.net;

import com.ixlera.sdk.ApiErrorCallback;
import com.ixlera.sdk.error.ApiError;

import io.reactivex.rxjava3.core.Observable;

public class ErrorCallbackApiCall<T> extends BasicApiCall<T> {

    private final ApiErrorCallback errorCallback;

    public ErrorCallbackApiCall(Observable<T> observable, ApiErrorCallback errorCallback) {
        super(observable);
        this.errorCallback = errorCallback;
    }

    @Override
    protected void onError(ApiError apiError) {
        errorCallback.onError(apiError);
    }
}
