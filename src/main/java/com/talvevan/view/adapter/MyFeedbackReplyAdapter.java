/*
 * Shows the replies on a feedback ticket: the author's name, avatar, a date label in a given time
 * zone, expandable text and a strip of attached images. Besides listData, the adapter keeps two
 * parallel lists indexed by adapter position. One holds each reply's measured line count and the
 * other a see-more flag, so a recycled row gets back its state. resetReadMore and addStateDefault
 * keep those lists the same length as listData. setListData rebuilds them, and addListData extends
 * them before the new rows are bound.
 */
package com.talvevan.view.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.talvevan.R;
import com.talvevan.entities.models.MyFeedbackReplyModel;
import com.talvevan.utilitiy.DateUtils;
import com.talvevan.utilitiy.GlideCircleTransform;
import com.talvevan.utilitiy.TalveVanTextUtils;
import com.talvevan.utilitiy.ImageUtils;
import com.talvevan.utilitiy.ShowImageUtils;
import com.talvevan.view.customview.ExpandableTV;
import com.talvevan.view.customview.FeedbackThreeCenterImageView;
import com.fenrotor.activities.BaseFragmentActivity;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class MyFeedbackReplyAdapter extends RecyclerView.Adapter<MyFeedbackReplyAdapter.ViewHolder> {
    private Activity mContext;
    private List<MyFeedbackReplyModel> listData;
    private String timeZone;

    /**
     * member state reply feedback detail
     */
    private ArrayList<Boolean> mStateSeeMoreReply;
    /**
     * Line count per position, written on each bind and passed back into the text view.
     */
    private ArrayList<Integer> mStateLineReply;
    /**
     * Width in pixels against which each reply's line count is measured.
     */
    private float mMaxWidthReply;

    /**
     * Constructor MyFeedbackReplyAdapter
     *
     * @param context  the context
     * @param listData list reply
     */
    public MyFeedbackReplyAdapter(Activity context, List<MyFeedbackReplyModel> listData, String timeZone) {
        mContext = context;
        this.listData = listData;
        this.timeZone=timeZone;
        // The text width is the screen width less four default margins; for example, a 1080 px
        // screen with a 32 px margin leaves 952 px.
        final int margin = mContext.getResources().getDimensionPixelOffset(R.dimen.margin_default);
        final int screenWidth = mContext.getResources().getDisplayMetrics().widthPixels;
        mMaxWidthReply = screenWidth - margin * 4;
        // Runs last because it reads listData.size(), so listData must be non-null here.
        resetReadMore();
    }


    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    private void resetReadMore() {
        // New lists are built rather than cleared, with one false, zero-line entry for each
        // current reply.
        mStateSeeMoreReply = new ArrayList<>();
        mStateLineReply = new ArrayList<>();
        final int size = listData.size();
        for (int i = 0; i < size; i++) {
            addStateDefault(false);
        }
    }

    /**
     * Add new default state read more
     */
    private void addStateDefault(boolean addStart) {
        // addStart puts the default entry at index 0, keeping the state aligned when an item is
        // placed at the front of the list; the shown calls only append.
        if (addStart) {
            mStateSeeMoreReply.add(0, false);
            mStateLineReply.add(0, 0);
        } else {
            mStateSeeMoreReply.add(false);
            mStateLineReply.add(0);
        }
    }

    /**
     * on Create ViewHolder
     *
     * @param parent   ViewGroup
     * @param viewType int
     * @return ViewHolder
     */
    @NotNull
    @Override
    public ViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(mContext).inflate(R.layout.layout_reply_feedback_item_left, parent, false);
        return new ViewHolder(mContext, rootView, viewType);
    }

    /**
     * on Bind ViewHolder
     *
     * @param holder   ViewHolder
     * @param position int
     */
    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        MyFeedbackReplyModel myFeedbackReplyModel = getItem(position);
        if (null != myFeedbackReplyModel) {
            holder.tvUserName.setText(myFeedbackReplyModel.getUserFirstName());
            // Time
            long timeStamp = DateUtils.getTimeStamp(myFeedbackReplyModel.getCreatedDate());
            // Unlike MyFeedbackAdapter, the date label uses the time zone given to the
            // constructor, not the device default.
            String dayString = DateUtils.isTodayOrYesterdayOrDateByTimeZone(mContext, timeStamp, timeZone);
            holder.tvDatePost.setText(dayString);

            // Line count of the content, at most 5 lines when collapsed
            int lineCount = TalveVanTextUtils.getInstance().getLengthCount(myFeedbackReplyModel.getContent(), (int) mMaxWidthReply,
                    holder.tvReplyContent.getTextSize(), holder.tvReplyContent.getTypeface(), 5);
            // The measured count is stored for this position before setText, which receives the
            // stored count and see-more flag together with the shared tvSeeMoreLess view.
            mStateLineReply.set(position, lineCount);
            holder.tvReplyContent.setSeeMoreSeeLess(holder.tvSeeMoreLess);
            holder.tvReplyContent.setText(myFeedbackReplyModel.getContent(), position, mStateLineReply.get(position), mStateSeeMoreReply.get(position), (positionReply, value, hasMore) -> {
                // Whatever flag the ExpandableTV reports as hasMore is stored for that position
                // and handed back on the next bind of the row.
                mStateSeeMoreReply.set(positionReply, hasMore);
            });

            // Empty or null content hides the text view; otherwise the content is set again with
            // the single-argument setText.
            if (!TextUtils.isEmpty(myFeedbackReplyModel.getContent())) {
                holder.tvReplyContent.setText(myFeedbackReplyModel.getContent());
                holder.tvReplyContent.setVisibility(View.VISIBLE);
            } else {
                holder.tvReplyContent.setVisibility(View.GONE);
            }

            // Show avatar
            // True
            if (!TextUtils.isEmpty(myFeedbackReplyModel.getUserAvatar()) && mContext instanceof BaseFragmentActivity
                    && ((BaseFragmentActivity) mContext).isAttachedWindow()) {
                // The remote avatar is loaded only when a URL is present and the context is a
                // BaseFragmentActivity whose window is attached; every other case shows the
                // bundled ic_avatar. Both are cropped to a circle and cached on disk.
                Glide.with(mContext)
                        .load(ImageUtils.getUserAvatarUrl(myFeedbackReplyModel.getUserAvatar()))
                        .transform(new GlideCircleTransform(mContext))
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(holder.ivAvatar);
            } else { // False
                Glide.with(mContext)
                        .load(R.mipmap.ic_avatar)
                        .transform(new GlideCircleTransform(mContext))
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(holder.ivAvatar);
            }

            // 3 image list

            if (myFeedbackReplyModel.getImages() != null && myFeedbackReplyModel.getImages().size() > 0) {
                // Any non-empty image list shows the strip; a tap at an index opens the viewer on
                // all of the reply's image URLs, starting from that index.
                holder.replyFeedbackImage.setVisibility(View.VISIBLE);
                holder.replyFeedbackImage.showImage(myFeedbackReplyModel.getImages());
                holder.replyFeedbackImage.setListener(index -> {
                    ShowImageUtils.showImagesNotStrokeCirclePageIndicator(mContext, myFeedbackReplyModel.getImages().toArray(new String[myFeedbackReplyModel.getImages().size()]), index);
                });
            } else {
                holder.replyFeedbackImage.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Set new list data
     *
     * @param listData list reply
     */
    public void setListData(List<MyFeedbackReplyModel> listData) {
        this.listData = listData;
        // Must follow the new reference, since resetReadMore sizes the state lists from listData.
        resetReadMore();
        notifyDataSetChanged();
    }

    /**
     * Add list data
     *
     * @param listData list reply
     */
    public void addListData(List<MyFeedbackReplyModel> listData) {
        // A page whose first id matches the current first id (ignoring case) is ignored as a
        // repeat. The check is skipped when either list is empty.
        if (!listData.isEmpty() && !this.listData.isEmpty()
                && listData.get(0).getId().equalsIgnoreCase(this.listData.get(0).getId())) {
            return;
        }

        // For example, with 10 replies plus a page of 5, five default states are appended, making
        // 15, before rows 10 to 14 are reported inserted. This keeps binding from indexing past
        // the end of the state lists.
        int lastSize = this.listData.size();
        this.listData.addAll(listData);
        int size = listData.size();
        for (int i = 0; i < size; i++) {
            addStateDefault(false);
        }
        notifyItemRangeInserted(lastSize, size);
    }

    /**
     * Get count item
     *
     * @return int
     */
    @Override
    public int getItemCount() {
        return listData == null ? 0 : listData.size();
    }

    /**
     * Get list reply
     *
     * @return list reply
     */
    public List<MyFeedbackReplyModel> getListData() {
        return listData;
    }

    /**
     * Get object MyFeedbackReplyModel
     *
     * @param position position
     * @return MyFeedbackReplyModel MyFeedbackReplyModel
     */
    public MyFeedbackReplyModel getItem(int position) {
        // A negative or out-of-range position, or a null list, gives null, and onBindViewHolder
        // then skips the row.
        if (null != listData && listData.size() > position && position >= 0) {
            return listData.get(position);
        } else {
            return null;
        }
    }

    /**
     * Get Id
     *
     * @param position the position
     * @return id
     */
    @Override
    public long getItemId(int position) {
        // All replies report the same id, 0.
        return 0;
    }

    /**
     * Class ViewHolder
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Context an view
         */
        private Context mContext;
        ImageView ivAvatar;
        TextView tvTitle;
        TextView tvDatePost;
        ExpandableTV tvReplyContent;
        FeedbackThreeCenterImageView replyFeedbackImage;
        TextView tvUserName;
        TextView tvSeeMoreLess;

        /**
         * Constructor init
         *
         * @param rootView view
         */
        public ViewHolder(Activity context, View rootView, int viewType) {
            super(rootView);
            // viewType is not read; every holder does the same view lookups.
            mContext = context;
            // Several ids come from com.pontiacland.R and the rest from com.talvevan.R. All of them
            // must exist in layout_reply_feedback_item_left.
            ivAvatar = rootView.findViewById(com.pontiacland.R.id.ivAvatar);
            tvUserName = rootView.findViewById(com.pontiacland.R.id.tvFirstName);
            tvTitle = rootView.findViewById(com.pontiacland.R.id.tvTitle);
            tvDatePost = rootView.findViewById(com.pontiacland.R.id.tvDatePost);
            tvReplyContent = rootView.findViewById(com.pontiacland.R.id.tvContent);
            tvSeeMoreLess = rootView.findViewById(R.id.tvSeeMoreLess);
            replyFeedbackImage = rootView.findViewById(R.id.replyFeedbackImage);

        }

    }
}
