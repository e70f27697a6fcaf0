/*
 * Scrolling list of text rows that settles on a whole row and treats the row in the middle as the
 * selection. setItems puts offset blank rows before and after the items, measures one row to get
 * itemHeight and sizes the view to 2·offset+1 rows. After a finger lifts, scrollCheck polls
 * scrollY every 50 ms until it stops changing, then snaps to the nearest row and selects it.
 * select bounds the index, recolours the rows and calls the listener only when the selection
 * changes.
 */
package com.driver.jyxtrip.utils.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical wheel of text items; the middle row is the selection, with one row (or the offset set)
 * above and below it. Scrolling
 * stops on a whole row, and the listener hears each new selection.
 */
public class WheelView extends ScrollView {

    public interface OnWheelViewListener {
        void onSelected(int selectedIndex, String item);
    }

    private static final int SELECTED_COLOR = Color.parseColor("#333333");
    private static final int OTHER_COLOR = Color.parseColor("#BBBBBB");

    private final LinearLayout views;
    private final List<String> items = new ArrayList<>();
    private int itemHeight;
    private int selectedIndex;
    /**
     * -1 never equals a real scroll position, so the first scrollCheck run after a touch always
     * records the position and waits another 50 ms before snapping.
     */
    private int lastScrollY = -1;
    private int offset = 1;
    private float lineSpacingMultiplier = 1.25f;
    private OnWheelViewListener onWheelViewListener;

    private final Runnable scrollCheck = new Runnable() {
        @Override
        public void run() {
            if (lastScrollY != getScrollY()) {
                lastScrollY = getScrollY();
                postDelayed(this, 50);
                return;
            }
            // Before any setItems the row height is 0 and the division below would fail.
            if (itemHeight == 0) {
                return;
            }
            // Rounds to the nearest row: with itemHeight 60 and scrollY 95, rest is 35 > 30 so
            // index is 2 and the wheel goes to 120; at scrollY 89 rest is 29 and index stays 1.
            int rest = lastScrollY % itemHeight;
            int index = lastScrollY / itemHeight + (rest > itemHeight / 2 ? 1 : 0);
            // Scrolling to index·itemHeight leaves offset rows above item index, which puts it on
            // the middle row.
            smoothScrollTo(0, index * itemHeight);
            select(index);
        }
    };

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVerticalScrollBarEnabled(false);
        setOverScrollMode(OVER_SCROLL_NEVER);
        views = new LinearLayout(context);
        views.setOrientation(LinearLayout.VERTICAL);
        addView(views);
    }

    public void setItems(List<String> list) {
        items.clear();
        items.addAll(list);
        views.removeAllViews();
        // The blank rows let the first and last items reach the middle row.
        for (int i = 0; i < offset; i++) {
            views.addView(createItem(""));
        }
        for (String item : list) {
            views.addView(createItem(item));
        }
        for (int i = 0; i < offset; i++) {
            views.addView(createItem(""));
        }
        View first = views.getChildAt(0);
        // Measured unbounded because the view is not laid out yet; all rows share text size and
        // padding, so one row's height stands for every row.
        first.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        itemHeight = first.getMeasuredHeight();
        fitRows();
        selectedIndex = 0;
        refreshColors();
    }

    private void fitRows() {
        int height = itemHeight * (offset * 2 + 1);
        if (getLayoutParams() != null) {
            // Exactly 2·offset+1 rows keeps one row in the centre: offset 1 with 60 px rows gives
            // 180 px.
            getLayoutParams().height = height;
            requestLayout();
        } else {
            setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height));
        }
    }

    private TextView createItem(String text) {
        TextView tv = new TextView(getContext());
        tv.setText(text);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tv.setGravity(Gravity.CENTER);
        float density = getResources().getDisplayMetrics().density;
        // The multiplier scales only the vertical padding: at density 2 and 1.25 it is 20 px.
        int padding = (int) (8 * density * lineSpacingMultiplier);
        tv.setPadding((int) (10 * density), padding, (int) (10 * density), padding);
        tv.setSingleLine(true);
        return tv;
    }

    /** Rows shown above and below the selection; takes effect at the next setItems. */
    public void setOffset(int offset) {
        // Fewer than one row above and below is raised to 1.
        this.offset = Math.max(1, offset);
    }

    /** Spacing between rows relative to the usual one; takes effect at the next setItems. */
    public void setLineSpacingMultiplier(float multiplier) {
        lineSpacingMultiplier = multiplier;
    }

    /** Selects the item at position and scrolls it to the middle row; a change reaches the listener. */
    public void setSeletion(int position) {
        if (position < 0 || position >= items.size()) {
            return;
        }
        // The scroll is posted to run after pending layout, while select runs at once, so
        // getSeletedIndex is already right before the scroll ends.
        post(() -> smoothScrollTo(0, position * itemHeight));
        select(position);
    }

    public int getSeletedIndex() {
        return selectedIndex;
    }

    /** The selected item; "" when the wheel is empty. */
    public String getSeletedItem() {
        return items.isEmpty() ? "" : items.get(selectedIndex);
    }

    public void setOnWheelViewListener(OnWheelViewListener listener) {
        onWheelViewListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            lastScrollY = -1;
            // Set on every lift, flung or not, so snapping waits until any fling has come to rest.
            postDelayed(scrollCheck, 50);
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void fling(int velocityY) {
        // A third of the velocity keeps flings to a few rows.
        super.fling(velocityY / 3);
    }

    private void select(int index) {
        // The furthest scroll, (items+2·offset)·h minus (2·offset+1)·h, already maps to the last
        // index; the bound also turns an empty list into 0, which the next check rejects.
        int bounded = Math.max(0, Math.min(index, items.size() - 1));
        if (items.isEmpty() || bounded == selectedIndex) {
            return;
        }
        selectedIndex = bounded;
        refreshColors();
        if (onWheelViewListener != null) {
            onWheelViewListener.onSelected(selectedIndex, items.get(selectedIndex));
        }
    }

    private void refreshColors() {
        // Child i holds item i − offset, so the selected row is child selectedIndex + offset.
        for (int i = 0; i < views.getChildCount(); i++) {
            ((TextView) views.getChildAt(i)).setTextColor(i == selectedIndex + offset ? SELECTED_COLOR : OTHER_COLOR);
        }
    }
}
