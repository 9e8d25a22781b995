package com.ixlera.sdk.core.net;

import com.ixlera.sdk.core.listeners.ActionListener;
import com.ixlera.sdk.core.listeners.DataActionListener;
import com.ixlera.sdk.error.ApiError;

/**
 * A call that is made when executed and reports success or an ApiError.
 */
public interface IApiCall {
    void execute(ActionListener actionListener, DataActionListener<ApiError> errorListener);
}
