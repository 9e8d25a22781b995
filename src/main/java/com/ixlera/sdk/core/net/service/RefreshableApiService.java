/*
 * Adds the shared ClientSessionProvider instance, held as refresher, to the base service for
 * subclasses to use; construction passes through unchanged, so api is built exactly as in the
 * base.
 */
package com.ixlera.sdk.core.net.service;

import com.ixlera.sdk.ClientSessionProvider;
import com.ixlera.sdk.SessionInfo;

import java.util.List;

import okhttp3.Interceptor;

public class RefreshableApiService<T> extends BaseApiService<T> {

    protected final ClientSessionProvider refresher = ClientSessionProvider.getInstance();

    protected RefreshableApiService(SessionInfo sessionInfo, List<Interceptor> interceptors, Class<T> clazz) {
        super(sessionInfo, interceptors, clazz);
    }
}
