/*
 * Binds useful-contact categories to grid cells of a fixed height. Each cell shows the name and an
 * icon chosen by keyword, and clicks go back to the owning activity. The adapter holds the list
 * reference without copying it: setListData swaps the reference, addListData appends into it, and
 * the activity reads it back through getListData to compute its next paging offset.
 */
package com.talvevan.view.usefulcontact.maincategorypage;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.talvevan.R;
import com.talvevan.entities.models.UsefulContactModel;
import com.talvevan.utilitiy.GlideProcessLoadDataToView;

import java.util.List;

@Deprecated
public class UsefulContactAdapter extends RecyclerView.Adapter<UsefulContactAdapter.ViewHolder> {
    private UsefulContactActivity activity;
    private List<UsefulContactModel> listData;

    /**
     * Pixel height applied to every card when its holder is created. Cells already created keep
     * their old height, which is why the activity rebuilds the adapter on resize.
     */
    private int mItemHeight = 0;

    public UsefulContactAdapter(UsefulContactActivity usefulContactActivity, List<UsefulContactModel> usefulContactModelList, int mItemHeightCus) {
        activity = usefulContactActivity;
        listData = usefulContactModelList;

        mItemHeight = mItemHeightCus;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(activity).inflate(R.layout.layout_useful_contact_item, parent, false);

        return new ViewHolder(activity, v, viewType, mItemHeight);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        UsefulContactModel model = getItem(position);

        // A space is appended to every name.
        holder.tvTitle.setText(model.getName()+ " ");
        //display icon
        if (model.getIconUrl() != null && !TextUtils.isEmpty(model.getIconUrl()) && !TextUtils.isEmpty(model.getKeyword())) {

            if ("essentialservices".equalsIgnoreCase(model.getKeyword())) {
                activity.processSetImagesForIcon(model, "icon_essential_services",
                        R.mipmap.icon_essential_services, holder.icon);
            } else if("homeservices".equalsIgnoreCase(model.getKeyword())){
                activity.processSetImagesForIcon(model, "icon_home_services",
                        R.mipmap.icon_home_services, holder.icon);
            } else if ("fixmyhome".equalsIgnoreCase(model.getKeyword())) {
                activity.processSetImagesForIcon(model, "icon_fix_my_home",
                        R.mipmap.icon_fix_my_home, holder.icon);
            }  else if ("fixmycar".equalsIgnoreCase(model.getKeyword())) {
                activity.processSetImagesForIcon(model, "icon_fix_my_car",
                        R.mipmap.icon_fix_my_car, holder.icon);
            } else if("findmecoach".equalsIgnoreCase(model.getKeyword())){

                activity.processSetImagesForIcon(model, "icon_find_me_a_coach",
                        R.mipmap.icon_find_me_a_coach, holder.icon);
            }  else if("findmetutor".equalsIgnoreCase(model.getKeyword())){
                activity.processSetImagesForIcon(model, "icon_find_me_a_tutor",
                        R.mipmap.icon_find_me_a_tutor, holder.icon);
            }
            else { // default no icon
                GlideProcessLoadDataToView.setImagesDefaultForUsefulContact(activity, holder.icon);
            }
        } else {// no icon
            GlideProcessLoadDataToView.setImagesDefaultForUsefulContact(activity, holder.icon);
        }
    }


    @Override
    public int getItemCount() {
        // A null list counts as empty, so the grid shows nothing instead of failing.
        return this.listData != null
                ? listData.size()
                : 0;
    }

    public void setListData(List<UsefulContactModel> listUsefulContactData) {
        listData = listUsefulContactData;
        notifyDataSetChanged();
    }

    public void addListData(List<UsefulContactModel> listUsefulContactData) {
        // begin is the size before appending, so the insert notice covers only the new rows: 20
        // existing plus 10 new gives a range starting at 20 with 10 items. This requires a
        // non-null list.
        int begin = this.listData.size();
        this.listData.addAll(listUsefulContactData);
        notifyItemRangeInserted(begin, listUsefulContactData.size());
    }

    public UsefulContactModel getItem(int position) {
        // Returns null only when the list itself is null, and getItemCount reports 0 in that case,
        // so binding does not reach here then.
        return this.listData != null
                ? listData.get(position)
                : null;
    }

    public List<UsefulContactModel> getListData() {
        return listData;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private Context mContext;

        private CardView rootView;
        private LinearLayout mContainer;
        private AppCompatTextView tvTitle;
        private ImageView icon;

        /**
         * The given height replaces the card's layout height before the card is attached, which
         * sets the size of every grid cell.
         */
        public ViewHolder(Activity mContext, View itemView, int viewType, int height) {
            super(itemView);
            this.mContext = mContext;
            // item view category
            rootView = (CardView) itemView.findViewById(R.id.rootView);
            tvTitle = (AppCompatTextView) itemView.findViewById(com.pontiacland.R.id.tvTitle);
            mContainer = (LinearLayout) itemView.findViewById(R.id.cvContainer);
            rootView.getLayoutParams().height = height;
            tvTitle = (AppCompatTextView) itemView.findViewById(com.pontiacland.R.id.tvTitle);
            icon = (ImageView) itemView.findViewById(R.id.imgBookingItemType);
            itemView.setOnClickListener(this);
        }


        @Override
        public void onClick(View v) {
            ((UsefulContactActivity) mContext).handleItemClick(v);
        }
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Every cell uses one layout, so the viewType passed to each holder is always 0.
        return 0;
    }
}
