package com.ixlera.sdk;

import com.ixlera.sdk.content.widgets.action.ImageButtonCustomAction;
import com.ixlera.sdk.content.widgets.dataModel.Recommendation;

/**
 * One item of a recommendation widget: the recommendation it shows, the view type it is laid out
 * with, its events, and the handler of its image button once onCustomAction has set it.
 */
public abstract class RecommendationItem {

    protected ActionHandler actionHandler;

    public abstract int getViewType();

    public abstract void onCustomAction(ImageButtonCustomAction buttonAction);

    public abstract Recommendation getRecommendation();

    public abstract void trackClick();

    public abstract void trackSeen();

    /**
     * The view type the adapter lays the item out with.
     */
    public int getItemType() {
        return getViewType();
    }

    /**
     * What the item does itself when clicked: it sends its click event.
     */
    public void onClick() {
        trackClick();
    }

    /**
     * What the widget's listener receives for a click: the clicked recommendation.
     */
    public Recommendation getClickAction() {
        return getRecommendation();
    }
}
