/*
 * Builds the "ai" event "recommendation.click" with the label as given and the product and
 * campaign fields as params. A null argument still adds its key, with a null value.
 */
package com.ixlera.sdk.event.model.ai;

import com.ixlera.sdk.event.Event;
import com.ixlera.sdk.event.TrackerParams;

/**
 * Sent when the client clicks a recommended item.
 */
public class RecommendationClickEvent extends Event {

    public RecommendationClickEvent(String label, String productId, String name, String campaignId, String campaignHash) {
        super("ai", "recommendation.click", label, new TrackerParams.Builder()
                .add("productId", productId)
                .add("name", name)
                .add("campaignId", campaignId)
                .add("campaignHash", campaignHash)
                .build());
    }
}
