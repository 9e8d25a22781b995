package com.ixlera.sdk.injector.net.model.inject.page;

/**
 * Page layouts a walkthrough or banner page can have, by the name the back end sends in "type".
 * Pages are parcelled by ordinal, so the order of the constants is fixed.
 */
public enum PageType {
    COLOR_AS_BACKGROUND("color_as_background"),
    IMAGE_AS_BACKGROUND("image_as_background"),
    IMAGE_TEXT_ATOP("image_with_text_atop"),
    IMAGE_TEXT_BELOW("image_with_text_below"),
    UNKNOWN("unknown");

    private final String apiName;

    PageType(String apiName) {
        this.apiName = apiName;
    }

    public String getApiName() {
        return apiName;
    }

    /**
     * The type for an API name; a name that is null or not listed gives UNKNOWN.
     */
    public static PageType getPageType(String apiName) {
        for (PageType type : values()) {
            if (type.apiName.equals(apiName)) {
                return type;
            }
        }
        return UNKNOWN;
    }
}
