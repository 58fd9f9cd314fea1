/*
 * Binds a list of WhatOnModel items to rows of layout_events_item in a RecyclerView, showing a
 * cover photo, a title, a three-line date block and the venue. The adapter keeps a reference to
 * the caller's list: setListData swaps it, while addListData and clearList change it in place and
 * then notify the RecyclerView. Each ViewHolder looks up its views and applies fonts once, when it
 * is created. It forwards row taps to the owning fragment when that fragment is an EventsFragment.
 */
package com.talvevan.view.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.talvevan.R;
import com.talvevan.entities.models.WhatOnModel;
import com.talvevan.view.customview.CustomTextView;
import com.talvevan.view.noticeboard.event.EventsFragment;

import java.util.List;

/**
 * Adapter for Events RecycleView
 */
public class EventsAdapter extends RecyclerView.Adapter<EventsAdapter.ViewHolder> {

    /**
     * Held by reference, not copied, so additions and clears made here also change the caller's
     * list.
     */
    private List<WhatOnModel> listData;
    private Context mContext;
    private Fragment mFragment;


    public EventsAdapter(Fragment fragment, List<WhatOnModel> listData) {
        this.mFragment = fragment;
        this.listData = listData;
    }

    @Override
    public EventsAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View rowView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_events_item, viewGroup, false);
        // The fragment is handed to every holder so the holder's click handler can reach
        // EventsFragment.
        return new EventsAdapter.ViewHolder(mFragment, rowView);
    }

    @Override
    public void onBindViewHolder(EventsAdapter.ViewHolder viewHolder, int i) {

        WhatOnModel data = getItem(i);
        if (data != null) {

            String photoUrl = data.getCoverPicture();
            if (!TextUtils.isEmpty(photoUrl)) {
                // Glide loads the photo asynchronously, keeps both original and resized data in
                // its disk cache, and scales the image to fit inside the view.
                Glide.with(mFragment.getContext())
                        .load(photoUrl)
                        .fitCenter()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(viewHolder.ivPhoto);
            } else {
                // Clearing the bitmap keeps a recycled holder from still showing the previous
                // row's photo.
                viewHolder.ivPhoto.setImageBitmap(null);

            }

            // Only a non-empty title is written; an empty one clears the text view. The
            // venue below follows the same rule.
            if (!TextUtils.isEmpty(data.getTitleListView())) {
                viewHolder.tvTitle.setText(data.getTitleListView());
            } else {
                viewHolder.tvTitle.setText("");
            }

            // Builds three lines: day, date and time. Java string concatenation writes a null part
            // as the text "null".
            String combineDate = data.getDay() + "\n" + data.getDate() + "\n" + data.getTime();

            viewHolder.tvDate.setText(combineDate);

            if (!TextUtils.isEmpty(data.getVenue())) {
                viewHolder.tvLocation.setText(data.getVenue());
            } else {
                viewHolder.tvLocation.setText("");
            }

        }


    }


    @Override
    public int getItemCount() {
        // A null list counts as empty, so no rows are bound.
        return listData != null ? listData.size() : 0;
    }

    public void setListData(List<WhatOnModel> listData) {
        this.listData = listData;
        notifyDataSetChanged();
    }

    public void addListData(List<WhatOnModel> list) {
        // New items go after the old last row. With 4 existing rows, 3 new ones are announced as
        // an insert of 3 items at position 4. listData must be non-null here.
        int start = listData.size();
        listData.addAll(list);
        notifyItemRangeInserted(start, list.size());
    }

    public void clearList() {
        // Empties the shared list in place, so listData must be non-null.
        listData.clear();
        notifyDataSetChanged();
    }

    public WhatOnModel getItem(int position) {
        // Returns null only when no list is set; a position outside the list throws.
        return listData != null ? listData.get(position) : null;
    }

    public List<WhatOnModel> getListData() {
        return listData;
    }


    /***************
     * View Holder
     ***************/
    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        Fragment fragment;
        ImageView ivPhoto;
        CustomTextView tvTitle;
        CustomTextView tvDate;
        CustomTextView tvLocation;

        public ViewHolder(Fragment fragment, View view) {
            super(view);
            this.fragment = fragment;

            ivPhoto = (ImageView) view.findViewById(R.id.ivPhoto);
            tvTitle = (CustomTextView) view.findViewById(com.pontiacland.R.id.tvTitle);
            tvDate = (CustomTextView) view.findViewById(R.id.tvDate);
            tvLocation = (CustomTextView) view.findViewById(R.id.tvLocation);

            // Fonts are read from the app assets once per holder. This needs the fragment to be
            // attached to an activity when the holder is created.
            Typeface fontBold = Typeface.createFromAsset(fragment.getActivity().getAssets(), "fonts/Montserrat-SemiBold.ttf");
            tvTitle.setTypeface(fontBold);

            Typeface fontMedium = Typeface.createFromAsset(fragment.getActivity().getAssets(), "fonts/Montserrat-Medium.ttf");
            tvDate.setTypeface(fontMedium);
            tvLocation.setTypeface(Typeface.createFromAsset(fragment.getActivity().getAssets(), "fonts/Montserrat-Medium.ttf"));

            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The tap is forwarded with the row view only when the owning fragment is an
            // EventsFragment; under any other fragment it does nothing.
            if (fragment instanceof EventsFragment) {
                ((EventsFragment) fragment).handleItemClick(v);
            }
        }
    }
}
