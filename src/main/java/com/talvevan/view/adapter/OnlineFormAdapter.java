/*
 * Lists online-form categories in an AdapterView, one row per OFCategoryModel showing its name.
 * The adapter keeps its own listData reference next to the one held by ArrayAdapter. getItem and
 * getCount read only that field, so setListData changes what is shown without touching the base
 * adapter's storage.
 */
package com.talvevan.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.talvevan.R;
import com.talvevan.view.customview.CustomTextView;
import com.talvevan.view.onlineform.model.OFCategoryModel;

import java.util.List;

public class OnlineFormAdapter extends ArrayAdapter<OFCategoryModel> {
    private Context mContext;
    private List<OFCategoryModel> listData;

    public OnlineFormAdapter(Context context, List<OFCategoryModel> objects) {
        super(context, 0, objects);
        mContext = context;
        listData = objects;
    }

    public void setListData(List<OFCategoryModel> listData) {
        this.listData = listData;
        notifyDataSetChanged();
    }

    public List<OFCategoryModel> getListData() {
        return listData;
    }

    /**
     * Reads the adapter's own field, not the ArrayAdapter storage, so it reflects the last list
     * passed to setListData.
     */
    @Override
    public OFCategoryModel getItem(int position) {
        return listData.get(position);
    }

    @Override
    public int getCount() {
        // Requires a non-null list; no null check is made here.
        return listData.size();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A recycled row reuses convertView; only a new row is inflated. The title is set on every
        // call so a reused row shows the current item.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.layout_category_online_form_item, parent, false);
        }

        OFCategoryModel model = getItem(position);

        CustomTextView tvTitle = (CustomTextView) convertView.findViewById(com.pontiacland.R.id.tvTitle);

        tvTitle.setText(model.getName());

        return convertView;
    }
}
