/*
 * A BasicApiCall that calls the success callback when the observable completes, before the action
 * listener. Errors reach only the error listener given to execute.
 */
package com.ixlera.sdk.core.net;

import com.ixlera.sdk.SuccessCallback;

import io.reactivex.rxjava3.core.Observable;

public class SuccessCallbackApiCall<T> extends BasicApiCall<T> {

    private final SuccessCallback successCallback;

    public SuccessCallbackApiCall(Observable<T> observable, SuccessCallback successCallback) {
        super(observable);
        this.successCallback = successCallback;
    }

    @Override
    protected void onSuccess() {
        successCallback.onSuccess();
    }
}
