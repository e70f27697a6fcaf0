/*
 * Inflates every row holder from the one layoutId and wires its tap once, at creation. On each
 * bind it passes the position and the matching entry of the shared list to the subclass's onBind.
 */
package cn.sinata.xldutils.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import java.util.List;

import cn.sinata.xldutils.adapter.util.ViewHolder;

/**
 * Every row is inflated from one layout and filled by onBind.
 */
public abstract class HFRecyclerAdapter<T> extends BaseRecyclerAdapter<T> {

    private final int layoutId;

    public HFRecyclerAdapter(List<T> data, int layoutId) {
        super(data);
        this.layoutId = layoutId;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ViewHolder holder = new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false));
        // The listener is set once per holder and reads the position at tap time, so a recycled
        // row reports the row it currently shows.
        bindItemClick(holder);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        onBind(position, mData.get(position), holder);
    }

    public abstract void onBind(int position, T data, ViewHolder holder);
}
