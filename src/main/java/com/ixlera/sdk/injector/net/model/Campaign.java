/*
 * Gson model describing a campaign, which turns its id, variant, type and title into tracker
 * parameters. Both buildParams forms share one builder, and the overload with an index adds the
 * target slide index.
 */
package com.ixlera.sdk.injector.net.model;

import com.google.gson.annotations.SerializedName;

import com.ixlera.sdk.event.TrackerParams;

import java.io.Serializable;

public class Campaign implements Serializable {
    /**
     * Fixed so Java serialization accepts instances written earlier with the same field layout.
     */
    private static final long serialVersionUID = -2186647397569767379L;

    @SerializedName("hash_id")
    private String hashId;
    @SerializedName("title")
    private String title;
    @SerializedName("type")
    private String type;
    /**
     * A primitive, so a missing "variant_id" in the JSON leaves it at 0.
     */
    @SerializedName("variant_id")
    private int variantId;

    /**
     * Starts a fresh builder on each call, so adding slideIndex in one overload never leaks into
     * the other.
     */
    private TrackerParams.Builder createParamsBuilder() {
        return new TrackerParams.Builder()
                .add("id", hashId)
                .add("variantId", variantId)
                .add("campaignType", type)
                .add("campaignTitle", title);
    }

    public TrackerParams buildParams() {
        return createParamsBuilder()
                .build();
    }

    public String getHashId() {
        return hashId;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public int getVariantId() {
        return variantId;
    }

    /**
     * For example, index 2 gives the four campaign fields plus slideIndex = 2.
     */
    public TrackerParams buildParams(int targetSlideIndex) {
        return createParamsBuilder()
                .add("slideIndex", targetSlideIndex)
                .build();
    }
}
