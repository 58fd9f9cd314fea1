package com.talvevan.view.customview.smarttextview.spinner;

import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * RecyclerView adapter over a list of items. Subclasses create {@link BaseViewHolder}s, which bind
 * one item each. A tap on a row goes to {@link #onItemClick}, which passes it to the listener set
 * with {@link #setOnItemClickListener}; a holder may replace the row's click listener in bindData.
 *
 * @param <T> the item type
 */
public abstract class BaseAdapter<T> extends RecyclerView.Adapter<BaseAdapter.BaseViewHolder<T>> {

    private final List<T> mData = new ArrayList<>();
    private OnItemClickListener<T> mOnItemClickListener;

    /**
     * The adapter's own list. Changing it directly does not notify the RecyclerView.
     */
    @NonNull
    public List<T> getData() {
        return mData;
    }

    /**
     * The item at the position, or null when the position is out of range (e.g. NO_POSITION).
     */
    @Nullable
    public T getItemAt(int position) {
        if (position < 0 || position >= mData.size()) {
            return null;
        }
        return mData.get(position);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public void add(T item) {
        mData.add(item);
        notifyItemInserted(mData.size() - 1);
    }

    /**
     * Inserts the item at the position, shifting later items down.
     */
    public void add(int position, T item) {
        mData.add(position, item);
        notifyItemInserted(position);
    }

    public void addAll(@NonNull Collection<? extends T> items) {
        int start = mData.size();
        mData.addAll(items);
        notifyItemRangeInserted(start, items.size());
    }

    public void clear() {
        mData.clear();
        notifyDataSetChanged();
    }

    /**
     * Removes and returns the item at the position; null when the position is out of range.
     */
    @Nullable
    public T removeAt(int position) {
        if (position < 0 || position >= mData.size()) {
            return null;
        }
        T removed = mData.remove(position);
        notifyItemRemoved(position);
        // Rows below the removed one now have new positions.
        notifyItemRangeChanged(position, mData.size() - position);
        return removed;
    }

    /**
     * Removes the first item equal to the given one; does nothing when it is not in the list.
     */
    public void remove(T item) {
        removeAt(mData.indexOf(item));
    }

    public void setOnItemClickListener(@Nullable OnItemClickListener<T> listener) {
        mOnItemClickListener = listener;
    }

    /**
     * Called for a tap on a row. Subclasses may override it to act on the tap themselves; the
     * default passes it to the listener.
     */
    public void onItemClick(@Nullable T item, int pos, @NonNull View view) {
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onItemClick(item, pos, view);
        }
    }

    protected View createView(@LayoutRes int layoutId, ViewGroup parent) {
        return createView(layoutId, parent, false);
    }

    protected View createView(@LayoutRes int layoutId, ViewGroup parent, boolean attachToRoot) {
        return LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, attachToRoot);
    }

    @Override
    public void onBindViewHolder(@NonNull final BaseViewHolder<T> holder, int position) {
        holder.itemView.setOnClickListener(v -> {
            int pos = holder.getAdapterPosition();
            if (pos != RecyclerView.NO_POSITION) {
                onItemClick(getItemAt(pos), pos, v);
            }
        });
        holder.bindData(mData.get(position));
    }

    /**
     * Holder that binds one item.
     *
     * @param <T> the item type
     */
    public abstract static class BaseViewHolder<T> extends RecyclerView.ViewHolder {

        public BaseViewHolder(@NonNull View itemView) {
            super(itemView);
        }

        public abstract void bindData(T data);
    }
}
