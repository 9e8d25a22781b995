package com.ixlera.sdk.content.widgets.model;

import com.ixlera.sdk.content.model.recommendation.RecommendationRequestBody;
import com.ixlera.sdk.content.widgets.action.ImageButtonCustomAction;

/**
 * What a widget loads and how its items behave: the recommendation to generate and the request
 * body sent with it, when each item's seen event is sent, and the optional image button.
 */
public class ContentWidgetOptions {

    /**
     * When an item's seen event is sent: as the item is shown (ON_DISPLAY) or as soon as the
     * recommendations are loaded (ON_LOAD).
     */
    public enum RecommendationEventType {
        ON_DISPLAY,
        ON_LOAD
    }

    public String recommendationId;

    public RecommendationRequestBody requestBody;

    public RecommendationEventType recommendationEventType = RecommendationEventType.ON_DISPLAY;

    /**
     * Null shows no image button.
     */
    public ImageButtonCustomAction imageButtonCustomAction;

    public ContentWidgetOptions(String recommendationId) {
        this(recommendationId, new RecommendationRequestBody());
    }

    public ContentWidgetOptions(String recommendationId, RecommendationRequestBody requestBody) {
        this.recommendationId = recommendationId;
        this.requestBody = requestBody;
    }
}
