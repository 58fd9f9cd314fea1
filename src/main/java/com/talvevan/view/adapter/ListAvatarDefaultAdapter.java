/*
 * Shows a grid of default avatar images inside a dialog fragment. Each bind loads the image at 100
 * by 100, with a fallback image on error, and a tap passes the avatar's URL back to the dialog
 * through handleClickAvatarDefaultItem. Rows with an empty URL are cleared and cannot be tapped.
 */
package com.talvevan.view.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.talvevan.R;
import com.talvevan.entities.models.AvatarDefaultModel;
import com.talvevan.utilitiy.ImageUtils;
import com.talvevan.view.customview.GridSpacingItemDecorationCustomCalendarBooking;
import com.talvevan.view.fragment.CustomDialogWithListAvatarDefaultFragment;

import java.util.List;

public class ListAvatarDefaultAdapter extends RecyclerView.Adapter<ListAvatarDefaultAdapter.ViewHolder> {

    private List<AvatarDefaultModel> listData;
    private Activity mContext;
    /**
     * Receives the URL of the tapped avatar.
     */
    private CustomDialogWithListAvatarDefaultFragment mDialogFragment;

    public ListAvatarDefaultAdapter(Activity context, CustomDialogWithListAvatarDefaultFragment dialogFragment, List<AvatarDefaultModel> list) {
        listData = list;
        this.mContext = context;
        this.mDialogFragment = dialogFragment;
    }

    @Override
    public ListAvatarDefaultAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View cell = LayoutInflater.from(mContext).inflate(R.layout.layout_avatar_default_item, parent, false);
        return new ListAvatarDefaultAdapter.ViewHolder(mContext, cell);
    }

    @Override
    public void onBindViewHolder(ListAvatarDefaultAdapter.ViewHolder holder, int position) {
        // The item is assumed non-null; a null entry would fail on getUrl.
        final AvatarDefaultModel avatarDefaultModel = getItem(position);
        // Items with an empty URL show no image and have no click listener.
        if(!TextUtils.isEmpty(avatarDefaultModel.getUrl())){
            Glide.with(mContext)
                    .load(ImageUtils.getImageBySize(avatarDefaultModel.getUrl(), 100, 100))
                    .diskCacheStrategy(DiskCacheStrategy.ALL).error(R.mipmap.image_default).into(holder.ivAvatarDefault);
            holder.ivAvatarDefault.setOnClickListener(view -> {
                this.mDialogFragment.handleClickAvatarDefaultItem(avatarDefaultModel.getUrl());
            });
        } else {
            // Cancels any load still pending from the row's earlier item so it cannot arrive
            // later, then empties the view and removes the click listener, because the holder may
            // be recycled.
            Glide.clear(holder.ivAvatarDefault);
            holder.ivAvatarDefault.setImageDrawable(null);
            holder.ivAvatarDefault.setOnClickListener(null);
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView ivAvatarDefault;
        private Activity mContext;
        private final GridSpacingItemDecorationCustomCalendarBooking gridSpacingItemDecoration = new GridSpacingItemDecorationCustomCalendarBooking(4, 10, 20, false);

        public ViewHolder(Activity context, View itemView) {
            super(itemView);
            mContext = context;

            ivAvatarDefault = itemView.findViewById(R.id.ivAvatarDefault);
        }
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        if (this.listData != null) {
            return this.listData.size();
        } else {
            return 0;
        }
    }

    public AvatarDefaultModel getItem(int position) {
        if (this.listData != null) {
            return this.listData.get(position);
        } else {
            return null;
        }
    }

    public void setListData(List<AvatarDefaultModel> list) {
        this.listData = list;
        notifyDataSetChanged();
    }

    /**
     * listData must be non-null and support addAll; only the appended range is announced.
     */
    public void addListData(List<AvatarDefaultModel> listAvatarData){
        int curSize = this.listData.size();
        this.listData.addAll(listAvatarData);
        notifyItemRangeInserted(curSize, this.listData.size() - curSize);
    }

    public List<AvatarDefaultModel> getListData() {
        // Returns the live list, or null when none is set.
        if (this.listData != null) {
            return this.listData;
        } else {
            return null;
        }
	}

}
