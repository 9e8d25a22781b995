/*
 * Base for API services: the constructor asks the shared client factory for a client built from
 * the session info and interceptors, then stores what its create(clazz) returns as api for
 * subclasses to call.
 */
package com.ixlera.sdk.core.net.service;

import com.ixlera.sdk.DefaultApiClientFactory;
import com.ixlera.sdk.SessionInfo;

import java.util.List;

import okhttp3.Interceptor;

public class BaseApiService<T> {

    protected T api;

    protected BaseApiService(SessionInfo sessionInfo, List<Interceptor> interceptors, Class<T> clazz) {
        api = DefaultApiClientFactory.getInstance().createClient(sessionInfo, interceptors).create(clazz);
    }

}
