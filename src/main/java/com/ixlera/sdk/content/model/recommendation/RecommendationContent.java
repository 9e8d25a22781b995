/*
 * Gson model for the content of a recommendation response: a name plus the RecommendationContainer
 * found under "recommendations". RecommendationResponse reads both through these getters to
 * flatten the nested response.
 */
package com.ixlera.sdk.content.model.recommendation;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RecommendationContent {
    @Expose
    @SerializedName("name")
    private String name;
    @Expose
    @SerializedName("recommendations")
    private RecommendationContainer recommendations;

    public String getName() {
        return name;
    }

    public RecommendationContainer getRecommendations() {
        return recommendations;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRecommendations(RecommendationContainer recommendations) {
        this.recommendations = recommendations;
    }
}
