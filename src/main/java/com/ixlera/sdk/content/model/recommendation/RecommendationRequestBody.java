/*
 * Serializable, chainable request body for a recommendation call: each setter stores one value and
 * returns this, so calls can be chained in any order, and Gson writes each @Expose field under its
 * @SerializedName key. Fields never set stay null, and Gson by default leaves null fields out of
 * the JSON, so only the supplied values are sent.
 */
package com.ixlera.sdk.content.model.recommendation;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public final class RecommendationRequestBody implements Serializable {

    /**
     * Sent under the key "product:retailer_part_no", not "productId".
     */
    @Expose
    @SerializedName("product:retailer_part_no")
    String productId;

    @Expose
    @SerializedName("itemsIds")
    ArrayList<String> itemsIds;

    /**
     * The field name and the JSON key differ: setItemsExcluded fills this field, and it goes out
     * as "itemIdExcluded".
     */
    @Expose
    @SerializedName("itemIdExcluded")
    ArrayList<String> excludedItemIds;

    @Expose
    @SerializedName("additionalFilters")
    String additionalFilters;

    @Expose
    @SerializedName("filtersJoiner")
    String filtersJoiner;

    @Expose
    @SerializedName("additionalElasticFilters")
    String additionalElasticFilters;

    @Expose
    @SerializedName("elasticFiltersJoiner")
    String elasticFiltersJoiner;

    /**
     * Sent under the singular key "displayAttribute" even though it holds a list.
     */
    @Expose
    @SerializedName("displayAttribute")
    ArrayList<String> displayAttributes;

    @Expose
    @SerializedName("includeContextItems")
    Boolean includeContextItems;

    public RecommendationRequestBody setAdditionalElasticFilters(String additionalElasticFilters) {
        this.additionalElasticFilters = additionalElasticFilters;
        return this;
    }

    public RecommendationRequestBody setAdditionalFilters(String additionalFilter) {
        this.additionalFilters = additionalFilter;
        return this;
    }

    /**
     * Stores the caller's list itself, so later changes to that list show up in the serialized
     * body.
     */
    public RecommendationRequestBody setDisplayAttributes(ArrayList<String> displayAttributes) {
        this.displayAttributes = displayAttributes;
        return this;
    }

    /**
     * Only the enum constant's name() is kept, so passing a null rule throws NullPointerException
     * here.
     */
    public RecommendationRequestBody setElasticFiltersJoiner(FiltersJoinerRule filtersJoinerRule) {
        this.elasticFiltersJoiner = filtersJoinerRule.name();
        return this;
    }

    public RecommendationRequestBody setFiltersJoiner(FiltersJoinerRule filtersJoinerRule) {
        this.filtersJoiner = filtersJoinerRule.name();
        return this;
    }

    public RecommendationRequestBody setIncludeContextItems(Boolean includeContextItems) {
        this.includeContextItems = includeContextItems;
        return this;
    }

    public RecommendationRequestBody setItemsExcluded(ArrayList<String> itemsExcluded) {
        this.excludedItemIds = itemsExcluded;
        return this;
    }

    public RecommendationRequestBody setItemsIds(ArrayList<String> itemsIds) {
        this.itemsIds = itemsIds;
        return this;
    }

    public RecommendationRequestBody setProductId(String productId) {
        this.productId = productId;
        return this;
    }
}
