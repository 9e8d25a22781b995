package com.ixlera.sdk.core.net;

import com.ixlera.sdk.core.listeners.DataActionListener;
import com.ixlera.sdk.error.ApiError;

/**
 * A call that is made when executed and reports its result or an ApiError.
 */
public interface IDataApiCall<T> {
    void execute(DataActionListener<T> dataListener, DataActionListener<ApiError> errorListener);
}
