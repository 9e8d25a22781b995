package com.ixlera.sdk;

import com.ixlera.sdk.content.model.ScreenViewResponse;
import com.ixlera.sdk.content.model.document.Document;
import com.ixlera.sdk.content.model.recommendation.RecommendationRequestBody;
import com.ixlera.sdk.content.model.recommendation.RecommendationResponse;
import com.ixlera.sdk.content.model.screenview.ScreenView;
import com.ixlera.sdk.core.net.service.RefreshableApiService;

import java.util.List;

/**
 * Every call first requests refresher.refreshIfNeeded(). The API request is built in the callback
 * that receives the refresh result, which it does not otherwise use.
 */
public class ContentService extends RefreshableApiService<ContentApi> implements ContentApi2
{
    private static ContentApi2 instance;

    private ContentService()
    {
        super(SdkConfig.getInstance(), null, ContentApi.class);
    }

    /**
     * Lazily created singleton, returned through the ContentApi2 interface.
     */
    public static ContentApi2 getInstance() {
        if(instance == null) {
            instance = new ContentService();
        }
        return instance;
    }

    @Override
    public kd.g_2<RecommendationResponse> getRecommendations(String userId, RecommendationRequestBody recommendationRequestBody) {
        return refresher.refreshIfNeeded().o(new nd.f_2<AccountRefreshResult, kd.h_2<RecommendationResponse>>() {
            @Override
            public kd.h_2<RecommendationResponse> apply(AccountRefreshResult result) {
                return api.getRecommendationBySlug(userId, recommendationRequestBody);
            }
        });
    }

    @Override
    public kd.g_2<Object> fetchObject(String slug) {
        return refresher.refreshIfNeeded().o(new nd.f_2<AccountRefreshResult, kd.h_2<Object>>() {
            @Override
            public kd.h_2<Object> apply(AccountRefreshResult result) {
                return api.getDocumentBySlug(slug);
            }
        });
    }

    @Override
    public kd.g_2<ScreenViewResponse> getScreenViews() {
        return refresher.refreshIfNeeded().o(new nd.f_2<AccountRefreshResult, kd.h_2<ScreenViewResponse>>() {
            @Override
            public kd.h_2<ScreenViewResponse> apply(AccountRefreshResult result) {
                return api.getScreenViews();
            }
        });
    }

    @Override
    public kd.g_2<Document> getDocument(String uuid) {
        return refresher.refreshIfNeeded().o(new nd.f_2<AccountRefreshResult, kd.h_2<Document>>() {
            @Override
            public kd.h_2<Document> apply(AccountRefreshResult result) {
                return api.getDocument(uuid);
            }
        });
    }

    @Override
    public kd.g_2<List<Object>> searchItems(String schemaSlug, String field, String query) {
        return refresher.refreshIfNeeded().o(new nd.f_2<AccountRefreshResult, kd.h_2<List<Object>>>() {
            @Override
            public kd.h_2<List<Object>> apply(AccountRefreshResult result) {
                return api.getDocumentsByType(schemaSlug, field, query);
            }
        });
    }

    @Override
    public kd.g_2<RecommendationResponse> getCustomRecommendations(String recommendation, RecommendationRequestBody recommendationRequestBody) {
        return refresher.refreshIfNeeded().o(new nd.f_2<AccountRefreshResult, kd.h_2<RecommendationResponse>>() {
            @Override
            public kd.h_2<RecommendationResponse> apply(AccountRefreshResult result) {
                return api.generateDocumentRecommendation(recommendation, recommendationRequestBody);
            }
        });
    }

    @Override
    public kd.g_2<ScreenView> getScreenView(String screenViewId) {
        return refresher.refreshIfNeeded().o(new nd.f_2<AccountRefreshResult, kd.h_2<ScreenView>>() {
            @Override
            public kd.h_2<ScreenView> apply(AccountRefreshResult result) {
                return api.getScreenView(screenViewId);
            }
        });
    }
}
