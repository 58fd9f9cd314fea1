/*
 * Binds FindBuddyModel posts to rows of layout_find_buddy_item. Each row shows the title, content,
 * the author's round avatar and first name, the post date, a home or nearby label, a like icon
 * with its count, and an edit or chat icon. The label and the icon come from comparing each item's
 * condo id and user id with the app user's ids, which are given to the constructor.
 * onBindViewHolder fills each row through four helpers in turn and tags the like and edit/chat
 * controls with the row position. Taps on those two controls go to FindBuddyActivity when it is
 * the host, or to the FindABuddyFragment when the host is MyListingActivity.
 */
package com.talvevan.view.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.talvevan.R;
import com.talvevan.constant.Constants;
import com.talvevan.entities.models.FindBuddyModel;
import com.talvevan.utilitiy.DateUtils;
import com.talvevan.utilitiy.GlideCircleTransform;
import com.talvevan.utilitiy.ImageUtils;
import com.talvevan.utilitiy.logging.DebugLog;
import com.talvevan.view.activity.FindBuddyActivity;
import com.talvevan.view.activity.MyListingActivity;
import com.talvevan.view.customview.CustomTextView;
import com.talvevan.view.fragment.FindABuddyFragment;

import java.util.List;

/**
 * Adapter for Find Buddy RecycleView
 */
public class FindBuddyAdapter extends RecyclerView.Adapter<FindBuddyAdapter.ViewHolder> {
    private static final String TAG = "FindBuddyAdapter";
    /**
     * Held by reference, so addListData, removeItemAt and clear change the caller's list in place.
     */
    private List<FindBuddyModel> mListData;
    private Activity mContext;
    /**
     * The app user's own id. It is compared with each item's author id to choose between the edit
     * icon and the chat icon.
     */
    private String appUserID;
    private String appCondoID;
    private FindABuddyFragment findABuddyFragment;

    /**
     * Leaves findABuddyFragment null, so holders built by this adapter receive a null fragment.
     */
    public FindBuddyAdapter(Activity context, List<FindBuddyModel> listData,
                            String userID, String condoID) {
        this.mContext = context;
        this.mListData = listData;
        this.appUserID = userID;
        this.appCondoID = condoID;
    }

    /**
     * Supplies the fragment that the holders call for edit and like taps when the host activity is
     * MyListingActivity.
     */
    public FindBuddyAdapter(Activity context, FindABuddyFragment fragment, List<FindBuddyModel> listData,
                            String userID, String condoID) {
        this.mContext = context;
        this.mListData = listData;
        this.appUserID = userID;
        this.appCondoID = condoID;
        this.findABuddyFragment = fragment;
    }


