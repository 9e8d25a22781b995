package com.ixlera.sdk.injector.inapp.net.service;

import com.ixlera.sdk.ApiConfig;
import com.ixlera.sdk.AccountRefreshResult;
import com.ixlera.sdk.ClientRefreshResult;
import com.ixlera.sdk.core.net.service.RefreshableApiService;
import com.ixlera.sdk.injector.inapp.net.InAppApi;
import com.ixlera.sdk.injector.inapp.net.model.CheckAbxAndSegment;
import com.ixlera.sdk.injector.inapp.net.model.CheckAbxAndSegmentPayload;
import com.ixlera.sdk.injector.inapp.net.model.DefinitionSegments;
import com.ixlera.sdk.injector.inapp.net.model.RenderJinja;
import com.ixlera.sdk.injector.inapp.net.model.RenderJinjaOrCheckSegmentPayload;

import kd.g_2;
import kd.h_2;

import nd.f_2;

public class InAppWebService extends RefreshableApiService<InAppApi> implements IInAppWebService {

    private static IInAppWebService instance;

    /**
     * Built on the first call and then reused. The constructor is private, so this method is the
     * only way to get an instance.
     */
    public static IInAppWebService getInstance() {
        if (instance == null) {
            instance = new InAppWebService();
        }
        return instance;
    }

    private InAppWebService() {
        super(ApiConfig.getInstance(), null, InAppApi.class);
    }

    @Override
    public g_2<CheckAbxAndSegment> checkAbxAndSegments(CheckAbxAndSegmentPayload payload) {
        // The API request is created inside the callback that receives the refresh result, not
        // before refreshToken is called.
        return this.refresher.refreshToken().o(new f_2<AccountRefreshResult, h_2<? extends CheckAbxAndSegment>>() {
            @Override
            public h_2<? extends CheckAbxAndSegment> apply(AccountRefreshResult refreshResult) {
                return InAppWebService.this.api.checkAbxAndSegments(payload);
            }
        });
    }

    @Override
    public g_2<DefinitionSegments> getDefinitions() {
        // Unlike the other two calls, this callback takes a ClientRefreshResult instead of an
        // AccountRefreshResult.
        return refresher.refreshToken().o(new f_2<ClientRefreshResult, h_2<? extends DefinitionSegments>>() {
            @Override
            public h_2<? extends DefinitionSegments> apply(ClientRefreshResult refreshResult) {
                return api.getDefinitions();
            }
        });
    }

    @Override
    public g_2<RenderJinja> renderJinjaOrForceCheckSegment(final Boolean forceCheckSegment, final RenderJinjaOrCheckSegmentPayload payload) {
        return refresher.refreshToken().o(new f_2<AccountRefreshResult, h_2<? extends RenderJinja>>() {
            @Override
            public h_2<? extends RenderJinja> apply(AccountRefreshResult refreshResult) {
                return api.renderJinjaOrForceCheckSegment(forceCheckSegment, payload);
            }
        });
    }

}
