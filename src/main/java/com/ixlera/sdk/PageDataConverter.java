package com.ixlera.sdk;

import com.ixlera.sdk.injector.net.exception.ValidationException;
import com.ixlera.sdk.injector.net.model.inject.page.NetGenericPageData;
import com.ixlera.sdk.injector.net.model.inject.page.PageItem;
import com.ixlera.sdk.injector.net.model.inject.page.pages.ColorAsBackgroundPage;
import com.ixlera.sdk.injector.net.model.inject.page.pages.ImageAsBackgroundPage;
import com.ixlera.sdk.injector.net.model.inject.page.pages.ImageTextAtopPage;
import com.ixlera.sdk.injector.net.model.inject.page.pages.ImageTextBelowPage;

/**
 * Turns received page data into the validated page of its type, for the responses that carry
 * pages.
 */
public abstract class PageDataConverter {

    protected PageDataConverter() {
    }

    /**
     * @throws ValidationException when the data is missing, its type is unknown, or a page part
     *                             is missing or invalid
     */
    protected PageItem convertPage(NetGenericPageData data) throws ValidationException {
        if (data == null) {
            throw ValidationException.createEmptyFieldException("page");
        }
        try {
            switch (data.getType()) {
                case COLOR_AS_BACKGROUND:
                    return ColorAsBackgroundPage.from(data);
                case IMAGE_AS_BACKGROUND:
                    return ImageAsBackgroundPage.from(data);
                case IMAGE_TEXT_ATOP:
                    return ImageTextAtopPage.from(data);
                case IMAGE_TEXT_BELOW:
                    return ImageTextBelowPage.from(data);
                default:
                    throw ValidationException.createInvalidValueException("type");
            }
        } catch (NullPointerException e) {
            // The pages validate every part they hold, and a part left out of the data fails there.
            throw new ValidationException("Page " + data.getIndex() + " is missing a part: " + e.getMessage());
        }
    }
}
