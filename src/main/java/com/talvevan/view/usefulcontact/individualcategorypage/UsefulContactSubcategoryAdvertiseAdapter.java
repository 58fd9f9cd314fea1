/*
 * Shows advertisement entries as list rows with a heading, a short description and a round profile
 * image. setListData replaces the backing list and addListData appends to it, notifying the
 * RecyclerView either way. Images load through Glide only while the hosting BaseFragmentActivity
 * is attached to its window. A tap on a row's root layout is handed to the host
 * IndividualCategoryPageActivity.
 */
package com.talvevan.view.usefulcontact.individualcategorypage;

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
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.talvevan.R;
import com.talvevan.entities.models.AdvertiseCondoModel;
import com.talvevan.utilitiy.GlideCircleTransform;
import com.talvevan.utilitiy.ImageUtils;
import com.fenrotor.activities.BaseFragmentActivity;

import java.util.List;

public class UsefulContactSubcategoryAdvertiseAdapter extends RecyclerView.Adapter<UsefulContactSubcategoryAdvertiseAdapter.ViewHolder> {

    private List<AdvertiseCondoModel> listData;
    private Activity mContext;

    /**
     * The list is stored as passed, not copied, so addListData appends into the caller's list.
     */
    public UsefulContactSubcategoryAdvertiseAdapter(Activity mContext, List<AdvertiseCondoModel> listData) {
        this.mContext = mContext;
        this.listData = listData;
    }

    @Override
    public UsefulContactSubcategoryAdvertiseAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(mContext).inflate(R.layout.layout_useful_contact_sub_category_advertise_item, parent, false);
        // getItemViewType returns 0 for every position, so all rows use this single layout.
        return new ViewHolder(mContext, rootView, viewType);
    }

    @Override
    public void onBindViewHolder(UsefulContactSubcategoryAdvertiseAdapter.ViewHolder holder, int position) {
        final AdvertiseCondoModel item = getItem(position);
        holder.tvTitle.setText(item.getHeading());
        holder.tvDesc.setText(item.getShortDesc());

        // Without a URL no image request is made and the icon view shows the default image.
        if (item.getProfilePictureUrl() != null) {
            // only load the image while the activity is attached to its window
            if (mContext instanceof BaseFragmentActivity && ((BaseFragmentActivity) mContext).isAttachedWindow()) {
                // Asks ImageUtils for a 200 by 200 variant of the URL and caches it on disk. The
                // default image is shown while loading and on error, and the result is cropped to
                // a circle.
                Glide.with(mContext)
                        .load(ImageUtils.getImageBySize(item.getProfilePictureUrl(), 200, 200))
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.mipmap.image_default)
                        .error(R.mipmap.image_default)
                        .fitCenter()
                        .transform(new BitmapTransformation[]{new GlideCircleTransform(mContext)})
                        .into(holder.icon);
            }
        } else {
            // Cancels any earlier Glide load on this recycled view, so a late image from a
            // previous row cannot replace the default image.
            Glide.clear(holder.icon);
            holder.icon.setImageResource(R.mipmap.image_default);
        }
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    public void setListData(List<AdvertiseCondoModel> listData) {
        this.listData = listData;
        this.notifyDataSetChanged();
    }

    public void addListData(List<AdvertiseCondoModel> listData) {
        // For example, with 5 rows, appending 3 notifies an insert of 3 rows at position 5. The
        // stored list must be non-null and allow addAll.
        int positionStart = this.listData.size();
        this.listData.addAll(listData);
        this.notifyItemRangeInserted(positionStart, listData.size());
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows rather than an exception.
        return (listData != null) ? listData.size() : 0;
    }

    public AdvertiseCondoModel getItem(int position) {
        return (listData != null) ? listData.get(position) : null;
    }

    public List<AdvertiseCondoModel> getListData() {
        return listData;
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView tvTitle;
        private TextView tvDesc;
        private ImageView icon;
        LinearLayout rootLayout;

        private Context mContext;
        private View rootView;

        public ViewHolder(Activity context, View rootView, int viewType) {
            super(rootView);
            this.mContext = context;
            this.rootView = rootView;

            /*
             * init views needed
             * */
            tvTitle = rootView.findViewById(com.pontiacland.R.id.tvTitle);
            tvDesc = rootView.findViewById(R.id.tvDesc);
            icon = rootView.findViewById(R.id.imgAdvertise);
            rootLayout = rootView.findViewById(R.id.rootLayout);
            // The cast needs an IndividualCategoryPageActivity host; any other activity throws
            // ClassCastException on tap. The row's whole view is passed along.
            rootLayout.setOnClickListener(view -> ((IndividualCategoryPageActivity) mContext).handleMoreInfoClick(rootView));
        }

        /**
         * Empty; row taps go through the listener set on rootLayout instead.
         */
        @Override
        public void onClick(View view) {
        }
    }
}
