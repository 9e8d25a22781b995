/*
 * Adds right-hand spacing after every item except the last, so no gap trails the final item of a
 * horizontal row.
 */
package com.ixlera.sdk;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SkipLastItemSpacingDecoration extends RecyclerView.ItemDecoration {

    private final int spacing;

    public SkipLastItemSpacingDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int itemPosition = parent.getChildAdapterPosition(view);
        // getAdapter() is dereferenced directly, so an adapter must be set before layout.
        int itemCount = parent.getAdapter().getItemCount();

        if (itemPosition != itemCount - 1) {
            outRect.right = spacing;
        }
    }
}
