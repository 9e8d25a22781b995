/*
 * Base class for per-view-type RecyclerView helpers. Each subclass is bound to one int view type,
 * creates holders given the full item list, binds a single item of type M to a holder, and
 * receives replacement lists through updateItems.
 */
package com.ixlera.sdk;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public abstract class ViewTypeAdapter<M extends RecommendationItem, VH extends RecyclerView.ViewHolder> {

    private final int viewType;

    public ViewTypeAdapter(int viewType) {
        this.viewType = viewType;
    }

    public int getViewType() {
        return viewType;
    }

    public abstract VH onCreateViewHolder(ViewGroup parent, List<RecommendationItem> data);

    public abstract void onBindViewHolder(M item, VH holder);

    public abstract void updateItems(List<RecommendationItem> data);
}
