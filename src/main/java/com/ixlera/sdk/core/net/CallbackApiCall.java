/*
 * Routes a BasicApiCall's outcome to two host callbacks. Completion calls the success callback and
 * an error calls the error callback, each before the listener given to execute. Both are called
 * without a null check, so neither may be null.
 */
package com.ixlera.sdk.core.net;

import com.ixlera.sdk.ApiErrorCallback;
import com.ixlera.sdk.SuccessCallback;
import com.ixlera.sdk.error.ApiError;

import io.reactivex.rxjava3.core.Observable;

public class CallbackApiCall<T> extends BasicApiCall<T> {

    private final SuccessCallback successCallback;
    private final ApiErrorCallback errorCallback;

    public CallbackApiCall(Observable<T> observable, SuccessCallback successCallback, ApiErrorCallback errorCallback) {
        super(observable);
        this.successCallback = successCallback;
        this.errorCallback = errorCallback;
    }

    @Override
    protected void onSuccess() {
        successCallback.onSuccess();
    }

    @Override
    protected void onError(ApiError apiError) {
        errorCallback.onError(apiError);
    }
}
