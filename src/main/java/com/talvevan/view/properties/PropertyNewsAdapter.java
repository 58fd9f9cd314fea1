/*
 * Holds property news items and shows each one as a card with title, author and source, a relative
 * and a formatted date, description, thumbnail and a favorite toggle. Items are appended a batch
 * at a time through addAll. The like state and removal are changed by position, and bounds checks
 * make any out-of-range position a no-op. Tapping the favorite hands the item to the registered
 * NewsLikeListener. Tapping the card turns the item into JSON with Gson and opens the detail
 * activity with that JSON and the position.
 */
package com.talvevan.view.properties;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.talvevan.R;
import com.talvevan.entities.models.PropertyNewsModel;
import com.talvevan.utilitiy.DateUtils;

import java.util.ArrayList;
import java.util.List;

public class PropertyNewsAdapter extends RecyclerView.Adapter<PropertyNewsAdapter.NewsViewHolder> {
    private List<PropertyNewsModel> mData = new ArrayList<>();
    /**
     * Must be an Activity, because a card tap casts it to call overridePendingTransition.
     */
    private Context mContext;

    public PropertyNewsAdapter(Context context) {
        mContext = context;
    }

    public void addAll(List<PropertyNewsModel> list) {
        if (list == null) {
            return;
        }
        // The old size is where the new rows begin. With 10 items and a batch of 5, rows 10 to 14
        // are reported as inserted and the list is not fully redrawn.
        final int start = mData.size();
        mData.addAll(list);
        notifyItemRangeInserted(start, list.size());
    }

    public void clear() {
        mData.clear();
        notifyDataSetChanged();
    }

    public void setLikeListener(NewsLikeListener newsLikeListener) {
        mNewsLikeListener = newsLikeListener;
    }

    public void updateLike(int position) {
        // Valid positions run from 0 to size-1. On an empty list the upper bound is -1, so every
        // position is rejected.
        if (position < 0 || position > mData.size() - 1) {
            return;
        }
        PropertyNewsModel model = mData.get(position);
        // Flips the stored flag; the overload below sets a given value instead.
        model.setLike(!model.isLike());
        notifyItemChanged(position);
    }

    public void updateLike(int position, boolean like) {
        if (position < 0 || position > mData.size() - 1) {
            return;
        }
        mData.get(position).setLike(like);
        notifyItemChanged(position);
    }

    public void removeAt(int position) {
        if (position < 0 || position > mData.size() - 1) {
            return;
        }
        mData.remove(position);
        // Later rows shift down by one, which is why the click handlers read getAdapterPosition
        // when clicked rather than use the bound position.
        notifyItemRemoved(position);
    }

    interface NewsLikeListener {
        void onLikeClick(int position, PropertyNewsModel model);
    }

    private NewsLikeListener mNewsLikeListener;

    @NonNull
    @Override
    public NewsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater mInflater = LayoutInflater.from(parent.getContext().getApplicationContext());
        View newsView = mInflater.inflate(R.layout.adapter_property_news_item, parent, false);
        NewsViewHolder holder = new NewsViewHolder(newsView);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull NewsViewHolder holder, int position) {
        holder.mFavorite.setOnClickListener(view -> {
            if (mNewsLikeListener != null) {

                // A NO_POSITION result while updates are pending ignores the tap instead of
                // reading a wrong row.
                int _position = holder.getAdapterPosition();
                if (_position == RecyclerView.NO_POSITION) {
                    return;
                }
                PropertyNewsModel model = mData.get(_position);
                mNewsLikeListener.onLikeClick(_position, model);
            }
        });
        holder.itemView.setOnClickListener(view -> {
            int _position = holder.getAdapterPosition();
            if (_position == RecyclerView.NO_POSITION) {
                return;
            }
            // Because the activity is started from the application context, FLAG_ACTIVITY_NEW_TASK
            // is required.
            final Intent intent = new Intent(view.getContext().getApplicationContext(), PropertyNewsDetailActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The item is passed as a JSON string, so the detail screen receives a copy of the
            // model.
            String json = new Gson().toJson(mData.get(_position));
            intent.putExtra("NewsItem", json);
            intent.putExtra("ItemPosition", _position);
            view.getContext().getApplicationContext().startActivity(intent);
            ((Activity) mContext).overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
        });
        PropertyNewsModel model = mData.get(position);
        // On every bind, the favorite's selected state follows the model's like flag.
        holder.mFavorite.setSelected(model.isLike());
        holder.mTitle.setText(model.getTitle());
        // Both the relative time and the formatted date are derived from the same getDatePost
        // value.
        holder.mTimeAgo.setText(DateUtils.getTimeAgo(model.getDatePost()));
        holder.mCreatedBy.setText(String.format("by %s, %s", model.getAuthor(), model.getSource()));
        holder.mAtTime.setText(DateUtils.convertDateStringByFormat(model.getDatePost(), "dd MMMM, yyyy"));
        holder.mShortDesc.setText(model.getDescription());
        Glide.with(holder.itemView.getContext())
                .load(model.getThumbnail())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .error(R.mipmap.image_default)
                .into(holder.mImageView);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    static class NewsViewHolder extends RecyclerView.ViewHolder {
        CardView rootItem;
        ImageView mImageView;
        TextView mTimeAgo;
        ImageView mFavorite;
        TextView mTitle;
        TextView mCreatedBy;
        TextView mAtTime;
        TextView mShortDesc;

        private NewsViewHolder(View itemView) {
            super(itemView);
            rootItem = itemView.findViewById(R.id.rootItem);
            mImageView = itemView.findViewById(R.id.newsItem_imageView);
            mTimeAgo = itemView.findViewById(R.id.newsItem_tv_timeAgo);
            mFavorite = itemView.findViewById(R.id.newsItem_iv_favorite);
            mTitle = itemView.findViewById(R.id.newsItem_tv_title);
            mCreatedBy = itemView.findViewById(R.id.newsItem_tv_by);
            mAtTime = itemView.findViewById(R.id.newsItem_tv_atTime);
            mShortDesc = itemView.findViewById(R.id.newsItem_tv_shortDesc);
        }
    }
}
