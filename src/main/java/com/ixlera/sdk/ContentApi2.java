/*
 * Declares content retrieval calls for screen views, recommendations, single content items or
 * lists, and documents. getContent and getContentList return untyped Object values, so callers
 * must cast or convert the results.
 */
package com.ixlera.sdk;

import com.ixlera.sdk.content.model.ScreenViewResponse;
import com.ixlera.sdk.content.model.document.Document;
import com.ixlera.sdk.content.model.recommendation.RecommendationRequestBody;
import com.ixlera.sdk.content.model.recommendation.RecommendationResponse;
import com.ixlera.sdk.content.model.screenview.ScreenView;

import java.util.List;
import io.reactivex.rxjava3.core.Observable;

/**
 * getRecommendations and getRecommendationsV2 have identical signatures. Calling the wrong
 * one compiles without complaint.
 */
public interface ContentApi2 {
    Observable<ScreenView> getScreenView(String screenViewId);
    Observable<RecommendationResponse> getRecommendations(String recommendationId, RecommendationRequestBody recommendationRequestBody);
    /**
     * All three parameters are Strings, so keep the order type, typeValue, version.
     */
    Observable<List<Object>> getContentList(String type, String typeValue, String version);
    Observable<Object> getContent(String slug);
    Observable<RecommendationResponse> getRecommendationsV2(String recommendationId, RecommendationRequestBody recommendationRequestBody);
    Observable<ScreenViewResponse> getScreenViews();
    Observable<Document> getDocument(String uuid);
}
