/*
 * Binds announcements into rounded card rows for a Fragment: the title, a full post time, a
 * background that depends on whether the item has been read, and a label shown only for sticky
 * items. The list is kept by reference. addListData and clearList change it in place and then send
 * the matching notification, so the RecyclerView stays in step with it. Each ViewHolder loads its
 * fonts once, when it is created, rather than on each bind. Row taps go to the Fragment, and only
 * when it is an AnnouncementFragment.
 */
package com.talvevan.view.adapter;

import android.graphics.Typeface;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talvevan.R;
import com.talvevan.entities.models.AnnouncementModel;
import com.talvevan.utilitiy.DateUtils;
import com.talvevan.view.customview.CustomTextView;
import com.talvevan.view.noticeboard.announcement.AnnouncementFragment;

import java.util.List;

public class AnnouncementV2Adapter extends RecyclerView.Adapter<AnnouncementV2Adapter.ViewHolder> {
    private List<AnnouncementModel> listData;
    /**
     * getActivity is called on it both when holders are created and when rows are bound, so the
     * fragment must be attached to an activity at those times.
     */
    private Fragment mFragment;

    public AnnouncementV2Adapter(Fragment fragment, List<AnnouncementModel> mListData) {
        super();
        this.mFragment = fragment;
        this.listData = mListData;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Inflates with the parent's context, so no Activity is needed until onBindViewHolder
        // looks up the drawables.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_announcement_v2_item, viewGroup, false);
        return new ViewHolder(mFragment, view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        final AnnouncementModel model = getItem(position);
        viewHolder.tvTitle.setText(model.getTitleListView());

        viewHolder.tvDatePost.setText(DateUtils.getFullTimeOfAnnouncementOnList(model.getDatePost()));

        // Unread items get the blue card and read items get the white one. Both branches are
        // needed because a recycled card would otherwise keep the previous item's background.
        if (!model.isRead()) {
            viewHolder.rootLayout.setBackground(mFragment.getActivity().getResources().getDrawable(R.drawable.background_conner_blue_def4f5_radius_10dp));
        } else {
            viewHolder.rootLayout.setBackground(mFragment.getActivity().getResources().getDrawable(R.drawable.background_conner_white_radius_10dp));
        }

        // Uses GONE rather than INVISIBLE, so a non-sticky row does not keep space for the label.
        if (model.isSticky()) {
            viewHolder.tvSticky.setVisibility(View.VISIBLE);
        } else {
            viewHolder.tvSticky.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        if (listData != null) {
            return listData.size();
        }
        return 0;
    }

    public void setListData(List<AnnouncementModel> mListData) {
        listData = mListData;
        notifyDataSetChanged();
    }

    /**
     * listData must already be set, since its size is read first. Example: with 20 items loaded
     * and a page of 10 appended, only rows 20 to 29 are reported as inserted.
     */
    public void addListData(List<AnnouncementModel> listAdd) {
        int start = listData.size();
        listData.addAll(listAdd);
        notifyItemRangeInserted(start, listAdd.size());
    }

    /**
     * Empties the held list itself, so the list object the caller passed in also becomes empty.
     */
    public void clearList() {
        listData.clear();
        notifyDataSetChanged();
    }

    public AnnouncementModel getItem(int position) {
        if (listData != null) {
            return listData.get(position);
        }
        return null;
    }

    /**
     * Returns the held list, not a copy; changes made through it reach the RecyclerView only after
     * a notify call.
     */
    public List<AnnouncementModel> getListData() {
        return listData;
    }


    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        Fragment fragment;
        CustomTextView tvTitle, tvDatePost, tvSticky;
        ConstraintLayout rootLayout;

        public ViewHolder(Fragment context, View ItemView) {
            super(ItemView);
            fragment = context;
            rootLayout = (ConstraintLayout) ItemView.findViewById(R.id.rootLayout);
            tvTitle = (CustomTextView) ItemView.findViewById(com.pontiacland.R.id.tvTitle);
            tvDatePost = (CustomTextView) ItemView.findViewById(com.pontiacland.R.id.tvDatePost);
            tvSticky = (CustomTextView) ItemView.findViewById(R.id.tvSticky);
            // Each holder creates its own Typeface objects from the same asset, three per holder.
            tvTitle.setTypeface(Typeface.createFromAsset(fragment.getActivity().getAssets(), "fonts/Montserrat-Medium.ttf"));
            tvDatePost.setTypeface(Typeface.createFromAsset(fragment.getActivity().getAssets(), "fonts/Montserrat-Medium.ttf"));
            tvSticky.setTypeface(Typeface.createFromAsset(fragment.getActivity().getAssets(), "fonts/Montserrat-Medium.ttf"));

            ItemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {

            // Taps from a holder built with any other Fragment type are ignored.
            if (fragment instanceof AnnouncementFragment) {
                ((AnnouncementFragment) fragment).handleItemClick(view);
            }
        }
    }
}
