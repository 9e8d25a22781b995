package com.ixlera.sdk.content;

import com.ixlera.sdk.RxSchedulerProvider;
import com.ixlera.sdk.content.model.DocumentsApiQuery;
import com.ixlera.sdk.content.model.ScreenViewResponse;
import com.ixlera.sdk.content.model.document.Document;
import com.ixlera.sdk.content.model.recommendation.RecommendationRequestBody;
import com.ixlera.sdk.content.model.recommendation.RecommendationResponse;
import com.ixlera.sdk.content.model.screenview.ScreenView;
import com.ixlera.sdk.core.net.IDataApiCall;

import java.util.List;

/**
 * Entry point to the Content SDK
 */

public abstract class Content {

    /**
     * Null until init runs. Every static call before init dereferences null and throws.
     */
    private static ContentApiCalls contentApi;

    /**
     * Gets a Document by it's slug.
     *
     * @param slug document slug
     * @deprecated
     */
    @Deprecated
    public static IDataApiCall<Object> getDocument(String slug) {
        // Deprecated calls still delegate and need init like the rest.
        return contentApi.getDocument(slug);
    }

    /**
     * Gets a Documents list for given query.
     *
     * @param query documents query
     * @deprecated
     */
    @Deprecated
    public static IDataApiCall<List<Object>> getDocuments(DocumentsApiQuery query) {
        return contentApi.getDocuments(query);
    }

    /**
     * Get recommendations with given id.
     *
     * @deprecated
     */
    @Deprecated
    public static IDataApiCall<RecommendationResponse> getRecommendations(String id, RecommendationRequestBody requestBody) {
        return contentApi.getRecommendations(id, requestBody);
    }

    /**
     * Gets recommendation V2
     */
    public static IDataApiCall<RecommendationResponse> getRecommendationsV2(String id, RecommendationRequestBody requestBody) {
        // Only the V2 recommendation call is not deprecated. Both versions return the same
        // response type.
        return contentApi.getRecommendationsV2(id, requestBody);
    }

    /**
     * Gets a target entity valid for the current application state.
     *
     * @deprecated
     */
    @Deprecated
    public static IDataApiCall<ScreenViewResponse> getScreenView() {
        return contentApi.getScreenView();
    }

    /**
     * Initializes the Content API. This method must be called once, before other API calls.
     */
    public static void init() {
        // A second init throws ExceptionInInitializerError instead of replacing contentApi. This
        // keeps the first instance and its scheduler provider for the whole process.
        if (contentApi != null) {
            throw new ExceptionInInitializerError("Init method can be called only once");
        }
        // The scheduler provider is created here and cannot be supplied by callers.
        contentApi = new ContentApiCalls(new RxSchedulerProvider());
    }

    /**
     * Generates a document with a given content ID.
     *
     * @param contentId content's ID identifying single document
     * @return loaded document
     */
    public static IDataApiCall<Document> generateDocument(String contentId) {
        return contentApi.generateDocument(contentId);
    }

    /**
     * Generates a target entity valid for the current application state for some content's ID.
     *
     * @param contentId content's ID identifying single screen view
     * @return loaded screen view
     */
    public static IDataApiCall<ScreenView> generateScreenView(String contentId) {
        return contentApi.generateScreenView(contentId);
    }
}
