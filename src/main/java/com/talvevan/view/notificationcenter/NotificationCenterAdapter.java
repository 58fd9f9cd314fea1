/*
 * Feeds a RecyclerView with one flat list of notifications in which section rows (isSection true)
 * mark the start of each date group and content rows follow them. getItemViewType picks the row
 * kind, onCreateViewHolder inflates the matching layout, and onBindViewHolder fills it, relying on
 * NotificationCenterActivity for header text and span styling, so the adapter must be hosted by
 * that activity. The same list backs the sticky header callbacks, so getHeaderPositionForItem,
 * isHeader and bindHeaderData read the same positions the rows use. The hosting fragment decides
 * the content layout: a NotificationMyCondoFragment gets a title row, any other fragment gets an
 * avatar and a styled sentence.
 */
package com.talvevan.view.notificationcenter;

import android.app.Activity;
import android.graphics.Typeface;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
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
import com.talvevan.entities.models.NotificationModel;
import com.talvevan.utilitiy.DateUtils;
import com.talvevan.utilitiy.GlideCircleTransform;
import com.talvevan.utilitiy.ImageUtils;
import com.talvevan.utilitiy.StickHeaderItemDecoration;
import com.talvevan.view.customview.CustomTextView;
import com.talvevan.view.onlineform.CategoryLocalImage;
import com.talvevan.view.vmsvisitor.VMSUtils;

import java.util.List;

public class NotificationCenterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements StickHeaderItemDecoration.StickyHeaderInterface {
    private static final int SECTION_VIEW = 0; //Section header
    private static final int CONTENT_VIEW = 1; //Section content

    /**
     * The list every callback reads by position; setListData swaps the reference, while
     * addListData and clearList change the object in place, so any other holder of the same list
     * sees those changes.
     */
    private List<NotificationModel> mListData;
    private Activity mActivity;
    /**
     * Chooses both the row layout in onBindViewHolder and the click target in ItemViewHolder.
     */
    private Fragment mFragment;

