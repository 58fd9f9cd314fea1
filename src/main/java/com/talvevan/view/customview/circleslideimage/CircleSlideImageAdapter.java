/*
 * Feeds image URLs to a carousel as an endless list. With two or more images it reports
 * Integer.MAX_VALUE items and maps each position back onto the data by modulo, so scrolling never
 * reaches an end. Each row is a plain full-size ImageView loaded through Glide. getRealCount gives
 * the true image count for indicators, while click callbacks receive the virtual adapter position,
 * not the image index.
 */
package com.talvevan.view.customview.circleslideimage;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;

import java.util.List;

public class CircleSlideImageAdapter extends RecyclerView.Adapter<CircleSlideImageAdapter.ViewHolder> {

    private List<String> mData;
    private CircleSlideImageView.OnItemClickListener mListener;

    public void setData(List<String> data) {
        mData = data;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(CircleSlideImageView.OnItemClickListener listener) {
        mListener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Rows are built in code rather than inflated, filling the parent and stretching the image
        // to the view bounds.
        ImageView imageView = new ImageView(parent.getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return new ViewHolder(imageView);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        if (holder.itemView instanceof ImageView) {
            ImageView imageView = (ImageView) holder.itemView;
            // Images are requested at 500×500 and cached on disk both as source and as transformed
            // result.
            Glide.with(imageView.getContext())
                    .load(getItem(position))
                    .override(500, 500)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .centerCrop().fitCenter().dontAnimate()
                    .into(new GlideDrawableImageViewTarget(imageView, 1));
        }

        holder.itemView.setOnClickListener(v -> {
            if (mListener != null) {
                // The position is virtual and can exceed the data size, e.g. position 7 with 3
                // images shows image 1.
                mListener.onItemClick(holder.getAdapterPosition());
            }
        });
    }

    private String getItem(int position) {
        // Modulo folds the virtual position onto the data, e.g. 7 % 3 = 1.
        return mData.get(position % mData.size());
    }

    @Override
    public int getItemCount() {
        if (mData == null || mData.isEmpty()) {
            return 0;
        }
        // A single image is not repeated, so it cannot be scrolled past.
        if (mData.size() == 1) {
            return 1;
        }
        return Integer.MAX_VALUE;
    }

    public int getRealCount() {
        return mData == null ? 0 : mData.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
