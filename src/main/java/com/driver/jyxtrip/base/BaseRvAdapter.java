/*
 * Positions are offset by an optional header: when headView is non-zero, position 0 is the header
 * and item row i sits at position i + 1. getItemViewType, onBindViewHolder and the click handler
 * all subtract headCount(). getDataItemCount decides how many item rows there are, while data
 * supplies the entries that exist. The header view goes to the creator once and to the binder on
 * each bind.
 */
package com.driver.jyxtrip.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter over a list of items. Subclasses give the row layout and bind one item;
 * a header row (layout headView) may sit above the items. Click positions are item positions.
 */
public abstract class BaseRvAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {

    /**
     * This value is negative so it cannot clash with the 0 that getItemViewType gives item rows,
     * unless a subclass overrides getItemViewType.
     */
    private static final int TYPE_HEADER = -1001;

    /**
     * The list object is never replaced; it is filled through the list that getData() returns.
     */
    private List<T> data = new ArrayList<>();
    private Context context;
    private OnItemClickListener onItemClickListener;
    /** Layout of the header row; 0 means no header. */
    private int headView;
    private OnHeaderViewCreator onHeaderViewCreator;
    private OnHeadViewBinder onHeadViewBinder;

    public abstract int getLayoutResId(int viewType);

    public abstract void onBindItem(BaseViewHolder holder, View view, T item);

    /** Number of item rows; by default one per entry of data. */
    public int getDataItemCount() {
        return data.size();
    }

    public List<T> getData() {
        return data;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public int getHeadView() {
        return headView;
    }

    /**
     * Setting the header does not notify the RecyclerView, and it shifts every item position by
     * one.
     */
    public void setHeadView(int headView) {
        this.headView = headView;
    }

    public void setOnHeaderViewCreator(OnHeaderViewCreator onHeaderViewCreator) {
        this.onHeaderViewCreator = onHeaderViewCreator;
    }

    public void setOnHeadViewBinder(OnHeadViewBinder onHeadViewBinder) {
        this.onHeadViewBinder = onHeadViewBinder;
    }

    public void toast(String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    private int headCount() {
        // Example: with a header and 5 entries, getItemCount is 6, and a tap on position 3 reports
        // item 2.
        return headView != 0 ? 1 : 0;
    }

    @Override
    public int getItemCount() {
        return getDataItemCount() + headCount();
    }

    @Override
    public int getItemViewType(int position) {
        return position < headCount() ? TYPE_HEADER : 0;
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The first parent's context is kept when none was set beforehand; toast uses it later.
        if (context == null) {
            context = parent.getContext();
        }
        if (viewType == TYPE_HEADER) {
            View header = LayoutInflater.from(context).inflate(headView, parent, false);
            if (onHeaderViewCreator != null) {
                onHeaderViewCreator.onCreateHeaderView(header);
            }
            return new BaseViewHolder(header);
        }
        View view = LayoutInflater.from(context).inflate(getLayoutResId(viewType), parent, false);
        final BaseViewHolder holder = new BaseViewHolder(view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time. A holder that is no longer bound gives
                // NO_POSITION, which stays negative after the subtraction and is dropped.
                int position = holder.getAdapterPosition() - headCount();
                if (onItemClickListener != null && position >= 0) {
                    onItemClickListener.onItemClick(v, position);
                }
            }
        });
        return holder;
    }

    /**
     * Rows past the end of data (a subclass may count more rows than entries) get a null item.
     */
    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_HEADER) {
            if (onHeadViewBinder != null) {
                onHeadViewBinder.onBindHeadView(holder, holder.itemView);
            }
            return;
        }
        int index = position - headCount();
        onBindItem(holder, holder.itemView, index < data.size() ? data.get(index) : null);
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public interface OnHeaderViewCreator {
        void onCreateHeaderView(View headerView);
    }

    public interface OnHeadViewBinder {
        void onBindHeadView(BaseViewHolder holder, View view);
    }
}
