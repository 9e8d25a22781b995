/*
 * Makes the in-app HTTP calls through InAppApi only once a session is available. Each method
 * flatMaps the Observable from refresher.getSession(), so the api call is built and subscribed
 * once for every AccountRefreshResult that is emitted. An error from getSession reaches
 * subscribers without any request being sent. getInstance hands out one shared object, which is
 * built on the first call.
 */
package com.ixlera.sdk.injector.inapp.net.service;

import com.ixlera.sdk.ApiConfig;
import com.ixlera.sdk.AccountRefreshResult;
import com.ixlera.sdk.core.net.service.RefreshableApiService;
import com.ixlera.sdk.injector.inapp.net.InAppApi;
import com.ixlera.sdk.injector.inapp.net.model.CheckAbxAndSegment;
import com.ixlera.sdk.injector.inapp.net.model.CheckAbxAndSegmentPayload;
import com.ixlera.sdk.injector.inapp.net.model.DefinitionSegments;
import com.ixlera.sdk.injector.inapp.net.model.RenderJinja;
import com.ixlera.sdk.injector.inapp.net.model.RenderJinjaOrCheckSegmentPayload;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableSource;

import io.reactivex.rxjava3.functions.Function;

public class InAppWebService extends RefreshableApiService<InAppApi> implements IInAppWebService {

    /**
     * Created lazily by getInstance and kept for the life of the class.
     */
    private static IInAppWebService instance;

    public static IInAppWebService getInstance() {
        if (instance == null) {
            instance = new InAppWebService();
        }
        return instance;
    }

    /**
     * Private, so getInstance is the only way to get an instance. It passes the ApiConfig
     * singleton and InAppApi.class to the superclass, which supplies the refresher and api fields
     * used below.
     */
    private InAppWebService() {
        super(ApiConfig.getInstance(), null, InAppApi.class);
    }

    @Override
    public Observable<CheckAbxAndSegment> checkAbxAndSegments(CheckAbxAndSegmentPayload payload) {
        // The API request is created inside the callback that receives the refresh result, not
        // before getSession is called.
        return this.refresher.getSession().flatMap(new Function<AccountRefreshResult, ObservableSource<? extends CheckAbxAndSegment>>() {
            @Override
            public ObservableSource<? extends CheckAbxAndSegment> apply(AccountRefreshResult refreshResult) {
                return InAppWebService.this.api.checkAbxAndSegments(payload);
            }
        });
    }

    @Override
    public Observable<DefinitionSegments> getDefinitions() {
        // Follows the same pattern as above: no definitions request is sent until the session
        // Observable emits, and another is sent for each later emission.
        return refresher.getSession().flatMap(new Function<AccountRefreshResult, ObservableSource<? extends DefinitionSegments>>() {
            @Override
            public ObservableSource<? extends DefinitionSegments> apply(AccountRefreshResult refreshResult) {
                return api.getDefinitions();
            }
        });
    }

    @Override
    public Observable<RenderJinja> renderJinjaOrForceCheckSegment(final Boolean test, final RenderJinjaOrCheckSegmentPayload payload) {
        return refresher.getSession().flatMap(new Function<AccountRefreshResult, ObservableSource<? extends RenderJinja>>() {
            @Override
            public ObservableSource<? extends RenderJinja> apply(AccountRefreshResult refreshResult) {
                // test and payload are captured as final, so every emission sends the same
                // references that were given at call time.
                return api.renderJinjaOrForceCheckSegment(test, payload);
            }
        });
    }

}
