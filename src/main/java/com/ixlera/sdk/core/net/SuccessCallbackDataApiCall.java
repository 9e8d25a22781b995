/*
 * A BasicDataApiCall that hands each emitted value to the success callback, then to the data
 * listener. Errors reach only the error listener, never this callback.
 */
package com.ixlera.sdk.core.net;

import com.ixlera.sdk.SuccessDataCallback;

import io.reactivex.rxjava3.core.Observable;

public class SuccessCallbackDataApiCall<T> extends BasicDataApiCall<T> {

    private final SuccessDataCallback<T> successCallback;

    public SuccessCallbackDataApiCall(Observable<T> observable, SuccessDataCallback<T> successCallback) {
        super(observable);
        this.successCallback = successCallback;
    }

    @Override
    protected void onSuccess(T value) {
        successCallback.onSuccess(value);
    }
}