    /**
     * NotificationCenterAdapter
     *
     * @param activity : activity
     * @param fragment : fragment view
     * @param listData :  list data
     */
    public NotificationCenterAdapter(Activity activity, Fragment fragment, List<NotificationModel> listData) {
        mActivity = activity;
        mListData = listData;
        mFragment = fragment;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType comes from getItemViewType, so section rows get the header layout and every
        // other row gets the item holder with the fragment and activity attached.
        if (viewType == SECTION_VIEW) {
            return new SectionHeaderViewHolder(LayoutInflater
                    .from(parent.getContext()).inflate(R.layout.layout_notification_center_section, parent, false));
        } else {
            return new ItemViewHolder(LayoutInflater
                    .from(parent.getContext()).inflate(R.layout.layout_notification_center_item, parent, false), mFragment, mActivity);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == SECTION_VIEW) {
            // A section row at position 0 is not filled here, so its holder keeps whatever text
            // its layout or a previous bind left; its text is only set through bindHeaderData.
            if (position > 0) {
                SectionHeaderViewHolder holderSection = (SectionHeaderViewHolder) holder;
                NotificationModel mNotificationModel = mListData.get(position);
                // A null model or an empty section name leaves the header text unchanged.
                if (mNotificationModel != null && !TextUtils.isEmpty(mNotificationModel.getNameSection())) {
                    NotificationCenterActivity activity = (NotificationCenterActivity) mActivity;
                    activity.processShowTextHeaderTab(mNotificationModel, holderSection.tvTimeSection, holderSection.tvTimeSectionYear);
                }
            }
        } else {
            NotificationModel mNotificationModel = mListData.get(position);
            ItemViewHolder holderNotification = (ItemViewHolder) holder;
            // Parsed before the branches but used only at the end, for the time label.
            long timeStamp = DateUtils.convertStringToTimeStampWithTimezone(mNotificationModel.getCreatedDate());
            String mTvContent = "";

            //set background color when read or unread
            if (mNotificationModel.getIsRead()) {
                // Each bind sets one of the two colours, so a recycled holder never keeps the read
                // state of the row it showed before.
                holderNotification.rlNotificationItem.setBackgroundColor(mActivity.getResources().getColor(R.color.notification_center_item_read_color));
            } else {
                holderNotification.rlNotificationItem.setBackgroundColor(mActivity.getResources().getColor(R.color.notification_center_item_unread_color));
            }

            // My Condo rows show a title and no avatar; visibility is set in both branches because
            // holders are reused across fragments' row styles.
            if (mFragment instanceof NotificationMyCondoFragment) {
                holderNotification.tvTitle.setVisibility(View.VISIBLE);
                holderNotification.tvTitle.setText(mNotificationModel.getTitle());
                ((NotificationMyCondoFragment) mFragment).setTextColorTitleNotification(holderNotification.tvTitle, mNotificationModel.getTitle());
                holderNotification.ivLeft.setVisibility(View.GONE);

                // My Condo and other rows use different line limits from
                // Constants.NotificationCenter.
                holderNotification.tvContent.setMaxLines(Constants.NotificationCenter.MY_CONDO_CONTENT_MAX_LINES);

                // Null or empty content becomes an empty string, which still overwrites any text
                // left in a recycled holder.
                if (!TextUtils.isEmpty(mNotificationModel.getDisplayedContent())) {
                    mTvContent = mNotificationModel.getDisplayedContent();
                }
                holderNotification.tvContent.setText(mTvContent);
            } else {
                holderNotification.tvContent.setMaxLines(Constants.NotificationCenter.OTHER_CONTENT_MAX_LINES);
                holderNotification.tvTitle.setVisibility(View.GONE);
                holderNotification.ivLeft.setVisibility(View.VISIBLE);
                // A user model loads its avatar when the URL is non-empty, else the default. A user id without
                // a model clears the image. With neither, the default avatar is drawn. Avatars are
                // requested at 100x100 and cropped to a circle.
                if (mNotificationModel.getDisplayedUserModel() != null) {
                    if (!TextUtils.isEmpty(mNotificationModel.getDisplayedUserModel().getAvatarUrl())) {
                        Glide.with(mActivity).load(ImageUtils.getImageBySize(mNotificationModel.getDisplayedUserModel().getAvatarUrl(),
                                Constants.ImageSize.USER_AVATAR_WIDTH, Constants.ImageSize.USER_AVATAR_HEIGHT)).transform(new GlideCircleTransform(mActivity)).diskCacheStrategy(DiskCacheStrategy.ALL).into(holderNotification.ivLeft);
                    } else {
                        Glide.with(mActivity).load(R.mipmap.ic_avatar).transform(new GlideCircleTransform(mActivity)).diskCacheStrategy(DiskCacheStrategy.ALL).into(holderNotification.ivLeft);
                    }
                } else if (!TextUtils.isEmpty(mNotificationModel.getDisplayedUserId()) || mNotificationModel.getDisplayedUserModel() != null) {
                    //when user deleted
                    holderNotification.ivLeft.setImageDrawable(null);
                } else {
                    Glide.with(mActivity).load(R.mipmap.ic_avatar).transform(new GlideCircleTransform(mActivity)).diskCacheStrategy(DiskCacheStrategy.ALL).into(holderNotification.ivLeft);
                }

                SpannableStringBuilder icontent = new SpannableStringBuilder();
                String firstName = "";
                // The name comes from the user model when it has a first name; otherwise the
                // stored first name is used only when there is no user id, so a row with a user id
                // but no usable name keeps an empty name.
                if (mNotificationModel.getDisplayedUserModel() != null && !TextUtils.isEmpty(mNotificationModel.getDisplayedUserModel().getFirstName())) {
                    //case user have first name
                    firstName = mNotificationModel.getDisplayedUserModel().getFirstName();
                } else if (TextUtils.isEmpty(mNotificationModel.getDisplayedUserId())) {
                    //case no displayed user id, use displayed first name
                    firstName = mNotificationModel.getDisplayedFirstName();
                }

                // The trailing space separates the name from the action; with no name the sentence
                // starts with a single space.
                firstName = firstName + " ";
                // Each setStringSpannable call receives the previous call's result, building name,
                // then action, then content, each with its own colour and font.
                SpannableStringBuilder mSpannableString = ((NotificationCenterActivity) mActivity).setStringSpannable(icontent, firstName, mActivity.getResources().getColor(R.color.primary),
                        "fonts/Montserrat-SemiBold.ttf");

                SpannableStringBuilder mSpannableString1;
                // Post actions and other actions differ only in the colour of the action text.
                if (((NotificationCenterActivity) mActivity).isActionPost(mNotificationModel.getType())) {
                    String action = mNotificationModel.getDisplayedAction() + " ";
                    mSpannableString1 = ((NotificationCenterActivity) mActivity).setStringSpannable(mSpannableString, action, mActivity.getResources().getColor(R.color.notification_center_item_time_color),
                            "fonts/Montserrat-Medium.ttf");
                } else {
                    String action = mNotificationModel.getDisplayedAction() + " ";
                    mSpannableString1 = ((NotificationCenterActivity) mActivity).setStringSpannable(mSpannableString, action, mActivity.getResources().getColor(R.color.notification_center_action_text_color),
                            "fonts/Montserrat-Medium.ttf");
                }

                SpannableStringBuilder mSpannableString2;
                // For comments on your post and comment replies the sentence stops after the
                // action; every other type gets the content appended in black.
                if (mNotificationModel.getType() == Constants.NotificationCode.CHATTERBOX_USER_COMMENT_ON_YOUR_POST_CODE || mNotificationModel.getType() == Constants.NotificationCode.CHATTERBOX_REPLY_COMMENT) {
                    mSpannableString2 = mSpannableString1;
                } else {
                    // append content text
                    mSpannableString2 = ((NotificationCenterActivity) mActivity).setStringSpannable(mSpannableString1, mNotificationModel.getDisplayedContent(), mActivity.getResources().getColor(R.color.black),
                            "fonts/Montserrat-Medium.ttf");
                }

                holderNotification.tvContent.setText(mSpannableString2, TextView.BufferType.NORMAL);
            }

            // The right-hand image is chosen by type: fixed icons for the welcome and transaction
            // codes, a lookup by click action for new visitors, and otherwise a local category
            // image or the remote displayed image.
            if (mNotificationModel.getType() == Constants.NotificationCode.WELCOME_CONDO_CODE) {
                holderNotification.ivRight.setImageResource(R.mipmap.pontiacland_icon);
            } else if (mNotificationModel.getType() == Constants.NotificationCode.LATEST_TRANSACTION_CODE) {
                holderNotification.ivRight.setImageResource(R.mipmap.ic_line_chart);
            } else if (mNotificationModel.getType() == Constants.NotificationCode.VMS_NEW_VISITOR_NOTIFY) {
                String keyMap = mNotificationModel.getClickAction();
                // A click action with no icon in the map clears the image instead of keeping one
                // from a recycled row.
                if (VMSUtils.INSTANCE.getMNotificationIcons().containsKey(keyMap)) {
                    holderNotification.ivRight.setImageResource(VMSUtils.INSTANCE.getMNotificationIcons().get(keyMap));
                } else {
                    holderNotification.ivRight.setImageDrawable(null);
                }

            } else{
                // Local category images take precedence over any displayed image URL.
                if (CategoryLocalImage.INSTANCE.typesAsList().contains(mNotificationModel.getClickAction())) {
                    holderNotification.ivRight.setImageResource(CategoryLocalImage.INSTANCE.getCategoryImageFromType(mNotificationModel.getClickAction()));
                } else {
                    if (!TextUtils.isEmpty(mNotificationModel.getDisplayedImage())) {
                        // Requested at 100x100 with no circle transform, unlike the avatar on the
                        // left.
                        Glide.with(mActivity).load(ImageUtils.getImageBySize(mNotificationModel.getDisplayedImage(),
                                100, 100)).diskCacheStrategy(DiskCacheStrategy.ALL).into(holderNotification.ivRight);
                    } else {
                        holderNotification.ivRight.setImageDrawable(null);
                    }
                }
            }
            //end image right
            String notifyTime = DateUtils.getTimeNotificationFormat(timeStamp, "h:mm a");
            // Times are formatted with pattern h:mm a and uppercased, so a lowercase marker such
            // as 9:05 pm is shown as 9:05 PM.
            holderNotification.tvNotificationTime.setText(notifyTime.toUpperCase());
        }
    }

