/*
 * Fetches one widget's recommendations and hands them to a listener as widget items. prepare turns
 * the options' recommendation id and request body into a call object. load runs that call, maps a
 * success through toItems to onLoaded, and passes a failure to onError. prepare must run before
 * load, and each load executes the same prepared call again.
 */
package com.ixlera.sdk;

import com.ixlera.sdk.content.Content;
import com.ixlera.sdk.content.model.recommendation.RecommendationResponse;
import com.ixlera.sdk.content.widgets.dataModel.ContentWidgetRecommendationDataModel;
import com.ixlera.sdk.content.widgets.dataModel.Recommendation;
import com.ixlera.sdk.content.widgets.model.ContentWidgetOptions;
import com.ixlera.sdk.core.listeners.DataActionListener;
import com.ixlera.sdk.core.net.IDataApiCall;
import com.ixlera.sdk.error.ApiError;

import java.util.ArrayList;

/**
 * Loads a widget's recommendations through {@link Content#getRecommendationsV2} and turns each
 * into a widget item. prepare builds the call from the options; each load runs it again.
 */
public class WidgetLoader {

    private final ContentWidgetOptions options;
    /**
     * Null until prepare runs, so calling load on a fresh loader throws NullPointerException.
     */
    private IDataApiCall<RecommendationResponse> call;
    /**
     * Read when a response arrives, not when load starts, so a listener set or cleared in the
     * meantime is the one told; when it is null the result is dropped.
     */
    private WidgetLoadListener loadListener;

    public WidgetLoader(ContentWidgetOptions options) {
        this.options = options;
    }

    public WidgetLoader prepare() {
        call = Content.getRecommendationsV2(options.recommendationId, options.requestBody);
        return this;
    }

    public void setLoadListener(WidgetLoadListener loadListener) {
        this.loadListener = loadListener;
    }

    public void load() {
        call.execute(new DataActionListener<RecommendationResponse>() {
            @Override
            public void onDataAction(RecommendationResponse response) {
                ArrayList<RecommendationItem> items = toItems(response);
                if (loadListener != null) {
                    loadListener.onLoaded(items);
                }
            }
        }, new DataActionListener<ApiError>() {
            @Override
            public void onDataAction(ApiError error) {
                if (loadListener != null) {
                    loadListener.onError(error);
                }
            }
        });
    }

    /**
     * Keeps the response's order, and every item shares the response's campaign hash, campaign id
     * and slug.
     */
    private ArrayList<RecommendationItem> toItems(RecommendationResponse response) {
        ArrayList<RecommendationItem> items = new ArrayList<>();
        for (Recommendation recommendation : response.getRecommendations()) {
            items.add(new RecommendationWidgetItem(new ContentWidgetRecommendationDataModel(recommendation),
                    recommendation, response.getCampaignHash(), response.getCampaignId(), response.getSlug()));
        }
        return items;
    }
}
