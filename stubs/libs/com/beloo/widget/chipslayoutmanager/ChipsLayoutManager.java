// Stands in for ChipsLayoutManager (com.beloo.widget.chipslayoutmanager, not served here): a
// RecyclerView.LayoutManager that flows the items into rows of at most maxViewsInRow, aligns them in
// the row by childGravity, with STRATEGY_FILL_VIEW widens the items to fill each full row (and the
// last row if withLastRow), and scrolls vertically when scrolling is enabled.
package com.beloo.widget.chipslayoutmanager;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Flows the items into rows, starting a new row when the current one holds maxViewsInRow items or
 * the next item would pass the padded width, then places the rows top to bottom shifted up by
 * scrollOffset, which scrollVerticallyBy keeps between zero and the content height minus the view
 * height.
 */
public class ChipsLayoutManager extends RecyclerView.LayoutManager {
    public static final int HORIZONTAL = 1;
    public static final int STRATEGY_DEFAULT = 0;
    public static final int STRATEGY_FILL_VIEW = 1;

    private int childGravity = Gravity.TOP;
    private boolean scrollingEnabled = true;
    private int maxViewsInRow = Integer.MAX_VALUE;
    private int rowStrategy = STRATEGY_DEFAULT;
    private boolean withLastRow;
    private int contentHeight;
    private int scrollOffset;

    private ChipsLayoutManager() {
    }

    public static Builder newBuilder(Context context) {
        return new ChipsLayoutManager().new Builder();
    }

    public class Builder {
        public Builder setChildGravity(int gravity) {
            childGravity = gravity;
            return this;
        }

        public Builder setScrollingEnabled(boolean enabled) {
            scrollingEnabled = enabled;
            return this;
        }

        public Builder setMaxViewsInRow(int max) {
            maxViewsInRow = max;
            return this;
        }

        /** Rows are laid horizontally, the only orientation this stand-in has. */
        public Builder setOrientation(int orientation) {
            return this;
        }

        public Builder setRowStrategy(int strategy) {
            rowStrategy = strategy;
            return this;
        }

        public Builder withLastRow(boolean apply) {
            withLastRow = apply;
            return this;
        }

        public ChipsLayoutManager build() {
            return ChipsLayoutManager.this;
        }
    }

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
        detachAndScrapAttachedViews(recycler);
        int available = getWidth() - getPaddingLeft() - getPaddingRight();
        List<List<View>> rows = new ArrayList<>();
        List<View> row = new ArrayList<>();
        int rowWidth = 0;
        // Every adapter item is bound, added and laid out on each pass, whether on screen or not,
        // whereas the library's ChipsLayoutManager lays out only the views in the visible area and
        // recycles the rest.
        for (int i = 0; i < state.getItemCount(); i++) {
            View view = recycler.getViewForPosition(i);
            addView(view);
            measureChildWithMargins(view, 0, 0);
            int width = outerWidth(view);
            if (!row.isEmpty() && (row.size() >= maxViewsInRow || rowWidth + width > available)) {
                rows.add(row);
                row = new ArrayList<>();
                rowWidth = 0;
            }
            row.add(view);
            rowWidth += width;
        }
        if (!row.isEmpty()) {
            rows.add(row);
        }
        int top = getPaddingTop();
        for (int r = 0; r < rows.size(); r++) {
            List<View> items = rows.get(r);
            boolean fill = rowStrategy == STRATEGY_FILL_VIEW && (r < rows.size() - 1 || withLastRow);
            int used = 0;
            for (View view : items) {
                used += outerWidth(view);
            }
            int extra = Math.max(0, available - used);
            if (fill && extra > 0) {
                for (int k = 0; k < items.size(); k++) {
                    View view = items.get(k);
                    int add = extra / items.size() + (k < extra % items.size() ? 1 : 0);
                    view.measure(View.MeasureSpec.makeMeasureSpec(view.getMeasuredWidth() + add, View.MeasureSpec.EXACTLY),
                            View.MeasureSpec.makeMeasureSpec(view.getMeasuredHeight(), View.MeasureSpec.EXACTLY));
                }
                extra = 0;
            }
            int rowHeight = 0;
            for (View view : items) {
                rowHeight = Math.max(rowHeight, outerHeight(view));
            }
            int left = getPaddingLeft();
            int horizontal = childGravity & Gravity.HORIZONTAL_GRAVITY_MASK;
            if (horizontal == Gravity.CENTER_HORIZONTAL) {
                left += extra / 2;
            } else if (horizontal == Gravity.RIGHT || horizontal == Gravity.END) {
                left += extra;
            }
            int vertical = childGravity & Gravity.VERTICAL_GRAVITY_MASK;
            for (View view : items) {
                int height = outerHeight(view);
                int offset = vertical == Gravity.CENTER_VERTICAL ? (rowHeight - height) / 2
                        : vertical == Gravity.BOTTOM ? rowHeight - height : 0;
                int width = outerWidth(view);
                layoutDecoratedWithMargins(view, left, top + offset - scrollOffset, left + width,
                        top + offset + height - scrollOffset);
                left += width;
            }
            top += rowHeight;
        }
        contentHeight = top + getPaddingBottom();
        int maxOffset = Math.max(0, contentHeight - getHeight());
        if (scrollOffset > maxOffset) {
            offsetChildrenVertical(scrollOffset - maxOffset);
            scrollOffset = maxOffset;
        }
    }

    private int outerWidth(View view) {
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) view.getLayoutParams();
        return getDecoratedMeasuredWidth(view) + lp.leftMargin + lp.rightMargin;
    }

    private int outerHeight(View view) {
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) view.getLayoutParams();
        return getDecoratedMeasuredHeight(view) + lp.topMargin + lp.bottomMargin;
    }

    @Override
    public boolean canScrollVertically() {
        return scrollingEnabled;
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int maxOffset = Math.max(0, contentHeight - getHeight());
        int target = Math.max(0, Math.min(maxOffset, scrollOffset + dy));
        int moved = target - scrollOffset;
        scrollOffset = target;
        offsetChildrenVertical(-moved);
        return moved;
    }
}
