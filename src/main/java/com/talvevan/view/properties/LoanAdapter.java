/*
 * Shows an array of image URLs as a list, each loaded with Glide with a default image on error.
 * Tapping any row opens an image viewer with the whole array, not just the tapped image.
 */
package com.talvevan.view.properties;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.talvevan.R;
import com.talvevan.utilitiy.ShowImageUtils;

public class LoanAdapter extends RecyclerView.Adapter<LoanAdapter.LoanViewHolder> {
    private String[] mData = null;

    /**
     * A null array is ignored and keeps the current rows. Otherwise the new array replaces the old
     * one, it is not appended, and the whole list is redrawn.
     */
    public void addItems(String[] list) {
        if (list == null) {
            return;
        }
        mData = list;
        notifyDataSetChanged();
    }

    public void clear() {
        // getItemCount treats null as zero rows, so clearing shows an empty list.
        mData = null;
        notifyDataSetChanged();
    }

    @Override
    public LoanViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_loan_item, parent, false);
        return new LoanViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(LoanViewHolder holder, int position) {
        // The listener is set again on every bind. It reads mData when clicked, so it passes
        // whichever array is current at that moment.
        holder.itemView.setOnClickListener(view -> {
            ShowImageUtils.showImagesNotStrokeCirclePageIndicator(view.getContext(), mData);
        });
        Glide.with(holder.itemView.getContext())
                .load(mData[position])
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .error(R.mipmap.image_default)
                .into(holder.mImageView);
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.length;
    }

    static class LoanViewHolder extends RecyclerView.ViewHolder {
        ImageView mImageView;

        LoanViewHolder(View itemView) {
            super(itemView);
            mImageView = itemView.findViewById(R.id.adapterLoan_imageView);
        }
    }
}
