/*
 * Builds the "ai" event "recommendation.seen" with the label as given and the product and campaign
 * fields as params. A null argument still adds its key, with a null value, since only null keys
 * are skipped.
 */
package com.ixlera.sdk.event.model.ai;

import com.ixlera.sdk.event.Event;
import com.ixlera.sdk.event.TrackerParams;

/**
 * Sent when a recommended item has been shown to the client.
 */
public class RecommendationSeenEvent extends Event {

    public RecommendationSeenEvent(String label, String productId, String name, String campaignId, String campaignHash) {
        super("ai", "recommendation.seen", label, new TrackerParams.Builder()
                .add("productId", productId)
                .add("name", name)
                .add("campaignId", campaignId)
                .add("campaignHash", campaignHash)
                .build());
    }
}
