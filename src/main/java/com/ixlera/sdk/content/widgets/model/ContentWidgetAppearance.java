package com.ixlera.sdk.content.widgets.model;

import com.ixlera.sdk.content.widgets.layout.ContentWidgetLayout;
import com.ixlera.sdk.content.widgets.layout.HorizontalPosition;

/**
 * How a widget looks: its layout and how prices are written (separators and the currency's side).
 */
public class ContentWidgetAppearance {

    public ContentWidgetLayout layout;

    public char priceGroupingSeparator = ',';

    public char priceDecimalSeparator = '.';

    public HorizontalPosition currencyPosition = HorizontalPosition.RIGHT;

    public ContentWidgetAppearance() {
        this(new ContentWidgetLayout());
    }

    public ContentWidgetAppearance(ContentWidgetLayout layout) {
        this.layout = layout;
    }
}
