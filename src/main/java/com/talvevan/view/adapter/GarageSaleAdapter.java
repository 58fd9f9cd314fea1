/*
 * Binds GarageSaleModel listings to rows of layout_garage_sale_item. Each row shows the first
 * photo, a type badge set by CommonUtils, the title and formatted price, the seller's round avatar
 * and first name, the post date, the like state with a rounded like count, and a home or nearby
 * label. onBindViewHolder runs six view helpers and then initListener, which sends row taps and
 * like taps to the owning GarageSaleForRentFragment or GarageSaleForSaleFragment. Like taps pass
 * the row view, not the like view, to the fragment. addListData skips a page whose first id
 * matches the current first row.
 */
package com.talvevan.view.adapter;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.talvevan.R;
import com.talvevan.constant.Constants;
import com.talvevan.entities.models.GarageSaleModel;
import com.talvevan.utilitiy.CommonUtils;
import com.talvevan.utilitiy.DateUtils;
import com.talvevan.utilitiy.GlideCircleTransform;
import com.talvevan.utilitiy.ImageUtils;
import com.talvevan.utilitiy.MoneyUtils;
import com.talvevan.utilitiy.logging.DebugLog;
import com.talvevan.view.garagesale.GarageSaleForRentFragment;
import com.talvevan.view.garagesale.GarageSaleForSaleFragment;

import java.util.List;

public class GarageSaleAdapter extends RecyclerView.Adapter<GarageSaleAdapter.ViewHolder> {
    private static final String TAG = "GarageSaleAdapter";
    private List<GarageSaleModel> mListData;
    private Activity mContext;
    private Fragment fragment;
    /**
     * Holds only the like state of the row bound most recently. It is rewritten on every bind and
     * read only inside initViewOfLike.
     */
    private boolean isLike;
    /**
     * The app user's condo id, compared with each listing's condo id to choose the home or nearby
     * label. It may be null or empty, in which case the label is cleared.
     */
    private String mCondoID;


    // Constructor
    public GarageSaleAdapter(Activity context, Fragment fragment, List<GarageSaleModel> listData, final String condoID) {
        this.mContext = context;
        this.mListData = listData;
        this.fragment = fragment;
        this.mCondoID = condoID;
    }


