package com.talvevan.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Switch;

import com.bumptech.glide.Glide;
import com.talvevan.R;
import com.talvevan.entities.models.MenuSettingNotificationModel;
import com.talvevan.view.activity.SettingNotificationsActivity;
import com.talvevan.view.customview.CustomTextView;

import java.util.List;

/**
 * Adapter for notification setting rows. Each row shows a title, a description and a switch, and
 * switch changes are passed to SettingNotificationsActivity by row position.
 */
public class MenuNotificationAdapter extends RecyclerView.Adapter<MenuNotificationAdapter.ViewHolder> {

    private static final String TAG = "MenuNotificationAdapter";
    Context mContext;
    List<MenuSettingNotificationModel> modelList;


    /**
     * constructor of MenuNotificationAdapter
     *
     * @param mContext  object Context
     * @param modelList object list menu notification
     */
    public MenuNotificationAdapter(Context mContext, List<MenuSettingNotificationModel> modelList) {
        this.mContext = mContext;
        this.modelList = modelList;
    }

    /**
     * @param parent   parent
     * @param viewType view type
     * @return ViewHolder
     */
    @Override
    public ViewHolder
    onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflate the custom layout
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.layout_setting_notification_item_menu, parent, false);
        // Return a new holder instance
        return new ViewHolder(mContext, itemView);
    }

    /**
     * @param viewHolder viewHolder
     * @param position   position
     */
    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int position) {
        // Get the data model based on position
        MenuSettingNotificationModel menu = getItem(position);
        // Set item views based on your views and data model
        if (null != menu) {
            String title = menu.getTitle();
            viewHolder.tvTitle.setText(title);
            // The favourite icon is shown only when the title is null or empty.
            if (TextUtils.isEmpty(title)) {
                viewHolder.ivLike.setVisibility(View.VISIBLE);
                Glide.with(mContext).load(R.mipmap.icon_favorite_on).into(viewHolder.ivLike);
            } else {
                viewHolder.ivLike.setVisibility(View.GONE);
            }
            viewHolder.tvDescription.setText(menu.getDescription());
            viewHolder.itemSwitch.setOnCheckedChangeListener(null);
            viewHolder.itemSwitch.setChecked(menu.isCheck());
            viewHolder.itemSwitch.setTag(position);
            // The context given to the constructor must be a SettingNotificationsActivity, or this
            // cast throws ClassCastException when a switch changes. This listener replaces the one
            // the holder installed in its constructor.
            viewHolder.itemSwitch.setOnCheckedChangeListener((button, isCheck) -> ((SettingNotificationsActivity) mContext).handleSwitchItem(position));
        }
    }

    /**
     * @param position position of item
     * @return MenuSettingNotificationModel
     */
    public MenuSettingNotificationModel getItem(int position) {
        // A null list gives a null item, which onBindViewHolder skips. A position outside the list
        // still throws from List.get.
        if (null != modelList) {
            return modelList.get(position);
        }
        return null;
    }

    /**
     * @return number of list menu notification
     */
    @Override
    public int getItemCount() {
        // A null list counts as empty.
        if (null != modelList) {
            return modelList.size();
        }
        return 0;
    }

    /**
     * ViewHolder class
     */
    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

        Context mContext;
        // Your holder should contain a member variable
        // for any view that will be set as you render a row
        Switch itemSwitch;
        CustomTextView tvTitle, tvDescription;
        ImageView ivLike;

        /**
         * Constructor initial
         *
         * @param mContext Context
         * @param itemView View
         */
        public ViewHolder(Context mContext, View itemView) {
            super(itemView);
            this.mContext = mContext;
            // Item view
            itemSwitch = itemView.findViewById(R.id.itemSwitch);
            // These two ids come from com.pontiacland.R rather than com.talvevan.R. Both must exist
            // in layout_setting_notification_item_menu, or the views stay null and binding fails.
            tvTitle = itemView.findViewById(com.pontiacland.R.id.tvTitle);
            tvDescription = itemView.findViewById(R.id.tvDescription);
            ivLike = itemView.findViewById(com.pontiacland.R.id.ivLike);

            // The holder's own click and checked listeners do nothing. The checked listener is
            // replaced on every bind.
            itemSwitch.setOnClickListener(this);
            itemSwitch.setOnCheckedChangeListener(this);
        }

        /**
         * On item click handle.
         *
         * @param v the view
         */
        @Override
        public void onClick(View v) {}

        /**
         * On checked change handle.
         *
         * @param buttonView the view
         */
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {}
    }
}
