/*
 * Gson model of a recommendation response whose getters flatten the nested content. Campaign hash
 * and id come from the RecommendationContainer, the correlation id from Recommended's Extras, and
 * the item list from Recommended. Each of those getters walks the chain on every call, so a null
 * content, container, recommended or extras along the way raises NullPointerException.
 */
package com.ixlera.sdk.content.model.recommendation;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import com.ixlera.sdk.content.widgets.dataModel.Recommendation;

import java.util.List;

public class RecommendationResponse {
    @Expose
    @SerializedName("schema")
    private String schema;
    @Expose
    @SerializedName("uuid")
    private String uuid;
    @Expose
    @SerializedName("slug")
    private String slug;
    @Expose
    @SerializedName("content")
    private RecommendationContent content;

    public String getCampaignHash(){
        return content.getRecommendations().getCampaignHash();
    }
    public String getCampaignId(){
        return content.getRecommendations().getCampaignId();
    }
    public String getCorrelationId(){
        return content.getRecommendations().getRecommended().getExtras().getCorrelationId();
    }
    public String getName() {
        return content.getName();
    }
    /**
     * Returns a new list built by Recommended on each call, so repeated calls give separate list
     * objects.
     */
    public List<Recommendation> getRecommendations(){
        return content.getRecommendations().getRecommended().getRecommendations();
    }

    public String getSchema() {
        return schema;
    }

    public String getSlug() {
        return slug;
    }

    public String getUuid() {
        return uuid;
    }
}
