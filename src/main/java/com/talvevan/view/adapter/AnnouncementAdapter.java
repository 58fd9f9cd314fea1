/*
 * Shows announcements as RecyclerView rows, each with a title, a formatted post date and a
 * background colour chosen from the expiry date. The adapter keeps the caller's list by reference.
 * setListData swaps in a new list and refreshes everything, while addListData appends to the
 * current list and reports only the new range. Every row uses one layout, and each ViewHolder
 * sends taps on its row to the AnnouncementActivity that built the adapter.
 */
package com.talvevan.view.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.talvevan.R;
import com.talvevan.entities.models.AnnouncementModel;
import com.talvevan.utilitiy.DateUtils;
import com.talvevan.view.activity.AnnouncementActivity;
import com.talvevan.view.customview.CustomTextView;

import java.util.List;

public class AnnouncementAdapter extends RecyclerView.Adapter<AnnouncementAdapter.ViewHolder> {
    private List<AnnouncementModel> listData;
    /**
     * Used to inflate rows and as the click target. ViewHolder casts it to AnnouncementActivity,
     * so passing any other Activity throws ClassCastException on the first tap.
     */
    private Activity mContext;

    public AnnouncementAdapter(Activity context, List<AnnouncementModel> mListData) {
        super();
        this.mContext = context;
        this.listData = mListData;
    }

    @Override
    public int getItemViewType(int position) {
        // Every row shares one layout, so the view type handed to onCreateViewHolder is always 0.
        return 0;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Inflated with attachToRoot false because the RecyclerView adds the row itself.
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_announcement_item, viewGroup, false);
        return new AnnouncementAdapter.ViewHolder(mContext, view, viewType);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        AnnouncementModel model = getItem(position);
        viewHolder.tvTitle.setText(model.getTitleListView());
        viewHolder.tvDatePost.setText(DateUtils.getListAnnouncementTimeDisplay(model.getDatePost()));

        // Both branches set a colour because row views are recycled; without the white branch, a
        // row reused from one painted with expire_color would keep that colour.
        if (DateUtils.compareDateIsoTimeWithCurrentTime(model.getExpiryDate())) {
            viewHolder.rootLayout.setBackgroundColor(mContext.getResources().getColor(R.color.expire_color));
        } else {
            viewHolder.rootLayout.setBackgroundColor(mContext.getResources().getColor(R.color.white));
        }
    }

    public void setListData(List<AnnouncementModel> mListData) {
        listData = mListData;
        notifyDataSetChanged();
    }

    /**
     * Needs listData to be non-null and modifiable. Example: with 10 rows and 4 added,
     * notifyItemRangeInserted(10, 4) inserts only rows 10 to 13.
     */
    public void addListData(List<AnnouncementModel> listAdd) {
        int start = listData.size();
        listData.addAll(listAdd);
        notifyItemRangeInserted(start, listAdd.size());
    }

    @Override
    public long getItemId(int position) {
        return 0L;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so getItem is never reached from binding while no list is
        // set.
        if (listData != null) {
            return listData.size();
        }
        return 0;
    }

    public AnnouncementModel getItem(int index) {
        if (listData != null) {
            return listData.get(index);
        }
        return null;
    }

    public List<AnnouncementModel> getListData() {
        return listData;
    }


    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private Context mContext;
        CustomTextView tvTitle, tvDatePost, tvInfo;
        LinearLayout rootLayout;

        public ViewHolder(Activity context, View ItemView, int viewType) {
            super(ItemView);
            mContext = context;
            tvTitle = (CustomTextView) ItemView.findViewById(com.pontiacland.R.id.tvTitle);
            tvDatePost = (CustomTextView) ItemView.findViewById(com.pontiacland.R.id.tvDatePost);
            tvInfo = (CustomTextView) ItemView.findViewById(R.id.tvInfo);
            rootLayout = (LinearLayout) ItemView.findViewById(R.id.rootLayout);
            // Only the whole row listens, so the activity receives the row view rather than the
            // child that was touched.
            ItemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            ((AnnouncementActivity) mContext).handleItemClick(view);
        }
    }
}
