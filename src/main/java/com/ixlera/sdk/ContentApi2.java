package com.ixlera.sdk;

import com.ixlera.sdk.content.model.ScreenViewResponse;
import com.ixlera.sdk.content.model.document.Document;
import com.ixlera.sdk.content.model.recommendation.RecommendationRequestBody;
import com.ixlera.sdk.content.model.recommendation.RecommendationResponse;
import com.ixlera.sdk.content.model.screenview.ScreenView;

import java.util.List;

/**
 * getRecommendations and getFilteredRecommendations have identical signatures. Calling the wrong
 * one compiles without complaint.
 */
public interface ContentApi2 {
    kd.g_2<ScreenView> getScreenView(String type);
    kd.g_2<RecommendationResponse> getRecommendations(String uuid, RecommendationRequestBody recommendationRequestBody);
    kd.g_2<List<Object>> getContentList(String type, String apiVersion, String businessProfileIds);
    kd.g_2<Object> getContent(String type);
    kd.g_2<RecommendationResponse> getFilteredRecommendations(String uuid, RecommendationRequestBody recommendationRequestBody);
    kd.g_2<ScreenViewResponse> getScreenViews();
    kd.g_2<Document> getDocument(String type);
}
