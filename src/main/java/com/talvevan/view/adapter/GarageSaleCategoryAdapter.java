/*
 * Backs a checkbox list of garage sale categories for CustomCategoryDialogFragment. Each row binds
 * one category's name and selected flag to a CheckBox. A tap is passed straight to the fragment's
 * handleItemClick together with the single-selection flag given at construction, so the fragment,
 * not the adapter, decides how selection changes. Selection state lives on the shared models, and
 * getListCategorySelected reads it back as a comma-separated id string.
 */
package com.talvevan.view.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.talvevan.R;
import com.talvevan.entities.models.CategoryGarageSaleModel;
import com.talvevan.view.fragment.CustomCategoryDialogFragment;

import java.util.List;

public class GarageSaleCategoryAdapter extends RecyclerView.Adapter<GarageSaleCategoryAdapter.ViewHolder> {
    private static final String TAG = "CategoryAdapter";
    private List<CategoryGarageSaleModel> listData;
    private Activity mContext;
    private CustomCategoryDialogFragment fragment;
    private boolean isSingleSelection;

    public GarageSaleCategoryAdapter(Activity mContext, List<CategoryGarageSaleModel> listData, boolean isSingleSelection, CustomCategoryDialogFragment fragment) {
        this.mContext = mContext;
        this.fragment = fragment;
        this.isSingleSelection = isSingleSelection;
        this.listData = listData;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.layout_category_item_garage_sale, parent, false);
        ViewHolder vh = new ViewHolder(mContext, v, isSingleSelection, fragment);
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        CategoryGarageSaleModel item = getItem(position);
        holder.chkGarageSaleCategoryItem.setText(item.getName());
        // Stores the adapter position as the checkbox tag. Rebinding overwrites it because holders
        // are recycled.
        holder.chkGarageSaleCategoryItem.setTag(position);
        // A selected row is shown checked and made non-clickable, so tapping it does nothing. Only
        // unselected rows respond to taps.
        if (item.isSelected()) {
            holder.chkGarageSaleCategoryItem.setChecked(true);
            holder.chkGarageSaleCategoryItem.setClickable(false);
        } else {
            holder.chkGarageSaleCategoryItem.setChecked(false);
            holder.chkGarageSaleCategoryItem.setClickable(true);
        }
    }

    public void setListData(List<CategoryGarageSaleModel> listData) {
        // The old list object is emptied before the field is pointed at the new one, so any other
        // code still holding the old list sees it empty.
        this.listData.clear();
        this.listData = listData;
        notifyDataSetChanged();
    }

    public void addListData(List<CategoryGarageSaleModel> listData) {
        int positionStart = this.listData.size();
        this.listData.addAll(listData);
        // Notifies only the appended range: with 5 items and 3 added, this reports 3 insertions
        // starting at position 5.
        notifyItemRangeInserted(positionStart, this.listData.size() - positionStart);
    }

    /**
     * Sets every model's selected flag to the given value and rebinds every row, so the checked
     * and clickable states follow.
     */
    public void updateData(boolean isSelected) {
        for (CategoryGarageSaleModel model : listData) {
            model.setSelected(isSelected);
        }
        notifyDataSetChanged();
    }

    /**
     * Joins the ids of selected models with commas and then drops the trailing comma. For example,
     * ids 3 and 7 selected gives "3,7," and then "3,7". With none selected, or an empty list, the
     * result is the empty string.
     */
    public String getListCategorySelected() {
        String selectedResult = "";
        StringBuilder results = new StringBuilder("");
        if (listData.size() > 0) {
            for (int i = 0, size = listData.size(); i < size; i++) {
                if (listData.get(i).isSelected()) {
                    results.append(listData.get(i).getId() + ",");
                }
            }
            if (results != null || results.length() > 0) {
                selectedResult = results.toString();
                if (selectedResult.length() > 0) {
                    selectedResult = selectedResult.substring(0, selectedResult.length() - 1);
                }
            }
        }
        return selectedResult;
    }

    @Override
    public int getItemCount() {
        if (listData != null) {
            return listData.size();
        }
        return 0;
    }

    /**
     * Returns null only when the list is null. An out-of-range position throws from List.get.
     */
    public CategoryGarageSaleModel getItem(int position) {
        if (listData != null) {
            return listData.get(position);
        }
        return null;
    }


    public static class ViewHolder extends RecyclerView.ViewHolder {
        private Context context;
        private CheckBox chkGarageSaleCategoryItem;

        public ViewHolder(Context mContext, View v, boolean isSingleSelection, CustomCategoryDialogFragment fragment) {
            super(v);
            context = mContext;
            chkGarageSaleCategoryItem = v.findViewById(R.id.chkGarageSaleCategoryItem);
            // The listener passes the row's root view, not the checkbox, to the fragment.
            chkGarageSaleCategoryItem.setOnClickListener(p -> fragment.handleItemClick(v, isSingleSelection));
        }
    }

    public List<CategoryGarageSaleModel> getListData() {
        return listData;
    }
}
