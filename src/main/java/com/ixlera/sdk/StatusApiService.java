package com.ixlera.sdk;

import com.ixlera.sdk.core.net.api.model.response.ServerTimeResponse;
import com.ixlera.sdk.core.net.service.RefreshableApiService;

import kd.g_2;
import kd.h_2;
import nd.f_2;

/**
 * Singleton exposing ConfigApi; fetchConfig resolves to a ServerTimeResponse from getServerTime,
 * which is requested only after refresher.d() emits.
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

    @Override
    public g_2<ServerTimeResponse>
    fetchConfig() {
        // The refresh result is ignored; it only delays the server time request.
        return refresher.d()
                .o(new f_2<ClientSession, h_2<ServerTimeResponse>>() {
                    @Override
                    public h_2<ServerTimeResponse> apply(ClientSession result) {
                        return api.getServerTime();
                    }
                });
    }
}
