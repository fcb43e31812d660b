/*
 * Lays out RecyclerView items in rows from left to right and wraps to a new row when an item would
 * cross the right padding edge. Each layout pass detaches every view and places all items again
 * from the top. Scrolling is not implemented. Auto-measure lets a wrap_content RecyclerView take
 * the height of the rows it lays out.
 */
package com.garmeto.garmeto.utils;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * 流式布局：子项从左到右排列，一行放不下时换行.
 */
public class FlowLayoutManager extends RecyclerView.LayoutManager {

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        return true;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Detached views go to scrap, and getViewForPosition below reuses them instead of
        // inflating new ones.
        detachAndScrapAttachedViews(recycler);
        int itemCount = getItemCount();
        // An empty adapter leaves nothing attached.
        if (itemCount == 0) {
            return;
        }
        int left = getPaddingLeft();
        int right = getWidth() - getPaddingRight();
        int x = left;
        int y = getPaddingTop();
        int lineHeight = 0;
        for (int i = 0; i < itemCount; i++) {
            View child = recycler.getViewForPosition(i);
            addView(child);
            measureChildWithMargins(child, 0, 0);
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The horizontal space an item takes includes its decorations and both margins.
            int width = getDecoratedMeasuredWidth(child) + lp.leftMargin + lp.rightMargin;
            int height = getDecoratedMeasuredHeight(child) + lp.topMargin + lp.bottomMargin;
            // 放不下则换行
            if (x + width > right && x > left) {
                x = left;
                y += lineHeight;
                lineHeight = 0;
            }
            // The margins offset the decorated box inside the slot reserved for the item.
            layoutDecorated(child, x + lp.leftMargin, y + lp.topMargin,
                    x + lp.leftMargin + getDecoratedMeasuredWidth(child),
                    y + lp.topMargin + getDecoratedMeasuredHeight(child));
            x += width;
            // The tallest item in a row, margins included, sets how far the next row starts below
            // this one.
            lineHeight = Math.max(lineHeight, height);
        }
    }
}
