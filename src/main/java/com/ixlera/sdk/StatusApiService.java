/*
 * Provides server time as a ConfigApi, backed by the ServerTimeApi class passed to
 * RefreshableApiService in the private constructor. getInstance creates the one instance on first
 * use.
 */
package com.ixlera.sdk;

import com.ixlera.sdk.core.net.api.model.response.ServerTimeResponse;
import com.ixlera.sdk.core.net.service.RefreshableApiService;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableSource;
import io.reactivex.rxjava3.functions.Function;

/**
 * Singleton exposing ConfigApi; fetchServerTime resolves to a ServerTimeResponse from
 * getServerTime, which is requested only after refresher.getSession() emits.
 */
public class StatusApiService extends RefreshableApiService<ServerTimeApi> implements ConfigApi {

    private static ConfigApi instance;

    private StatusApiService() {
        super(SdkConfig.getInstance(), null, ServerTimeApi.class);
    }

    public static ConfigApi getInstance() {
        if (instance == null) {
            instance = new StatusApiService();
        }
        return instance;
    }

    /**
     * The session value is not read; if getSession fails before emitting, the error reaches the
     * subscriber and no server-time request is made.
     */
    @Override
    public Observable<ServerTimeResponse>
    fetchServerTime() {
        return refresher.getSession()
                .flatMap(new Function<ClientSession, ObservableSource<ServerTimeResponse>>() {
                    @Override
                    public ObservableSource<ServerTimeResponse> apply(ClientSession result) {
                        return api.getServerTime();
                    }
                });
    }
}
