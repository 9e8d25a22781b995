/*
 * Turns a recommendation's loosely typed attributes into fixed fields that a widget item can show.
 * The constructor reads each attribute once by its key constant. Scalar fields go through text,
 * and the badge goes through badge and color. Every field is final, so the model reflects the
 * recommendation as it was when built.
 */
package com.ixlera.sdk.content.widgets.dataModel;

import android.graphics.Color;

import java.math.BigDecimal;
import java.util.Map;

/**
 * What a widget item shows, read from the attributes of a recommendation. Numbers come back as
 * their plain decimal text; the badge is read from a "badge" object with text, color and
 * textColor (colours as "#RRGGBB" or "#AARRGGBB").
 */
public class ContentWidgetRecommendationDataModel {

    public static final String NAME = "name";
    public static final String SUB_NAME = "subName";
    public static final String PRICE = "price";
    public static final String SALE_PRICE = "salePrice";
    public static final String PRICE_CURRENCY = "priceCurrency";
    public static final String IMAGE = "image";
    /**
     * Unlike the other keys, this one is not the field's own name: the item identifier is read
     * from this attribute.
     */
    public static final String ITEM_IDENTIFIER = "product:retailer_part_no";
    public static final String LABEL = "label";
    public static final String LOYALTY_POINTS = "loyaltyPoints";
    public static final String BADGE = "badge";

    /**
     * Used when a badge has no colour string, or has one that Color.parseColor rejects.
     */
    private static final int DEFAULT_BADGE_COLOR = Color.BLACK;
    private static final int DEFAULT_BADGE_TEXT_COLOR = Color.WHITE;

    private final String name;
    private final String subName;
    private final String price;
    private final String salePrice;
    private final String priceCurrency;
    private final String image;
    private final String itemIdentifier;
    private final String label;
    private final String loyaltyPoints;
    private final BadgeDataModel badgeDataModel;

    public ContentWidgetRecommendationDataModel(Recommendation recommendation) {
        this.name = text(recommendation.getAttribute(NAME));
        this.subName = text(recommendation.getAttribute(SUB_NAME));
        this.price = text(recommendation.getAttribute(PRICE));
        this.salePrice = text(recommendation.getAttribute(SALE_PRICE));
        this.priceCurrency = text(recommendation.getAttribute(PRICE_CURRENCY));
        this.image = text(recommendation.getAttribute(IMAGE));
        this.itemIdentifier = text(recommendation.getAttribute(ITEM_IDENTIFIER));
        this.label = text(recommendation.getAttribute(LABEL));
        this.loyaltyPoints = text(recommendation.getAttribute(LOYALTY_POINTS));
        this.badgeDataModel = badge(recommendation.getAttribute(BADGE));
    }

    /**
     * Returns null for a missing attribute. Double and Float values pass through BigDecimal, which
     * drops trailing zeros and scientific notation: 12.50 gives "12.5", 20.0 gives "20", and 1.0E7
     * gives "10000000". Other values, such as Integer or Boolean, use String.valueOf.
     */
    private static String text(Object value) {
        if (value == null) {
            return null;
        }
        if (value instanceof Double || value instanceof Float) {
            return BigDecimal.valueOf(((Number) value).doubleValue()).stripTrailingZeros().toPlainString();
        }
        return String.valueOf(value);
    }

    /**
     * Needs a Map with a non-null text; anything else, including a badge without text, gives no
     * badge. The text passes through text(), so a numeric 3.0 shows as "3".
     */
    private static BadgeDataModel badge(Object value) {
        if (!(value instanceof Map)) {
            return null;
        }
        Map<?, ?> badge = (Map<?, ?>) value;
        String text = text(badge.get("text"));
        if (text == null) {
            return null;
        }
        return new BadgeDataModel(text, color(badge.get("color"), DEFAULT_BADGE_COLOR),
                color(badge.get("textColor"), DEFAULT_BADGE_TEXT_COLOR));
    }

    /**
     * Only a String is parsed. parseColor throws IllegalArgumentException on a form it does not
     * know, such as "#12345", and that case falls back, as any non-string does.
     */
    private static int color(Object value, int fallback) {
        if (value instanceof String) {
            try {
                return Color.parseColor((String) value);
            } catch (IllegalArgumentException e) {
                return fallback;
            }
        }
        return fallback;
    }

    public String getName() {
        return name;
    }

    public String getSubName() {
        return subName;
    }

    public String getPrice() {
        return price;
    }

    public String getSalePrice() {
        return salePrice;
    }

    public String getPriceCurrency() {
        return priceCurrency;
    }

    public String getImage() {
        return image;
    }

    public String getItemIdentifier() {
        return itemIdentifier;
    }

    public String getLabel() {
        return label;
    }

    public String getLoyaltyPoints() {
        return loyaltyPoints;
    }

    /**
     * Null when the recommendation has no usable badge, so callers must check before showing it.
     */
    public BadgeDataModel getBadgeDataModel() {
        return badgeDataModel;
    }
}
