package com.ixlera.sdk.core.net;

import com.ixlera.sdk.core.listeners.DataActionListener;
import com.ixlera.sdk.error.ApiError;

import io.reactivex.rxjava3.core.Observable;

/**
 * Subscribes to the observable on execute; each value is the result, an error is handed on as an
 * ApiError. A subclass adds a callback that runs before the listener.
 */
public class BasicDataApiCall<T> implements IDataApiCall<T> {

    private final Observable<T> observable;

    public BasicDataApiCall(Observable<T> observable) {
        this.observable = observable;
    }

    @Override
    public void execute(DataActionListener<T> dataListener, DataActionListener<ApiError> errorListener) {
        observable.subscribe(value -> {
            onSuccess(value);
            if (dataListener != null) {
                dataListener.onDataAction(value);
            }
        }, error -> {
            if (errorListener != null) {
                errorListener.onDataAction(new ApiError(error));
            }
        });
    }

    protected void onSuccess(T value) {
    }
}
