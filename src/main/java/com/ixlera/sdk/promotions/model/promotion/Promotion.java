/*
 * Gson data holder for one promotion, filled by deserializing a response and read through getters
 * only, since there are no setters. Each field's JSON key comes from @SerializedName. The numeric
 * fields use boxed types, so a key absent from the response leaves them null rather than 0, and
 * callers must check for null before unboxing. Dates stay as the response's raw strings, with no
 * parsing here.
 */
package com.ixlera.sdk.promotions.model.promotion;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Map;

/**
 * A promotion as the back end reports it for the signed-in client. status is the client's own
 * state of the promotion (activating or deactivating it changes it); dates are the raw strings
 * of the response.
 */
public class Promotion {

    @Expose
    @SerializedName("uuid")
    private String uuid;

    @Expose
    @SerializedName("code")
    private String code;

    @Expose
    @SerializedName("status")
    private String status;

    @Expose
    @SerializedName("type")
    private String type;

    @Expose
    @SerializedName("name")
    private String name;

    @Expose
    @SerializedName("headline")
    private String headline;

    @Expose
    @SerializedName("description")
    private String description;

    /**
     * Integer rather than int: stays null when the response omits it, and unboxing null throws
     * NullPointerException.
     */
    @Expose
    @SerializedName("priority")
    private Integer priority;

    /**
     * Double, null when absent; the price and discount fields carry no currency or unit of their
     * own.
     */
    @Expose
    @SerializedName("price")
    private Double price;

    /**
     * Raw string from the response; it is not mapped to an enum here, so unknown values pass
     * through unchanged.
     */
    @Expose
    @SerializedName("discountType")
    private String discountType;

    @Expose
    @SerializedName("discountValue")
    private Double discountValue;

    @Expose
    @SerializedName("requireRedeemedPoints")
    private Integer requireRedeemedPoints;

    @Expose
    @SerializedName("startAt")
    private String startAt;

    @Expose
    @SerializedName("expireAt")
    private String expireAt;

    @Expose
    @SerializedName("images")
    private List<PromotionImage> images;

    @Expose
    @SerializedName("tags")
    private List<String> tags;

    /**
     * Free-form extra values; by Gson's default object handling, JSON numbers arrive as Double and
     * nested objects as maps.
     */
    @Expose
    @SerializedName("params")
    private Map<String, Object> params;

    public String getUuid() {
        return uuid;
    }

    public String getCode() {
        return code;
    }

    public String getStatus() {
        return status;
    }

    public String getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public String getHeadline() {
        return headline;
    }

    public String getDescription() {
        return description;
    }

    public Integer getPriority() {
        return priority;
    }

    public Double getPrice() {
        return price;
    }

    public String getDiscountType() {
        return discountType;
    }

    public Double getDiscountValue() {
        return discountValue;
    }

    public Integer getRequireRedeemedPoints() {
        return requireRedeemedPoints;
    }

    public String getStartAt() {
        return startAt;
    }

    public String getExpireAt() {
        return expireAt;
    }

    public List<PromotionImage> getImages() {
        return images;
    }

    public List<String> getTags() {
        return tags;
    }

    public Map<String, Object> getParams() {
        return params;
    }
}
