package com.ixlera.sdk.core.net;

import com.ixlera.sdk.core.listeners.ActionListener;
import com.ixlera.sdk.core.listeners.DataActionListener;
import com.ixlera.sdk.error.ApiError;

import io.reactivex.rxjava3.core.Observable;
import retrofit2.HttpException;
import retrofit2.Response;

/**
 * Subscribes to the observable on execute; its completion is the success, its error, or a
 * retrofit Response that is not successful, is handed on as an ApiError. Subclasses add
 * callbacks that run before the listeners.
 */
public class BasicApiCall<T> implements IApiCall {

    private final Observable<T> observable;

    public BasicApiCall(Observable<T> observable) {
        this.observable = observable;
    }

    @Override
    public void execute(ActionListener actionListener, DataActionListener<ApiError> errorListener) {
        observable.subscribe(value -> {
            if (value instanceof Response && !((Response<?>) value).isSuccessful()) {
                throw new HttpException((Response<?>) value);
            }
        }, error -> {
            ApiError apiError = new ApiError(error);
            onError(apiError);
            if (errorListener != null) {
                errorListener.onDataAction(apiError);
            }
        }, () -> {
            onSuccess();
            if (actionListener != null) {
                actionListener.onAction();
            }
        });
    }

    protected void onSuccess() {
    }

    protected void onError(ApiError apiError) {
    }
}
