/*
 * Builds icon-and-title cells for an AbsListView from a list of MenuModel items, using the same
 * item layout as the home grid. Each getView call reuses the recycled view when one is given. It
 * then resets the cell container to full width and the configured row height, and fills in the
 * title and icon with no empty or missing-image checks.
 */
package com.talvevan.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.talvevan.R;
import com.talvevan.entities.models.MenuModel;
import com.talvevan.view.customview.CustomTextView;

import java.util.ArrayList;

public class IconMenuAdapter extends ArrayAdapter<MenuModel> {

    private ArrayList<MenuModel> menuModel;
    private Context mContext;
    private float rownHeight;
    private float numberColumn;

    public IconMenuAdapter(Context context, ArrayList<MenuModel> menuModel, int column, float rowHeight) {
        super(context, 0, menuModel);
        this.menuModel = menuModel;
        this.rownHeight = rowHeight;
        this.numberColumn = column;
        mContext = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.layout_icon_item_menu, parent, false);
        }
        MenuModel currentMenuModel = getItem(position);
        LinearLayout container = (LinearLayout) convertView.findViewById(R.id.container);
        // Row height is truncated to whole pixels: 48.7 becomes 48. The params are set on every
        // call, not only when inflating, so a recycled view always gets the current height.
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) rownHeight);
        params.height = (int) rownHeight;
        container.setLayoutParams(params);
        CustomTextView tvTitle = convertView.findViewById(com.pontiacland.R.id.tvTitle);
        tvTitle.setText(currentMenuModel.getTitle());
        ImageView imgIcon = convertView.findViewById(R.id.imgIcon);
        imgIcon.setImageResource(currentMenuModel.getImage());
        return convertView;
    }
}
