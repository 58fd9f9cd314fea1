/*
 * Renders settings menu entries in an AdapterView, each row showing one MenuModel's title.
 * Storage, counting and getItem all come from ArrayAdapter, using the list given to the
 * constructor.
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

public class SettingMenuAdapter extends ArrayAdapter<MenuModel> {
    private Context mContext;

    public SettingMenuAdapter(Context context, ArrayList<MenuModel> menuList) {
        super(context, 0, menuList);
        mContext = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row reuses convertView and only a new row is inflated; the title is set on
        // every call so a reused row shows the current entry.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.layout_setting_item_menu, parent, false);
        }

        MenuModel model = getItem(position);

        CustomTextView tvTitle = (CustomTextView) convertView.findViewById(com.pontiacland.R.id.tvTitle);

        tvTitle.setText(model.getTitle());

        return convertView;
    }
}
