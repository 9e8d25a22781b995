/*
 * Turns each ContentApi2 request into an Observable that subscribes on the provider's subscribe
 * scheduler, delivers on its observe scheduler, and is wrapped in a BasicDataApiCall for the
 * caller. Two screen-view calls add tracking: generateScreenView hands each result to a new
 * ScreenViewTracker, and getScreenView sends a "screen.content" custom event through Tracker. Both
 * side effects sit in a map placed after observeOn, so they run on the observe scheduler, once per
 * emitted item, before the subscriber receives it.
 */
package com.ixlera.sdk.content;

import com.ixlera.sdk.ContentApi2;
import com.ixlera.sdk.ContentService;
import com.ixlera.sdk.ScreenViewTracker;
import com.ixlera.sdk.SchedulerProvider;
import com.ixlera.sdk.content.model.DocumentsApiQuery;
import com.ixlera.sdk.content.model.ScreenViewResponse;
import com.ixlera.sdk.content.model.document.Document;
import com.ixlera.sdk.content.model.recommendation.RecommendationRequestBody;
import com.ixlera.sdk.content.model.recommendation.RecommendationResponse;
import com.ixlera.sdk.content.model.screenview.ScreenView;
import com.ixlera.sdk.core.net.BasicDataApiCall;
import com.ixlera.sdk.core.net.IDataApiCall;
import com.ixlera.sdk.event.Tracker;
import com.ixlera.sdk.event.TrackerParams;
import com.ixlera.sdk.event.model.CustomEvent;

import java.util.List;

import io.reactivex.rxjava3.core.Observable;

import io.reactivex.rxjava3.functions.Function;

public class ContentApiCalls {

    private SchedulerProvider schedulers;

    /**
     * Fetched when the object is built, so every call on this instance goes through the same
     * service reference.
     */
    private ContentApi2 apiService = ContentService.getInstance();

    /**
     * Package-private: in the shown code only Content.init builds one, passing a new
     * RxSchedulerProvider.
     */
    ContentApiCalls(SchedulerProvider schedulers) {
        this.schedulers = schedulers;
    }

    public IDataApiCall<RecommendationResponse> getRecommendationsV2(String recommendationId, RecommendationRequestBody body) {
        // subscribeOn picks the thread for the request itself, observeOn the thread where results
        // and errors are delivered; the other plain calls follow this same pattern.
        Observable<RecommendationResponse> observable = apiService.getRecommendationsV2(recommendationId, body)
                .subscribeOn(schedulers.subscribeScheduler())
                .observeOn(schedulers.observeScheduler());
        return new BasicDataApiCall<RecommendationResponse>(observable);
    }

    public IDataApiCall<Object> getDocument(String slug) {
        Observable<Object> observable = apiService.getContent(slug)
                .subscribeOn(schedulers.subscribeScheduler())
                .observeOn(schedulers.observeScheduler());
        return new BasicDataApiCall<Object>(observable);
    }

    public IDataApiCall<RecommendationResponse> getRecommendations(String recommendationId, RecommendationRequestBody body) {
        Observable<RecommendationResponse> observable = apiService.getRecommendations(recommendationId, body)
                .subscribeOn(schedulers.subscribeScheduler())
                .observeOn(schedulers.observeScheduler());
        return new BasicDataApiCall<RecommendationResponse>(observable);
    }

    public IDataApiCall<ScreenView> generateScreenView(String contentId) {
        Observable<ScreenView> observable = apiService.getScreenView(contentId)
                .subscribeOn(schedulers.subscribeScheduler())
                .observeOn(schedulers.observeScheduler())
                .map(new Function<ScreenView, ScreenView>() {
                    @Override
                    public ScreenView apply(ScreenView result) {
                        new ScreenViewTracker().sendScreenView(result);
                        return result;
                    }
                });
        return new BasicDataApiCall<ScreenView>(observable);
    }

    public IDataApiCall<List<Object>> getDocuments(DocumentsApiQuery query) {
        // Reads query.type, typeValue and version directly, so a null query or a null type throws
        // NullPointerException here, before any Observable exists.
        Observable<List<Object>> observable = apiService.getContentList(
                query.type.getPathType(),
                query.typeValue,
                query.version)
                .subscribeOn(schedulers.subscribeScheduler())
                .observeOn(schedulers.observeScheduler());
        return new BasicDataApiCall<List<Object>>(observable);
    }

    public IDataApiCall<ScreenViewResponse> getScreenView() {
        Observable<ScreenViewResponse> observable = apiService.getScreenViews()
                .subscribeOn(schedulers.subscribeScheduler())
                .observeOn(schedulers.observeScheduler())
                .map(new Function<ScreenViewResponse, ScreenViewResponse>() {
                    @Override
                    public ScreenViewResponse apply(ScreenViewResponse result) {
                        // Tracking runs before the result is returned, so the event goes out
                        // before the subscriber sees the response; a failure in trackScreenView
                        // replaces the result with an error.
                        trackScreenView(result);
                        return result;
                    }
                });
        return new BasicDataApiCall<ScreenViewResponse>(observable);
    }

    public IDataApiCall<Document> generateDocument(String contentId) {
        Observable<Document> observable = apiService.getDocument(contentId)
                .subscribeOn(schedulers.subscribeScheduler())
                .observeOn(schedulers.observeScheduler());
        return new BasicDataApiCall<Document>(observable);
    }

    /**
     * A response without an audience is tracked without audience ids and query. Name and action
     * are both "screen.content". Priority may be null because it is an
     * Integer.
     */
    private void trackScreenView(ScreenViewResponse result) {
        // Each event reuses the view's id as viewId, so two fetches of the same view send two
        // events with equal viewId.
        Tracker.send(new CustomEvent("screen.content", "screen.content",
                new TrackerParams.Builder()
                        .add("audienceIds", result.getAudience() == null ? null : result.getAudience().getIds())
                        .add("audienceQuery", result.getAudience() == null ? null : result.getAudience().getQuery())
                        .add("viewId", result.getId())
                        .add("name", result.getName())
                        .add("priority", result.getPriority())
                        .add("version", result.getVersion())
                        .build()));
    }

}
