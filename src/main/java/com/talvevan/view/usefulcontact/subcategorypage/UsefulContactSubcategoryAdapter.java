/*
 * RecyclerView adapter for the subcategory grid of DetailUsefulContactActivity: each cell shows a
 * subcategory name and icon, and the icon is loaded with Glide or replaced by the default image. A
 * tap on any cell is passed by the view holder to the activity's handleSubcategoryClick, which
 * finds the item from the view's position. The adapter keeps the caller's list itself, so
 * setListData swaps it and addListData appends to it in place.
 */
package com.talvevan.view.usefulcontact.subcategorypage;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.talvevan.R;
import com.talvevan.entities.models.UsefulContactSubCategoryModel;
import com.talvevan.utilitiy.ImageUtils;
import com.fenrotor.activities.BaseFragmentActivity;

import java.util.List;

public class UsefulContactSubcategoryAdapter extends RecyclerView.Adapter<UsefulContactSubcategoryAdapter.ViewHolder> {
    //Variable of class
    private Activity mContext;
    /**
     * The caller's list is stored, not copied; a null list shows as an empty grid, but addListData
     * needs it non-null.
     */
    private List<UsefulContactSubCategoryModel> listData;

    public UsefulContactSubcategoryAdapter(Activity context, List<UsefulContactSubCategoryModel> collection) {
        this.mContext = context;
        this.listData = collection;
    }

    @Override
    public UsefulContactSubcategoryAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches item views itself; passing parent
        // still applies its layout parameters.
        View itemLayoutView = LayoutInflater.from(mContext).inflate(R.layout.layout_useful_contact_sub_category_item, parent, false);
        return new UsefulContactSubcategoryAdapter.ViewHolder(mContext, itemLayoutView, viewType);
    }

    @Override
    public void onBindViewHolder(UsefulContactSubcategoryAdapter.ViewHolder holder, int position) {
        UsefulContactSubCategoryModel model = getItem(position);
        holder.tvTitle.setText(model.getName());
        // The remote icon is requested at 100 by 100 only when a URL exists and the context is a
        // BaseFragmentActivity still attached to its window; otherwise the default image is shown.
        if (model.getIconUrl() != null && mContext instanceof BaseFragmentActivity && ((BaseFragmentActivity) mContext).isAttachedWindow()) {
            Glide.with(mContext).load(ImageUtils.getImageBySize(model.getIconUrl(), 100, 100)).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.mipmap.image_default).error(R.mipmap.image_default).into(holder.icon);
        } else {
            Glide.with(mContext).load(R.mipmap.image_default).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.mipmap.image_default).error(R.mipmap.image_default).into(holder.icon);
        }
    }

    @Override
    public int getItemCount() {
        return listData != null ? listData.size() : 0;
    }

    public UsefulContactSubCategoryModel getItem(int position) {
        // Returns null when there is no list; a position outside the list throws from List.get.
        return listData != null ? listData.get(position) : null;
    }

    public List<UsefulContactSubCategoryModel> getListData() {
        return listData;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Every item uses one view type and reports id 0, so all cells share the same layout.
        return 0;
    }

    public void setListData(List<UsefulContactSubCategoryModel> list) {
        this.listData = list;
        notifyDataSetChanged();
    }

    public void addListData(List<UsefulContactSubCategoryModel> list) {
        // Inserted items are announced from the old end: 8 items plus 4 new gives
        // notifyItemRangeInserted(8, 4), covering positions 8 to 11.
        int from = this.listData.size();
        this.listData.addAll(list);
        notifyItemRangeInserted(from, list.size());
    }

    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private Context mContext;
        LinearLayout rootLayout;
        private ImageView icon;
        private TextView tvTitle;

        public ViewHolder(Activity context, View view, int viewType) {
            super(view);
            this.mContext = context;
            this.tvTitle = (TextView) view.findViewById(R.id.tvCategoryName);
            this.icon = (ImageView) view.findViewById(R.id.imgCategory);
            this.rootLayout = (LinearLayout) view.findViewById(R.id.rootLayout);
            // The whole cell is clickable, not just the icon or title.
            view.setOnClickListener(this);
        }

        /**
         * The cast works only when the adapter was built with a DetailUsefulContactActivity; a tap
         * under any other Activity throws ClassCastException.
         */
        @Override
        public void onClick(View view) {
            ((DetailUsefulContactActivity) mContext).handleSubcategoryClick(view);
        }
    }
}