    //viewholder section item
    public class SectionHeaderViewHolder extends RecyclerView.ViewHolder {
        CustomTextView tvTimeSection;
        CustomTextView tvTimeSectionYear;

        SectionHeaderViewHolder(View itemView) {
            super(itemView);
            tvTimeSection = itemView.findViewById(R.id.tvTimeSection);
            tvTimeSectionYear = itemView.findViewById(R.id.tvTimeSectionYear);
        }
    }

    //viewholder content item
    public static class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        /**
         * Public so onBindViewHolder can fill them directly.
         */
        public View rootView;
        public ImageView ivLeft;
        public ImageView ivRight;
        public CustomTextView tvTitle;
        public CustomTextView tvContent;
        public CustomTextView tvNotificationTime;
        public RelativeLayout rlNotificationItem;
        /**
         * Kept so a click can be routed to the fragment that owns the list.
         */
        private Activity mActivity;
        private Fragment mFragment;

        ItemViewHolder(View rootView, Fragment fragment, Activity activity) {
            super(rootView);
            this.rootView = rootView;
            rlNotificationItem = rootView.findViewById(R.id.rlNotificationItem);
            tvNotificationTime = rootView.findViewById(R.id.tvNotificationTime);
            tvTitle = rootView.findViewById(com.pontiacland.R.id.tvTitle);
            tvContent = rootView.findViewById(com.pontiacland.R.id.tvContent);
            mFragment = fragment;
            mActivity = activity;
            ivLeft = rootView.findViewById(R.id.ivLeft);
            ivRight = rootView.findViewById(R.id.ivRight);

            // Both typefaces are loaded from assets each time a holder is created, not on every
            // bind.
            Typeface typefaceMedium = Typeface.createFromAsset(mActivity.getAssets(), "fonts/Montserrat-SemiBold.ttf");
            tvTitle.setTypeface(typefaceMedium);
            Typeface typefaceLight = Typeface.createFromAsset(mActivity.getAssets(), "fonts/Montserrat-Medium.ttf");
            tvNotificationTime.setTypeface(typefaceLight);

            //set on click item recycler view
            rootView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Clicks go to the handleItemClick of whichever of the four fragment types hosts the
            // list; any other fragment type ignores the click.
            if (mFragment instanceof NotificationMyCondoFragment) {
                ((NotificationMyCondoFragment) mFragment).handleItemClick(v);
            } else if (mFragment instanceof NotificationChatterBoxFragment) {
                ((NotificationChatterBoxFragment) mFragment).handleItemClick(v);
            } else if (mFragment instanceof NotificationGarageSaleFragment) {
                ((NotificationGarageSaleFragment) mFragment).handleItemClick(v);
            } else if (mFragment instanceof NotificationFindABuddyFragment) {
                ((NotificationFindABuddyFragment) mFragment).handleItemClick(v);
            }
        }
    }

    /**
     * getItemViewType
     *
     * @param position : position item
     * @return view type by position
     */
    @Override
    public int getItemViewType(int position) {
        // Section rows give SECTION_VIEW, every other row CONTENT_VIEW.
        return mListData.get(position).isSection() ? SECTION_VIEW : CONTENT_VIEW;
    }

    /**
     * getItemCount
     *
     * @return size of list
     */
    @Override
    public int getItemCount() {
        return mListData.size();
    }

    /**
     * setListData (set data to list data)
     *
     * @param listData : list data
     */
    public void setListData(List<NotificationModel> listData) {
        this.mListData = listData;
        notifyDataSetChanged();
    }

    /**
     * addListData ( add data to list data)
     *
     * @param listData :   list data
     */
    public void addListData(List<NotificationModel> listData) {
        // Appends only when both the current and incoming lists are non-empty and the activity
        // finds no overlap, so a page arriving while the adapter list is empty is dropped.
        if (mListData.size() > 0 && listData.size() > 0 && !((NotificationCenterActivity) mActivity).isItemExist(mListData, listData)) {
            int startPosition = mListData.size();
            mListData.addAll(listData);
            // Only the new range is announced, e.g. 20 existing rows plus 5 new ones notify
            // positions 20 to 24.
            notifyItemRangeInserted(startPosition, listData.size());
        }
    }

    /**
     * clearList (clear list)
     */
    public void clearList() {
        // Empties the shared list object itself, then redraws everything.
        mListData.clear();
        notifyDataSetChanged();
    }

    /**
     * return list notification data
     *
     * @return list notification
     */
    public List<NotificationModel> getListData() {
        return mListData;
    }

    @Override
    public int getHeaderPositionForItem(int itemPosition) {
        // Walks back to the nearest section row; e.g. for rows [H, a, b, H, c], item 4 gives 3 and
        // item 2 gives 0. If no section row is found the result is clamped to 0.
        int position = itemPosition;
        while (!isHeader(position)) {
            position--;
            if (position < 0) {
                position = 0;
                break;
            }
        }
        return position;
    }

    @Override
    public void bindHeaderData(View header, int headerPosition) {
        // The header view gets a white background so rows scrolling beneath it do not show
        // through.
        header.setBackgroundColor(mActivity.getResources().getColor(R.color.white));
        CustomTextView tvTimeSection = header.findViewById(R.id.tvTimeSection);
        CustomTextView tvTimeSectionYear = header.findViewById(R.id.tvTimeSectionYear);

        // Fills the sticky header with the same activity helper used for section rows in
        // onBindViewHolder.
        NotificationModel mNotificationModel = mListData.get(headerPosition);
        NotificationCenterActivity activity = (NotificationCenterActivity) mActivity;
        activity.processShowTextHeaderTab(mNotificationModel, tvTimeSection, tvTimeSectionYear);
    }

    @Override
    public boolean isHeader(int itemPosition) {
        return mListData.get(itemPosition).isSection();
    }

    @Override
    public int getHeaderLayout(int headerPosition) {
        return R.layout.layout_notification_center_section;
    }

}
