/*
 * Gson holder for list paging. The fields are primitives, so a missing key reads as 0, not null;
 * for example, totalPages is 0 when meta is sent without it.
 */
package com.ixlera.sdk.promotions.model.promotion;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Paging of a promotions list, sent when the query asks for includeMeta.
 */
public class PromotionMeta {

    @Expose
    @SerializedName("totalCount")
    private int totalCount;

    @Expose
    @SerializedName("totalPages")
    private int totalPages;

    @Expose
    @SerializedName("page")
    private int page;

    @Expose
    @SerializedName("limit")
    private int limit;

    public int getTotalCount() {
        return totalCount;
    }

    public int getTotalPages() {
        return totalPages;
    }

    public int getPage() {
        return page;
    }

    public int getLimit() {
        return limit;
    }
}
