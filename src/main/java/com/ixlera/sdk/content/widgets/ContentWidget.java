/*
 * Builds a scrolling recommendation widget. The constructor inflates the root layout, wires a
 * WidgetAdapter and its item binder, starts a WidgetLoader, and hooks load results and width
 * changes. When results arrive the RecyclerView is attached and filled; after that, every width
 * change rebuilds the layout manager and item decoration from appearance.layout, which holds the
 * shared width and item count. Progress, results, errors, size changes and item clicks go to the
 * optional OnContentWidgetListener.
 */
package com.ixlera.sdk.content.widgets;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.ixlera.sdk.R;
import com.ixlera.sdk.RecommendationItem;
import com.ixlera.sdk.WidgetAdapter;
import com.ixlera.sdk.WidgetItemBinder;
import com.ixlera.sdk.WidgetLoadListener;
import com.ixlera.sdk.WidgetLoader;
import com.ixlera.sdk.content.widgets.listener.OnContentWidgetListener;
import com.ixlera.sdk.content.widgets.model.ContentWidgetAppearance;
import com.ixlera.sdk.content.widgets.model.ContentWidgetOptions;
import com.ixlera.sdk.core.Ixlera;
import com.ixlera.sdk.error.ApiError;

import java.util.ArrayList;

public class ContentWidget {

    /**
     * Inflated once in initWidget and returned by getView. It has no parent, so callers must add
     * it to their own view hierarchy.
     */
    private ConstraintLayout rootLayout;
    /**
     * Null until the first successful load, and the width listener uses that to ignore changes
     * that happen before there is anything to lay out.
     */
    private RecyclerView recyclerView;
    private OnContentWidgetListener listener;
    private ContentWidgetOptions options;
    private ContentWidgetAppearance appearance;
    private WidgetAdapter adapter;
    private WidgetLoader loader;


    /**
     * Kept so the previous decoration can be removed before a new one is added. RecyclerView keeps
     * every added decoration, so skipping the removal would apply both.
     */
    private RecyclerView.ItemDecoration itemDecoration;

    public ContentWidget(ContentWidgetOptions options, ContentWidgetAppearance appearance) {
        this.options = options;
        this.appearance = appearance;
        initWidget();
    }

    public View getView() {
        return rootLayout;
    }

    /**
     * Starts another load on the existing loader and reports loading; results arrive through the
     * WidgetLoadListener set in initWidget.
     */
    public void load(){
       if(loader!= null) loader.load();
       if(loader!= null && listener != null) listener.onLoading(this,true);
    }
    
    public void setOnContentWidgetListener(OnContentWidgetListener listener) {
        this.listener = listener;
    }

    @SuppressLint("InflateParams")
    private void initWidget() {
        // Inflated with the application context and no parent, so layout_* attributes on the root
        // tag are not resolved against any parent.
        rootLayout = (ConstraintLayout) LayoutInflater.from(Ixlera.getApplicationContext()).inflate(R.layout.ixlera_horizontal_widget, null, false);
        RecyclerView.LayoutManager layoutManager = appearance.layout.createLayoutManager();
        adapter = new WidgetAdapter();
        adapter.setItemBinder(new WidgetItemBinder(0, Ixlera.getApplicationContext(), appearance, options,this::handleItemClick));
        loader = new WidgetLoader(options);

        // The loader returned by prepare() replaces the original reference and is the one used
        // from here on.
        loader = loader.prepare();
        loader.load();
        if(listener != null) listener.onLoading(this,true);
        loader.setLoadListener(new WidgetLoadListener() {
                @Override
                public void onLoaded(ArrayList<RecommendationItem> items) {
                    recyclerView = rootLayout.findViewById(R.id.horizontal_slider);
                    recyclerView.setLayoutManager(layoutManager);
                    recyclerView.setAdapter(adapter);
                    // The item count is stored on the shared layout object before the layout
                    // manager and decoration are rebuilt and before the scrollable size is read.
                    appearance.layout.dataLength = items.size();
                    // A width laid out before the results came is applied now, as a width change
                    // would apply it.
                    if (rootLayout.getWidth() > 0) {
                        if(itemDecoration!=null)recyclerView.removeItemDecoration(itemDecoration);
                        appearance.layout.setPreferredWidth(rootLayout.getWidth());
                        recyclerView.setLayoutManager(appearance.layout.createLayoutManager());
                        itemDecoration = appearance.layout.getItemDecorator(rootLayout.getWidth());
                        recyclerView.addItemDecoration(itemDecoration);
                    }

                    adapter.setItems(items,options.recommendationEventType);
                    // Expects at least one item, because the first item's type sets the type for
                    // the whole adapter.
                    adapter.setItemType(items.get(0).getItemType());
                    adapter.notifyDataSetChanged();
                    // On success the listener gets onLoading(false) and then onLoad. A size change
                    // follows only if the root already has a width; otherwise the layout listener
                    // reports it once the width changes.
                    if (listener != null) {
                        listener.onLoading(ContentWidget.this,false);
                        listener.onLoad(ContentWidget.this);
                        if (rootLayout.getWidth() > 0) dispatchSizeChange(appearance.layout.getScrollableSize());
                    }

                }

                @Override
                public void onError(ApiError error) {
                    // This path calls only onLoadingError; no onLoading(false) is sent here.
                    if(listener != null) listener.onLoadingError(ContentWidget.this, error);
                }
        });
        rootLayout.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // Only width changes count. A first layout going from 0 to 1080 pixels wide
                // rebuilds everything, while a change in height alone does nothing.
                if (v.getWidth() != (oldRight - oldLeft)) {
                    if(recyclerView==null){
                        return;
                    }
                    if(itemDecoration!=null)recyclerView.removeItemDecoration(itemDecoration);
                    // Width must be set before createLayoutManager so the new manager is built for
                    // it.
                    appearance.layout.setPreferredWidth(v.getWidth());
                    RecyclerView.LayoutManager layoutManager = appearance.layout.createLayoutManager();
                    recyclerView.setLayoutManager(layoutManager);

                    itemDecoration = appearance.layout.getItemDecorator(v.getWidth());
                    recyclerView.addItemDecoration(itemDecoration);

                    adapter.notifyDataSetChanged();

                    // Read after the width and decoration are updated, then passed to the
                    // listener.
                    ViewGroup.LayoutParams totalSize = appearance.layout.getScrollableSize();
                    dispatchSizeChange(totalSize);

                }
            }
        });

    }

    private void dispatchSizeChange(ViewGroup.LayoutParams totalSize) {
        if(listener!=null){
            listener.onSizeChange(this,totalSize);
        }
    }

    /**
     * Runs the item's own onClick first, then forwards its click action to the listener if one is
     * set.
     */
    private void handleItemClick(RecommendationItem recommendationItem) {

        recommendationItem.onClick();
        if(listener!=null)listener.onClickActionReceive(this,recommendationItem.getClickAction());
    }
}