    @Override
    public FindBuddyAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the activity rather than the parent's context. The activity is also handed
        // to each holder, which uses it to pick the click target.
        View rowView = LayoutInflater.from(mContext).inflate(R.layout.layout_find_buddy_item, parent, false);
        return new FindBuddyAdapter.ViewHolder(mContext, findABuddyFragment, rowView);
    }

    @Override
    public void onBindViewHolder(FindBuddyAdapter.ViewHolder holder, int position) {

        FindBuddyModel data = getItem(position);
        if (data != null) {
            // init view of title and content
            initViewOfTitleAndContent(holder, data);

            // init view of avatar and first name
            initViewOfAvatarAndName(holder, data);

            // init view of date and local
            initViewOfDateAndLocal(holder, data);

            // init view of like and action
            initViewOfLikeAndAction(holder, data, position);
        }

    }

    private void initViewOfTitleAndContent(ViewHolder holder, FindBuddyModel data) {
        holder.tvTitle.setText(data.getTitle());
        holder.tvContent.setText(data.getContent());
    }

    private void initViewOfAvatarAndName(ViewHolder holder, FindBuddyModel data) {
        // Without a user, neither the avatar nor the first name is written.
        if (data != null && data.getUser() != null) {
            // getAvatar
            if (!TextUtils.isEmpty(data.getUser().getAvatarUrl())) {
                // ImageUtils first rewrites the avatar URL for the avatar width and height
                // constants. Glide then crops the image to a circle and shows image_default if the
                // load fails.
                Glide.with(mContext)
                        .load(ImageUtils.getImageBySize(data.getUser().getAvatarUrl(), Constants.ImageSize.USER_AVATAR_WIDTH, Constants.ImageSize.USER_AVATAR_HEIGHT))
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .transform(new GlideCircleTransform(mContext))
                        .error(R.mipmap.image_default)
                        .into(holder.ivAvatar);
            } else {
                // With no avatar URL, the default image still goes through Glide so it gets the
                // same circle crop as a real avatar.
                Glide.with(mContext)
                        .load(R.mipmap.image_default)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .transform(new GlideCircleTransform(mContext))
                        .error(R.mipmap.image_default)
                        .into(holder.ivAvatar);
            }

            // getFirstName
            holder.tvFirstName.setText(data.getUser().getFirstName());
        }
    }


    private void initViewOfDateAndLocal(ViewHolder holder, FindBuddyModel data) {
        // DateUtils converts the server date string before it is displayed.
        String datePostConverted = DateUtils.convertTimeServerToClient(data.getDatePost());
        holder.tvDatePost.setText(datePostConverted);

        // For example, with app condo "c1", an item in condo "c1" gets "@home", while one in "c2",
        // or with an empty or null condo id, gets "@nearby".
        if (isMyCondoID(data.getCondoId())) {
            holder.tvLocal.setText("@home");
        } else {
            holder.tvLocal.setText("@nearby");
        }
    }

    private void initViewOfLikeAndAction(ViewHolder holder, FindBuddyModel data, int position) {
        // Records the row's adapter position on the like container; the edit/chat frame gets the
        // same tag below. The tagged view is the one passed to the click handlers.
        holder.rlLike.setTag(position);

        // getIsLike
        final boolean isLike = data.getIsLike();
        // Both branches load an icon, so a recycled row shows this item's like state instead of
        // keeping the previous item's.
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
        final String numberOfLike = String.valueOf(data.getNumberOfLike());
        if (!TextUtils.isEmpty(numberOfLike)) {
            holder.tvLike.setText(numberOfLike);
        }

        // getUserID
        String userID = data.getUser().getId();
        // Logs the item author's id next to the app user's id.
        DebugLog.v(TAG, userID + " : " + appUserID);

        holder.flActionEditChat.setTag(position);
        // Show icon edit or chat
        if (appUserID != null) {
            // For example, with app user "u1", an item posted by "u1" shows the edit icon and one
            // posted by "u2" shows the chat icon.
            if (isMyUserID(userID)) {
                // My List Buddy
                Glide.with(mContext)
                        .load(R.mipmap.icon_edit)
                        .dontAnimate()
                        .into(holder.ivActionEditOrChat);
            } else {
                // Another User
                Glide.with(mContext)
                        .load(R.mipmap.icon_chat)
                        .dontAnimate()
                        .into(holder.ivActionEditOrChat);
            }
        }
    }


    private boolean isMyUserID(String userID) {
        // appUserID must be non-null; the only caller checks this first.
        return appUserID.equals(userID);
    }


    private boolean isMyCondoID(String condoID) {
        // An empty or null item condo id never matches. Otherwise appCondoID must be non-null for
        // equals to be called.
        return !TextUtils.isEmpty(condoID) && appCondoID.equals(condoID);
    }


    public FindBuddyModel getItem(int position) {
        // Returns null only when no list is set; a position outside the list throws.
        return mListData != null ? mListData.get(position) : null;
    }

    public void setListData(List<FindBuddyModel> listData) {
        this.mListData = listData;
        notifyDataSetChanged();
    }

    public void addListData(List<FindBuddyModel> list) {
        // Appends after the current last row. With 10 rows, a 5-item page is announced as inserts
        // at positions 10 to 14. mListData must be non-null.
        int start = mListData.size();
        mListData.addAll(list);
        notifyItemRangeInserted(start, list.size());
    }

    /**
     * After a removal the rows from position onward are rebound, so their like and edit tags hold
     * their new positions.
     */
    public void removeItemAt(int position) {
        mListData.remove(position);
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, getItemCount());
    }

    public void clear() {
        // Empties the shared list in place, so mListData must be non-null.
        mListData.clear();
        notifyDataSetChanged();
    }

    public List<FindBuddyModel> getListData() {
        return mListData;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return mListData != null ? mListData.size() : 0;
    }

    /******************
     * View Holder
     *****************/
    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        /**
         * The host activity. onClick checks its type to choose between FindBuddyActivity and the
         * fragment.
         */
        Context mContext;
        FindABuddyFragment fragment;
        CustomTextView tvTitle;
        CustomTextView tvContent;
        ImageView ivAvatar;
        CustomTextView tvFirstName;
        CustomTextView tvDatePost;
        CustomTextView tvLocal;

        CustomTextView tvLike;
        ImageView ivLike;
        ImageView ivActionEditOrChat;

        FrameLayout flActionEditChat;
        RelativeLayout rlLike;


        public ViewHolder(Activity context, FindABuddyFragment fragment, View rowView) {
            super(rowView);

            this.mContext = context;
            this.fragment = fragment;

            tvTitle = (CustomTextView) rowView.findViewById(com.pontiacland.R.id.tvTitle);
            tvContent = (CustomTextView) rowView.findViewById(com.pontiacland.R.id.tvContent);

            ivAvatar = (ImageView) rowView.findViewById(com.pontiacland.R.id.imgAvatar);
            tvFirstName = (CustomTextView) rowView.findViewById(com.pontiacland.R.id.tvFirstName);
            tvDatePost = (CustomTextView) rowView.findViewById(com.pontiacland.R.id.tvDatePost);
            tvLocal = (CustomTextView) rowView.findViewById(com.pontiacland.R.id.tvLocal);

            tvLike = (CustomTextView) rowView.findViewById(com.pontiacland.R.id.tvLike);
            ivLike = (ImageView) rowView.findViewById(com.pontiacland.R.id.ivLike);

            ivActionEditOrChat = (ImageView) rowView.findViewById(com.pontiacland.R.id.ivActionEditOrChat);
            flActionEditChat = (FrameLayout) rowView.findViewById(com.pontiacland.R.id.flActionEditChat);

            rlLike = (RelativeLayout) rowView.findViewById(com.pontiacland.R.id.rlLike);

            // The row itself, the edit/chat frame and the like container all route their taps to
            // onClick.
            rowView.setOnClickListener(this);
            flActionEditChat.setOnClickListener(this);
            rlLike.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Views are matched by identity. A tap on the row itself matches neither branch and
            // does nothing. A tap also does nothing when the host is neither of the two activity
            // types.
            if (v == flActionEditChat) {
                if (mContext instanceof FindBuddyActivity) {
                    ((FindBuddyActivity) mContext).handleEditItem(v);
                } else if (mContext instanceof MyListingActivity) {
                    // The fragment handles edit and like taps only when the host is
                    // MyListingActivity.
                    fragment.handleEditItem(v);
                }
            } else if (v == rlLike) {
                if (mContext instanceof FindBuddyActivity) {
                    ((FindBuddyActivity) mContext).handleLikeClick(v);
                } else if (mContext instanceof MyListingActivity) {
                    fragment.handleLikeClick(v);
                }
            }
        }
    }
}
