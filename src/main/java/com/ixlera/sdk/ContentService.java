/*
 * Exposes content endpoints as RxJava Observables: recommendations (two variants), a document by
 * slug or uuid, documents by type, and screen views. Each public method chains the same way, from
 * the refresher's session observable into one call on the inherited api object, and returns the
 * resulting observable without subscribing. The service is a lazily created singleton built on
 * SdkConfig.
 */
package com.ixlera.sdk;

import com.ixlera.sdk.content.model.ScreenViewResponse;
import com.ixlera.sdk.content.model.document.Document;
import com.ixlera.sdk.content.model.recommendation.RecommendationRequestBody;
import com.ixlera.sdk.content.model.recommendation.RecommendationResponse;
import com.ixlera.sdk.content.model.screenview.ScreenView;
import com.ixlera.sdk.core.net.service.RefreshableApiService;

import java.util.List;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableSource;
import io.reactivex.rxjava3.functions.Function;

/**
 * Every call first requests refresher.getSession(). The API request is built in the callback
 * that receives the refresh result, which it does not otherwise use.
 */
public class ContentService extends RefreshableApiService<ContentApi> implements ContentApi2
{
    private static ContentApi2 instance;

    private ContentService()
    {
        // Hands the base class the SdkConfig singleton as its settings, null as the second
        // argument and ContentApi.class, the type named in the class's type parameter.
        super(SdkConfig.getInstance(), null, ContentApi.class);
    }

    /**
     * The first call creates the service; later calls return that same object.
     */
    public static ContentApi2 getInstance() {
        if(instance == null) {
            instance = new ContentService();
        }
        return instance;
    }

    @Override
    public Observable<RecommendationResponse> getRecommendations(String recommendationId, RecommendationRequestBody recommendationRequestBody) {
        // flatMap emits whatever the API observable emits for each session result. If getSession
        // fails, the API call is never made and the error passes straight to the subscriber. If
        // getSession emits more than once, the request is made once per emission.
        return refresher.getSession().flatMap(new Function<AccountRefreshResult, ObservableSource<RecommendationResponse>>() {
            @Override
            public ObservableSource<RecommendationResponse> apply(AccountRefreshResult result) {
                return api.getRecommendationBySlug(recommendationId, recommendationRequestBody);
            }
        });
    }

    @Override
    public Observable<Object> getContent(String slug) {
        return refresher.getSession().flatMap(new Function<AccountRefreshResult, ObservableSource<Object>>() {
            @Override
            public ObservableSource<Object> apply(AccountRefreshResult result) {
                // The response type is Object, so callers must cast or inspect what ContentApi
                // returns.
                return api.getDocumentBySlug(slug);
            }
        });
    }

    @Override
    public Observable<ScreenViewResponse> getScreenViews() {
        return refresher.getSession().flatMap(new Function<AccountRefreshResult, ObservableSource<ScreenViewResponse>>() {
            @Override
            public ObservableSource<ScreenViewResponse> apply(AccountRefreshResult result) {
                return api.getScreenViews();
            }
        });
    }

    @Override
    public Observable<Document> getDocument(String uuid) {
        return refresher.getSession().flatMap(new Function<AccountRefreshResult, ObservableSource<Document>>() {
            @Override
            public ObservableSource<Document> apply(AccountRefreshResult result) {
                return api.getDocument(uuid);
            }
        });
    }

    @Override
    public Observable<List<Object>> getContentList(String type, String typeValue, String version) {
        return refresher.getSession().flatMap(new Function<AccountRefreshResult, ObservableSource<List<Object>>>() {
            @Override
            public ObservableSource<List<Object>> apply(AccountRefreshResult result) {
                // All three arguments are passed to getDocumentsByType unchanged.
                return api.getDocumentsByType(type, typeValue, version);
            }
        });
    }

    @Override
    public Observable<RecommendationResponse> getRecommendationsV2(String recommendationId, RecommendationRequestBody recommendationRequestBody) {
        return refresher.getSession().flatMap(new Function<AccountRefreshResult, ObservableSource<RecommendationResponse>>() {
            @Override
            public ObservableSource<RecommendationResponse> apply(AccountRefreshResult result) {
                // Takes the same arguments as getRecommendations but calls
                // generateDocumentRecommendation instead of getRecommendationBySlug.
                return api.generateDocumentRecommendation(recommendationId, recommendationRequestBody);
            }
        });
    }

    @Override
    public Observable<ScreenView> getScreenView(String screenViewId) {
        return refresher.getSession().flatMap(new Function<AccountRefreshResult, ObservableSource<ScreenView>>() {
            @Override
            public ObservableSource<ScreenView> apply(AccountRefreshResult result) {
                return api.getScreenView(screenViewId);
            }
        });
    }
}
