/*
 * Shows the home menu as a RecyclerView grid of icon-and-title cells built from MenuModel items.
 * Every cell is forced to the row height given at construction, and the title uses a font loaded
 * from assets. Binding shows only the parts a model actually has. A tap on a cell is handed to
 * HomeActivity.handleItemClick when the hosting activity is a HomeActivity. The class is marked
 * deprecated in favour of NewCategoryAdapter.
 */
package com.talvevan.view.adapter;

import android.app.Activity;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.talvevan.R;
import com.talvevan.entities.models.MenuModel;
import com.talvevan.view.customview.CustomTextView;
import com.talvevan.view.homepage.HomeActivity;

import java.util.List;

import kotlin.ReplaceWith;

@kotlin.Deprecated(message = "Replace by new UI", replaceWith = @ReplaceWith(expression = "NewCategoryAdapter", imports = "com.talvevan.view.homapage.v3.NewCategoryAdapter"))
public class HomeGridMenuAdapter extends RecyclerView.Adapter<HomeGridMenuAdapter.ViewHolder> {
    private List<MenuModel> mListData;
    private Activity mContext;
    /**
     * Cell height in pixels, written straight into each cell container's layout params.
     */
    private int itemHeight = 0;

    public HomeGridMenuAdapter(Activity context, List<MenuModel> listData, int itemHeight) {
        this.mContext = context;
        this.mListData = listData;
        this.itemHeight = itemHeight;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.layout_icon_item_menu, parent, false);
        ViewHolder vh = new ViewHolder(v, mContext, mListData, itemHeight);
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        MenuModel item = getItem(position);
        initViewOfPhoto(holder, item);
    }

    public MenuModel getItem(int position) {
        if (mListData != null) {
            return mListData.get(position);
        }
        return null;
    }

    private void initViewOfPhoto(ViewHolder holder, MenuModel menuItem) {
        // Both views are hidden first because holders are recycled. Without this, a cell could
        // keep the title or icon of the item it last showed.
        holder.imgIcon.setVisibility(View.GONE);
        holder.tvTitle.setVisibility(View.GONE);
        if (!menuItem.getTitle().isEmpty()) {
            holder.tvTitle.setText(menuItem.getTitle());
            holder.tvTitle.setVisibility(View.VISIBLE);
        }
        // An image value of -1 means the model has no icon, so the icon stays hidden.
        if (menuItem.getImage() != -1) {
            holder.imgIcon.setImageResource(menuItem.getImage());
            holder.imgIcon.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        if (mListData != null) {
            return mListData.size();
        }
        return 0;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        LinearLayout container;
        CustomTextView tvTitle;
        Activity mContext;
        ImageView imgIcon;

        public ViewHolder(View v, Activity context, List<MenuModel> listData, int itemHeight) {
            super(v);
            this.mContext = context;
            container = (LinearLayout) v.findViewById(R.id.container);
            container.getLayoutParams().height = itemHeight;
            tvTitle = v.findViewById(com.pontiacland.R.id.tvTitle);
            // Each holder loads its own Typeface from the asset file. The font is therefore read
            // once per created holder, not once per bind.
            tvTitle.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/Montserrat-Medium.ttf"));
            imgIcon = v.findViewById(R.id.imgIcon);
            v.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Clicks from any other host activity are ignored.
            if (mContext instanceof HomeActivity) {
                ((HomeActivity) mContext).handleItemClick(view);
            }
        }
    }
}
