package com.ixlera.sdk.content.widgets.layout;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixlera.sdk.ColumnCalculator;
import com.ixlera.sdk.GridSpacingItemDecoration;
import com.ixlera.sdk.SkipLastItemSpacingDecoration;
import com.ixlera.sdk.core.Ixlera;

/**
 * How a widget lays its items out: in one horizontally scrolling row (the default), or in a grid
 * with as many columns of itemWidthDp as the widget's width holds. Sizes are in dp.
 */
public class ContentWidgetLayout {

    public float itemWidthDp = 150f;
    public float itemHeightDp = 250f;
    public float spacingDp = 16f;
    public float verticalSpacingDp = 16f;

    /**
     * Number of items loaded; the widget sets it.
     */
    public int dataLength;

    private final boolean grid;
    private int preferredWidth;

    public ContentWidgetLayout() {
        this(false);
    }

    public ContentWidgetLayout(boolean grid) {
        this.grid = grid;
    }

    public boolean isGrid() {
        return grid;
    }

    /**
     * The width in pixels the widget has to fill.
     */
    public void setPreferredWidth(int preferredWidth) {
        this.preferredWidth = preferredWidth;
    }

    public RecyclerView.LayoutManager createLayoutManager() {
        Context context = Ixlera.getApplicationContext();
        if (grid) {
            return new GridLayoutManager(context, getColumns(preferredWidth), RecyclerView.VERTICAL, false);
        }
        return new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false);
    }

    public RecyclerView.ItemDecoration getItemDecorator(int width) {
        if (grid) {
            return new GridSpacingItemDecoration(getColumns(width), toPx(spacingDp), toPx(verticalSpacingDp), false);
        }
        return new SkipLastItemSpacingDecoration(toPx(spacingDp));
    }

    /**
     * The size in pixels of all the items together with their spacing: a row of dataLength items,
     * or as many grid rows as they fill at the preferred width.
     */
    public ViewGroup.LayoutParams getScrollableSize() {
        int itemHeight = toPx(itemHeightDp);
        if (grid) {
            int columns = getColumns(preferredWidth);
            int rows = (dataLength + columns - 1) / columns;
            int height = rows * itemHeight + Math.max(0, rows - 1) * toPx(verticalSpacingDp);
            return new ViewGroup.LayoutParams(preferredWidth, height);
        }
        int width = dataLength * toPx(itemWidthDp) + Math.max(0, dataLength - 1) * toPx(spacingDp);
        return new ViewGroup.LayoutParams(width, itemHeight);
    }

    /**
     * Size of one item view in pixels; a grid item fills its column's width.
     */
    public ViewGroup.LayoutParams getItemSize() {
        int width = grid ? ViewGroup.LayoutParams.MATCH_PARENT : toPx(itemWidthDp);
        return new RecyclerView.LayoutParams(width, toPx(itemHeightDp));
    }

    private int getColumns(int widthPx) {
        return ColumnCalculator.calculateColumns(itemWidthDp, widthPx / density(), spacingDp);
    }

    private int toPx(float dp) {
        return Math.round(dp * density());
    }

    private float density() {
        DisplayMetrics metrics = Ixlera.getApplicationContext().getResources().getDisplayMetrics();
        return metrics.density;
    }
}
