package com.ixlera.sdk.content.widgets.listener;

import android.view.ViewGroup;

import com.ixlera.sdk.content.widgets.ContentWidget;
import com.ixlera.sdk.content.widgets.dataModel.Recommendation;
import com.ixlera.sdk.error.ApiError;

/**
 * What a {@link ContentWidget} reports to its host. Every call comes on the main thread.
 */
public interface OnContentWidgetListener {

    void onLoading(ContentWidget widget, boolean isLoading);

    void onLoad(ContentWidget widget);

    void onLoadingError(ContentWidget widget, ApiError error);

    /**
     * The size the widget's items take now, for a host that sizes the widget's container itself.
     */
    void onSizeChange(ContentWidget widget, ViewGroup.LayoutParams size);

    /**
     * The item the client clicked.
     */
    void onClickActionReceive(ContentWidget widget, Recommendation recommendation);
}
