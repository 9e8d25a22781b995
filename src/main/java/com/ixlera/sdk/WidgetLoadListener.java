package com.ixlera.sdk;

import com.ixlera.sdk.error.ApiError;

import java.util.ArrayList;

/**
 * Hears the end of a widget load, on the main thread.
 */
public interface WidgetLoadListener {

    void onLoaded(ArrayList<RecommendationItem> items);

    void onError(ApiError error);
}