    @Override
    public GarageSaleAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Only the fragment is handed to the holder; click wiring happens at bind time in
        // initListener.
        View rowView = LayoutInflater.from(mContext).inflate(R.layout.layout_garage_sale_item, viewGroup, false);
        return new GarageSaleAdapter.ViewHolder(fragment, rowView);
    }

    @Override
    public void onBindViewHolder(GarageSaleAdapter.ViewHolder holder, final int position) {

        GarageSaleModel data = getItem(position);

        // The helpers below all assume a non-null item.
        if (data != null) {
            // init view of Photo
            initViewOfPhoto(holder, data);
            // init view of Price And Type
            initViewOfPriceAndType(holder, data);
            // init view of Avatar And Name
            initViewOfProfile(holder, data);
            // init view of Date Post
            initViewOfDate(holder, data);
            // init view of Like
            initViewOfLike(holder, data, position);
            // init view of Local
            initViewOfLocal(holder, data);

            // Runs on every bind, so each bind replaces the listeners left from the row's previous
            // use.
            initListener(holder);
        }
    }


    protected void initListener(final GarageSaleAdapter.ViewHolder holder) {
        // setOnClickListener replaces the listeners the holder set on itself in its constructor.
        // Under either garage sale fragment the holder's own onClick is therefore not used. Under
        // any other fragment the holder's listeners stay in place.
        if (fragment instanceof GarageSaleForRentFragment) {
            holder.rootView.setOnClickListener(v -> ((GarageSaleForRentFragment) fragment).handleItemClick(v));
            // The like handler receives holder.rootView, the whole row, rather than the like
            // container that was tapped.
            holder.rlLike.setOnClickListener(v -> ((GarageSaleForRentFragment) fragment).
                    handleLikeClick(holder.rootView));

        } else if (fragment instanceof GarageSaleForSaleFragment) {
            holder.rootView.setOnClickListener(v -> ((GarageSaleForSaleFragment) fragment).handleItemClick(v));
            holder.rlLike.setOnClickListener(v -> ((GarageSaleForSaleFragment) fragment).
                    handleLikeClick(holder.rootView));
        }
    }

    // init view of Price And Type
    private void initViewOfPriceAndType(GarageSaleAdapter.ViewHolder holder, GarageSaleModel data) {
        // CommonUtils fills the type badge card and its text from the listing.
        CommonUtils.initMarkResolvedGarageSale(holder.cvGarageSaleType, holder.tvGarageSaleType, data);
        holder.tvGarageSaleTitle.setText(data.getTitle());

        // MoneyUtils turns the raw price into the display string.
        String priceFormated = MoneyUtils.getFormatMoney(data.getPrice());
        holder.tvGarageSalePrice.setText(priceFormated);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Every row uses the same view type, so any holder can be recycled for any row.
        return 0;
    }

    private boolean isMyCondoID(String condoID) {
        // mCondoID must be non-null; initViewOfLocal checks this before calling.
        return mCondoID.equals(condoID);
    }

    // initViewOfAvatarAndName
    private void initViewOfProfile(ViewHolder holder, GarageSaleModel data) {
        // getAvatar
        if (data.getUser().getAvatarUrl() != null) {
            // Runs only for a non-null URL, so an empty string still goes through ImageUtils and
            // Glide. getUser() must be non-null both here and for the first name below.
            Glide.with(mContext)
                    .load(ImageUtils.getImageBySize(data.getUser().getAvatarUrl(), Constants.ImageSize.USER_AVATAR_WIDTH, Constants.ImageSize.USER_AVATAR_HEIGHT))
                    .transform(new GlideCircleTransform(mContext))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(holder.ivGarageSaleAvatar);
        }
        // getFirstName
        holder.tvGarageSaleFirstName.setText(data.getUser().getFirstName());
    }

    // init view of Photo
    private void initViewOfPhoto(ViewHolder holder, GarageSaleModel data) {
        // getPhoto
        Glide.with(mContext)
                .load(ImageUtils.getImageBySize(data.getImages().get(0), 500, 500))
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .dontAnimate()
                .fitCenter()
                .into(holder.ivGarageSalePhoto);
    }

    // init view of Date Post
    private void initViewOfDate(ViewHolder holder, GarageSaleModel data) {
        // DateUtils formats the post date before it is displayed.
        String datePost = DateUtils.getDateAndTimeNoHyphenWithUpperCaseAmPm(data.getDatePost());
        holder.tvGarageSaleDatePost.setText(datePost);
    }

    // init view of Like
    private void initViewOfLike(ViewHolder holder, GarageSaleModel data, final int position) {
        // getIsLike
        isLike = data.getIsLike();
        // Both branches load an icon, so a recycled row shows this item's like state instead of
        // keeping the last one.
        if (isLike) {
            Glide.with(mContext)
                    .load(R.mipmap.icon_favorite_on)
                    .into(holder.ivLike);
        } else {
            Glide.with(mContext)
                    .load(R.mipmap.icon_favorite_off)
                    .into(holder.ivLike);
        }
        // getNumberOfLike
        holder.tvLike.setText(CommonUtils.formatLikeWithRound(data.getNumberOfLike()));
        // The position tag is refreshed on every bind.
        holder.rlLike.setTag(position);
    }

    // init view of Local
    private void initViewOfLocal(ViewHolder holder, GarageSaleModel data) {
        String userCondoId = data.getCondoId();
        // The home/nearby text is written only when both condo IDs are non-empty; otherwise the
        // text is cleared. This check also keeps a null mCondoID away from
        // isMyCondoID.
        if (!TextUtils.isEmpty(mCondoID) && !TextUtils.isEmpty(userCondoId)) {
            // getCondoID
            if (isMyCondoID(userCondoId)) {
                // The home and nearby labels come from string resources, looked up through the
                // activity.
                String textLocal = mContext.getString(R.string.garage_sale_local_home);
                holder.tvGarageSaleLocal.setText(textLocal); // Home
            } else {
                String textLocal = mContext.getString(R.string.garage_sale_local_nearby);
                holder.tvGarageSaleLocal.setText(textLocal); // Nearby
            }

            // DebugLog
            DebugLog.v(TAG, "getFirstName: " + data.getUser().getFirstName());
            DebugLog.v(TAG, "mCondoID:  " + mCondoID);
            DebugLog.v(TAG, "userCondoID: " + userCondoId);

        } else {
            holder.tvGarageSaleLocal.setText("");
        }
    }

    public void setListData(List<GarageSaleModel> listData) {
        this.mListData = listData;
        notifyDataSetChanged();
    }

    public void addListData(List<GarageSaleModel> list) {
        // A page is dropped when its first id matches the adapter's first id, ignoring case. An
        // adapter starting "a1" ignores a page starting "A1". A 5-item page starting "b7" after 10
        // rows lands at positions 10 to 14. The incoming list must be non-empty and its first
        // id non-null; an empty adapter takes the page as is.
        String id = list.get(0).getId();
        String idInAdapter = mListData.isEmpty() ? null : mListData.get(0).getId();
        if (!id.equalsIgnoreCase(idInAdapter)) {
            int start = mListData.size();
            mListData.addAll(list);
            notifyItemRangeInserted(start, list.size());
        }
    }

    public void clear() {
        // Empties the shared list in place, so mListData must be non-null.
        mListData.clear();
        notifyDataSetChanged();
    }

    public void removeItemAt(int position) {
        mListData.remove(position);
        // Only the removal is announced, so the rows after it are not rebound here.
        notifyItemRemoved(position);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return mListData != null ? mListData.size() : 0;
    }

    public GarageSaleModel getItem(int position) {
        // Returns null only when no list is set; a position outside the list throws.
        return mListData != null ? mListData.get(position) : null;
    }


    public List<GarageSaleModel> getListData() {
        return mListData;
    }

    /**
     * ***************
     * View Holder
     * ***************
     */
    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private Fragment fragment;

        /**
         * Public so that the adapter's like listener can pass the whole row to the fragment.
         */
        public View rootView;
        CardView cvGarageSaleType;
        TextView tvGarageSaleType;
        TextView tvGarageSaleTitle;
        TextView tvPerDay;
        TextView tvGarageSalePrice;
        TextView tvGarageSaleLocal;
        TextView tvGarageSaleFirstName;
        TextView tvGarageSaleDatePost;
        ImageView ivGarageSalePhoto;
        ImageView ivGarageSaleAvatar;
        ImageView ivLike;
        RelativeLayout rlLike;
        TextView tvLike;


        public ViewHolder(Fragment fragment, View rowView) {
            super(rowView);

            this.fragment = fragment;
            this.rootView = rowView;

            cvGarageSaleType = (CardView) rowView.findViewById(com.pontiacland.R.id.cvGarageSaleType);
            tvGarageSaleType = (TextView) rowView.findViewById(com.pontiacland.R.id.tvGarageSaleType);
            tvGarageSaleTitle = (TextView) rowView.findViewById(R.id.tvGarageSaleTitle);
            tvPerDay = (TextView) rowView.findViewById(R.id.tvPerDay);
            tvGarageSalePrice = (TextView) rowView.findViewById(R.id.tvGarageSalePrice);
            tvGarageSaleLocal = (TextView) rowView.findViewById(R.id.tvGarageSaleLocal);
            tvGarageSaleFirstName = (TextView) rowView.findViewById(R.id.tvGarageSaleFirstName);
            tvGarageSaleDatePost = (TextView) rowView.findViewById(R.id.tvGarageSaleDatePost);
            ivGarageSalePhoto = (ImageView) rowView.findViewById(R.id.ivGarageSalePhoto);
            ivGarageSaleAvatar = (ImageView) rowView.findViewById(R.id.ivGarageSaleAvatar);
            ivLike = (ImageView) rowView.findViewById(com.pontiacland.R.id.ivLike);
            rlLike = (RelativeLayout) rowView.findViewById(com.pontiacland.R.id.rlLike);
            tvLike = (TextView) rowView.findViewById(com.pontiacland.R.id.tvLike);
            // Attach a click listener to the entire row view
            rowView.setOnClickListener(this);
            // The holder is also the first listener on the like container. initListener replaces
            // both of the holder's listeners at bind time when the fragment is one of the two
            // garage sale types.
            rlLike.setOnClickListener(this);

        }

        /**
         * Does nothing. Taps reach the fragments only through the listeners set in initListener.
         */
        @Override
        public void onClick(View v) {
        }

    }


}
