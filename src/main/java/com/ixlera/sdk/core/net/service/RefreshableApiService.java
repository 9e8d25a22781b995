package com.ixlera.sdk.core.net.service;

import com.ixlera.sdk.ClientSessionProvider;
import com.ixlera.sdk.SessionInfo;

import java.util.List;

import http.RequestInterceptor;

/**
 * Adds the shared client session provider to the base service, for subclasses that need to refresh
 * the session.
 */
public class RefreshableApiService<T> extends BaseApiService<T> {

    /**
     * Every instance gets the same provider.
     */
    protected final ClientSessionProvider refresher = ClientSessionProvider.getInstance();

    protected RefreshableApiService(SessionInfo sessionInfo, List<RequestInterceptor> interceptors, Class<T> clazz) {
        super(sessionInfo, interceptors, clazz);
    }
}
