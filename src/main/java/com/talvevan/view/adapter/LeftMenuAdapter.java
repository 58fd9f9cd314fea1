/*
 * Fills a side menu list with one text row per MenuModel, reusing recycled row views.
 */
package com.talvevan.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.talvevan.R;
import com.talvevan.entities.models.MenuModel;
import com.talvevan.view.customview.CustomTextView;

import java.util.ArrayList;

public class LeftMenuAdapter extends ArrayAdapter<MenuModel> {
    private Context mContext;

    public LeftMenuAdapter(Context context, ArrayList<MenuModel> listData) {
        // The resource id passed is 0 because getView inflates its own layout and does not use
        // ArrayAdapter's default view.
        super(context, 0, listData);
        mContext = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is; only its title is set again below.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.layout_left_item_menu, parent, false);
        }

        MenuModel menuModel = getItem(position);

        // The view id comes from another package's R class, so the inflated layout must contain a
        // CustomTextView with that id.
        CustomTextView tvTitle = convertView.findViewById(com.pontiacland.R.id.tvTitle);
        tvTitle.setText(menuModel.getTitle());

        return convertView;
    }
}
