/*
 * Declares Retrofit endpoints under schema-service for screen views, documents and
 * recommendations. Each method returns an Observable that makes its request on subscription, with
 * the {placeholders} in the path filled from the @Path arguments.
 */
package com.ixlera.sdk;

import com.ixlera.sdk.content.model.ScreenViewResponse;
import com.ixlera.sdk.content.model.document.Document;
import com.ixlera.sdk.content.model.recommendation.RecommendationRequestBody;
import com.ixlera.sdk.content.model.recommendation.RecommendationResponse;
import com.ixlera.sdk.content.model.screenview.ScreenView;

import java.util.List;

import io.reactivex.rxjava3.core.Observable;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface ContentApi {

    @GET("schema-service/v3/screen-views/{feedSlug}/generate")
    Observable<ScreenView>
    getScreenView(@Path("feedSlug") String feedSlug);

    /**
     * Shares its path with getDocumentBySlug: this POST sends a RecommendationRequestBody and
     * returns recommendations, while that GET returns the document as an untyped Object.
     */
    @POST("schema-service/document/slug/{slug_name}")
    Observable<RecommendationResponse>
    getRecommendationBySlug(@Path("slug_name") String feedSlug, @Body RecommendationRequestBody requestBody);

    /**
     * version is a query parameter, and Retrofit leaves it out of the URL when it is null.
     */
    @GET("schema-service/document/{type}/{type_value}")
    Observable<List<Object>>
    getDocumentsByType(@Path("type") String type, @Path("type_value") String typeValue, @Query("version") String version);

    @GET("schema-service/document/slug/{slug_name}")
    Observable<Object>
    getDocumentBySlug(@Path("slug_name") String slug);

    /**
     * Shares its path with getDocument and differs only by using POST with a request body.
     */
    @POST("schema-service/v2/documents/{slug}/generate")
    Observable<RecommendationResponse>
    generateDocumentRecommendation(@Path("slug") String slug, @Body RecommendationRequestBody requestBody);

    @GET("schema-service/v2/screenViews/generate")
    Observable<ScreenViewResponse>
    getScreenViews();

    @GET("schema-service/v2/documents/{slug}/generate")
    Observable<Document> getDocument(@Path("slug") String slug);
}
