/*
 * Implements InjectorApi as a lazily created singleton over CampaignApi, which it reaches through
 * the RefreshableApiService base built with the SDK configuration. Each call first waits for a
 * session from the inherited refresher, then sends the backend request with the current client
 * uuid. No request is sent until a session has been emitted.
 */
package com.ixlera.sdk;

import com.ixlera.sdk.client.Client;
import com.ixlera.sdk.core.net.service.RefreshableApiService;
import com.ixlera.sdk.injector.net.model.inject.walkthrough.WalkthroughResponse;
import com.ixlera.sdk.injector.net.model.push.notification.IxleraPushResponse;

import java.util.List;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableSource;
import io.reactivex.rxjava3.functions.Function;

public class CampaignRepository extends RefreshableApiService<CampaignApi> implements InjectorApi {
    private static InjectorApi instance;

    private CampaignRepository() {
        super(SdkConfig.getInstance(), null, CampaignApi.class);
    }

    public static InjectorApi getInstance() {
        if (instance == null) {
            instance = new CampaignRepository();
        }

        return instance;
    }

    @Override
    public Observable<WalkthroughResponse> getWalkthrough() {
        return refresher.getSession().flatMap(new Function<AccountRefreshResult, ObservableSource<? extends WalkthroughResponse>>() {
            @Override
            public ObservableSource<? extends WalkthroughResponse> apply(AccountRefreshResult refreshResult) {
                // The emitted session is ignored and only gates the call. Uuid and app version are
                // read when the session emits, not when getWalkthrough is called.
                return api.getWalkthrough(Client.getUuid(), DeviceInfo.getAppVersionName());
            }
        });
    }

    @Override
    public Observable<List<IxleraPushResponse>> getPushes() {
        return refresher.getSession().flatMap(new Function<AccountRefreshResult, ObservableSource<? extends List<IxleraPushResponse>>>() {
            @Override
            public ObservableSource<? extends List<IxleraPushResponse>> apply(AccountRefreshResult refreshResult) {
                // This uses the same gating as getWalkthrough. If getSession fails, the error
                // propagates and no push request is made.
                return api.getPushes(Client.getUuid());
            }
        });
    }
}
