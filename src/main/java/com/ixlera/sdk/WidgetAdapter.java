package com.ixlera.sdk;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixlera.sdk.content.widgets.model.ContentWidgetOptions.RecommendationEventType;

import java.util.ArrayList;
import java.util.List;

/**
 * The widget's RecyclerView adapter: every item is laid out with the one view type set by
 * setItemType and built and bound by the item binder. Seen events go out as the options ask: for
 * all items when they are set, or for each item as it is bound on screen.
 */
public class WidgetAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final List<RecommendationItem> items = new ArrayList<>();
    private WidgetItemBinder itemBinder;
    private int itemType;
    private RecommendationEventType eventType = RecommendationEventType.ON_DISPLAY;

    public void setItemBinder(WidgetItemBinder itemBinder) {
        this.itemBinder = itemBinder;
        itemBinder.updateItems(items);
    }

    public void setItems(ArrayList<RecommendationItem> items, RecommendationEventType eventType) {
        this.items.clear();
        this.items.addAll(items);
        this.eventType = eventType;
        if (itemBinder != null) {
            itemBinder.updateItems(this.items);
        }
        if (eventType == RecommendationEventType.ON_LOAD) {
            for (RecommendationItem item : this.items) {
                item.trackSeen();
            }
        }
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    @Override
    public int getItemViewType(int position) {
        return itemType;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (itemBinder == null || itemBinder.getViewType() != viewType) {
            throw new IllegalStateException("No item binder for view type " + viewType);
        }
        return itemBinder.onCreateViewHolder(parent, items);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        RecommendationItem item = items.get(position);
        itemBinder.onBindViewHolder((RecommendationWidgetItem) item, (WidgetItemBinder.ItemViewHolder) holder);
        if (eventType == RecommendationEventType.ON_DISPLAY) {
            item.trackSeen();
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
