/*
 * Binds a list of WhatOnModel entries to RecyclerView rows that show title, day, date, time and
 * venue. Each row gets a background color marking expired entries and a cover bitmap loaded by
 * Glide and scaled to half the screen width. Row taps go to the hosting WhatOnActivity through
 * handleItemClick. setListData replaces the list with a full refresh, while addListData appends to
 * the current list and notifies only the inserted range.
 */
package com.talvevan.view.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.talvevan.R;
import com.talvevan.entities.models.WhatOnModel;
import com.talvevan.utilitiy.DateUtils;
import com.talvevan.view.activity.WhatOnActivity;
import com.talvevan.view.customview.CustomTextView;
import com.fenrotor.activities.BaseFragmentActivity;

import java.util.List;

public class WhatOnAdapter extends RecyclerView.Adapter<WhatOnAdapter.ViewHolder> {

    private List<WhatOnModel> listData;
    private Activity mContext;

    /**
     * Holds a row's views together with the Glide target of its last cover load, so a recycled
     * holder can cancel that load before starting the next one.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener {

        private CustomTextView tvTitle;
        private CustomTextView tvDay;
        private CustomTextView tvOpenTime;
        private CustomTextView tvTime;
        private CustomTextView tvVenue;
        private ImageView imgWhatOn;
        private SimpleTarget<Bitmap> coverTarget;
        LinearLayout rootLayout;
        private Context mContext;

        public ViewHolder(Activity mContext, View v, int position) {
            super(v);
            this.mContext = mContext;
            tvTitle = (CustomTextView) itemView.findViewById(com.pontiacland.R.id.tvTitle);
            tvDay = (CustomTextView) itemView.findViewById(R.id.tvDay);
            tvOpenTime = (CustomTextView) itemView.findViewById(R.id.tvOpenTime);
            tvTime = (CustomTextView) itemView.findViewById(R.id.tvTime);
            tvVenue = (CustomTextView) itemView.findViewById(R.id.tvShortDesc);
            imgWhatOn = (ImageView) itemView.findViewById(R.id.imgWhatOn);
            rootLayout = (LinearLayout) itemView.findViewById(R.id.rootLayout);
            v.setOnClickListener(this);
        }

        /**
         * The cast requires the activity given to the adapter to be a WhatOnActivity, and the
         * clicked row view is handed on unchanged.
         */
        @Override
        public void onClick(View v) {
            ((WhatOnActivity) mContext).handleItemClick(v);
        }
    }

    public WhatOnAdapter(Activity mContext, List<WhatOnModel> data) {
        this.mContext = mContext;
        this.listData = data;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.layout_what_on_item, parent, false);
        ViewHolder vh = new ViewHolder(mContext, v, viewType);
        return vh;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        WhatOnModel model = getItem(position);
        if (model != null) {
            holder.tvTitle.setText(model.getTitleListView());
            holder.tvDay.setText(model.getDay());
            holder.tvOpenTime.setText(model.getDate());
            holder.tvTime.setText(model.getTime());
            holder.tvVenue.setText(model.getVenue());
            // Rows for which the expiry comparison returns true get the expire color and all
            // others get white; both branches set a color because holders are reused for other
            // entries.
            if (DateUtils.compareDateIsoTimeWithCurrentTime(model.getExpiryDate())) {
                holder.rootLayout.setBackgroundColor(mContext.getResources().getColor(R.color.expire_color));
            } else {
                holder.rootLayout.setBackgroundColor(mContext.getResources().getColor(R.color.white));
            }

            if (holder.coverTarget != null) {
                // Clearing the previous target stops an older load that is still running from
                // drawing its cover into this reused row.
                Glide.clear(holder.coverTarget);
            }
            // A load needs a non-empty cover URL and an activity still attached to a window.
            if (!TextUtils.isEmpty(model.getCoverPicture()) && mContext instanceof BaseFragmentActivity && ((BaseFragmentActivity) mContext).isAttachedWindow()) {
                holder.coverTarget = Glide.with(mContext).load(model.getCoverPicture()).asBitmap()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                // The bitmap is rescaled before display, so the ImageView receives
                                // a half-screen-width image rather than the downloaded size.
                                Bitmap bitmap = getBitmapOfImage(resource);
                                holder.imgWhatOn.setImageBitmap(bitmap);
                            }
                        });
            } else {
                // Without a load the image is cleared, so a recycled row does not keep showing the
                // previous entry's cover.
                holder.imgWhatOn.setImageBitmap(null);
            }
        }
    }

    /**
     * The width is half the screen width and the height keeps the image's aspect ratio. On a
     * 1080 px screen a 500 x 1000 image gives 540 x 1080, and a 1000 x 500 one 540 x 270.
     * Filtering is off.
     */
    private Bitmap getBitmapOfImage(Bitmap bitmap) {
        int scaledWidth = Resources.getSystem().getDisplayMetrics().widthPixels / 2;
        // The height is multiplied before dividing so integer math keeps precision: a 333 x 1000
        // image at width 540 gives 333 * 540 / 1000 = 179, truncated from 179.82.
        int scaledHeight = bitmap.getHeight() * scaledWidth / bitmap.getWidth();
        Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, scaledWidth, scaledHeight, false);
        return scaledBitmap;
    }

    public void setListData(List<WhatOnModel> data) {
        listData = data;
        notifyDataSetChanged();
    }

    public void addListData(List<WhatOnModel> data) {
        // The size is read before addAll so the notified range starts at the first new row; 10
        // existing rows plus 5 new ones notify positions 10 to 14. The current list must be
        // non-null and modifiable.
        int curSize = listData.size();
        listData.addAll(data);

        notifyItemRangeInserted(curSize, data.size());
    }

    @Override
    public int getItemViewType(int position) {
        // Every row uses the same layout, so all positions share one view type.
        return 0;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getItemCount() {
        return listData != null ? listData.size() : 0;
    }

    public WhatOnModel getItem(int position) {
        // A null list yields null, and an index outside a non-null list throws from the list.
        return listData != null ? listData.get(position) : null;
    }

    public List<WhatOnModel> getListData() {
        return listData;
    }
}
