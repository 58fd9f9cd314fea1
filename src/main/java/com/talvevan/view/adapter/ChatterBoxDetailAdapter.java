/*
 * Feeds a RecyclerView with one header row for a single chatterbox post, followed by one row per
 * comment. Adapter position 0 is the header, and position p shows list element p - 1. Header
 * binding reads the shared mChatterBoxModel. Comment binding reads mListData together with four
 * parallel state lists, holding quote and comment line counts and see-more flags at the same index
 * as each comment. The mutators keep those lists aligned with mListData and then notify the
 * RecyclerView. Clicks go to the hosting DetailChatterBoxActivity, either through lambdas set at
 * bind time or through each holder's own onClick.
 */
package com.talvevan.view.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.andexert.library.RippleView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.talvevan.R;
import com.talvevan.constant.Constants;
import com.talvevan.entities.models.ChatterBoxModel;
import com.talvevan.entities.models.CommentChatterBoxModel;
import com.talvevan.utilitiy.CommonUtils;
import com.talvevan.utilitiy.DateUtils;
import com.talvevan.utilitiy.GlideProcessLoadDataToView;
import com.talvevan.utilitiy.TalveVanTextUtils;
import com.talvevan.utilitiy.ImageUtils;
import com.talvevan.view.activity.DetailChatterBoxActivity;
import com.talvevan.view.customview.CustomButton;
import com.talvevan.view.customview.ExpandableTV;

import java.util.ArrayList;
import java.util.List;

public class ChatterBoxDetailAdapter
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String TAG = "ChatterBoxDetailAdapter";
    /**
     * View-type codes returned by getItemViewType: 0 only for adapter position 0, and 1 for every
     * other position.
     */
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;
    /**
     * Line count and expanded flag for the header text. The ExpandableTV callback in
     * initViewOfContent writes them back, so rebinding the header restores the state the user left
     * it in.
     */
    private int mHeaderLineCount = 0;
    /**
     * Text widths in pixels handed to getLengthCount. They are computed once in the constructor
     * from the screen width minus margins.
     */
    private float mMaxWidthQuote;
    private float mMaxWidthComment;
    private boolean mHeaderSeeMoreLess = false;
    private Context mContext;
    private List<CommentChatterBoxModel> mListData;
    /**
     * Per-comment state, one entry per element of mListData at the same index. See-more flags
     * persist between binds, while line counts are recomputed on each bind. These lists are
     * created only by resetReadMore, so setListData or clear must run before any comment row is
     * bound or addItem/removeItem is called.
     */
    private ArrayList<Boolean> mStateSeeMoreQuote;
    private ArrayList<Boolean> mStateSeeMoreComment;
    private ArrayList<Integer> mStateLineQuote;
    private ArrayList<Integer> mStateLineComment;
    /**
     * Slot indices 0, 1 and 2, shared by the image-loading loops and the full-screen click
     * handlers. The nth thumbnail therefore opens the image at that same index.
     */
    private int PHOTO_INDEX_1 = 0;
    private int PHOTO_INDEX_2 = PHOTO_INDEX_1 + 1;
    private int PHOTO_INDEX_3 = PHOTO_INDEX_2 + 1;
    private String appUserID;
    /**
     * Captured in onAttachedToRecyclerView. addListToTop scrolls it, so that method needs the
     * adapter to be attached first.
     */
    private RecyclerView mRecyclerView;
    private ChatterBoxModel mChatterBoxModel;
    private DetailChatterBoxActivity activity;
    /**
     * Image count of the header post. initViewOfPhoto sets it just before
     * loadImageDataIntoImageView reads it for the counter badge.
     */
    private int sizeImage;

    public ChatterBoxDetailAdapter(Context context, List<CommentChatterBoxModel> listData, String appUserID, ChatterBoxModel chatterBoxModel) {
        this.mContext = context;
        this.mListData = listData;
        this.appUserID = appUserID;
        this.mChatterBoxModel = chatterBoxModel;
        // The cast requires the context to be a DetailChatterBoxActivity; any other context throws
        // ClassCastException here. Every click handler in this adapter calls into this activity.
        activity = (DetailChatterBoxActivity) mContext;
        int margin = context.getResources().getDimensionPixelOffset(R.dimen.margin_default);
        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        // Example: a 1080 px wide screen with a 16 px margin gives 1080 - 64 = 1016 px for comment
        // text and 1080 - 96 = 984 px for quote text.
        mMaxWidthComment = screenWidth - margin * 4;
        mMaxWidthQuote = screenWidth - margin * 6;

    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Kept for addListToTop, which scrolls back to the header after prepending comments.
        mRecyclerView = recyclerView;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only two view types exist, so the null return below is reached only for a type that
        // getItemViewType never produces.
        switch (viewType) {
            case TYPE_HEADER: {
                View view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.detail_chatterbox_header_recyclerview, parent, false);
                return new HeaderViewHolder(view, mChatterBoxModel);

            }
            case TYPE_ITEM: {
                View view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.layout_comment_chatter_box_item, parent, false);
                return new GenericViewHolder(mContext, view, mChatterBoxModel);
            }
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Dispatches on holder class rather than position. Views and listeners are set again on
        // every bind because holders are recycled between rows.
        if (holder instanceof HeaderViewHolder) {
            HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;
            initViewsHeader(headerViewHolder, position);
            initListenerHeader(headerViewHolder);
        } else if (holder instanceof GenericViewHolder) {
            GenericViewHolder genericViewHolder = (GenericViewHolder) holder;
            initViewsBody(genericViewHolder, position);
            initListenerViewsBody(genericViewHolder, position);
        }
    }

    private void initListenerHeader(HeaderViewHolder holder) {
        // Only the photo click is set here; the other header clicks go through
        // HeaderViewHolder.onClick.
        holder.ivPhotoChatterBox.setOnClickListener(view -> {
            activity.processShowPictureWithPopupAndZoom();
        });
    }

    public ChatterBoxModel getChatterBoxModel() {
        return mChatterBoxModel;
    }

    /**
     * Replaces the header model and rebinds every row. An existing HeaderViewHolder keeps, for its
     * own onClick, the model it was given in onCreateViewHolder.
     */
    public void setChatterBoxModel(ChatterBoxModel chatterBoxModel) {
        this.mChatterBoxModel = chatterBoxModel;
        notifyDataSetChanged();
    }

    private void initViewsHeader(HeaderViewHolder holder, int position) {
        // With no model, the header views keep whatever they last showed. Each call below reads
        // mChatterBoxModel and dereferences getUser() or related fields.
        if (mChatterBoxModel != null) {
            initViewOfAvatar(holder);
            initOfViewFirstName(holder.tvFirstName);
            initViewOfDate(holder.tvDatePost);
            initViewIconEdit(holder.rlIconEditChatterbox);
            initViewOfContent(holder);
            initViewOfPhoto(holder);
            initViewOfViewMoreComments(holder);
            initViewOfLikeChatterBox(position, holder);
            initViewOfSponsorAdsMenu(holder);
        }
    }

    private void initViewOfViewMoreComments(HeaderViewHolder holder) {
        // Shows a "view more" link with the number of comments not yet loaded. Example: the post
        // reports 25 comments and 10 are loaded; if 25 exceeds CHATTERBOX_COMMENT_LIMIT, the text
        // gets 15 in place of {commentCount}. With all 25 loaded, the remainder is 0 and the link
        // hides. When mListData is null or empty, the link's visibility is left unchanged.
        if (mListData != null && mListData.size() > 0) {
            int numberOfComment = mChatterBoxModel.getNumberOfComment();
            int remainingCommentCount = numberOfComment - mListData.size();
            if (numberOfComment > Constants.List.CHATTERBOX_COMMENT_LIMIT) {
                if (mListData.size() < numberOfComment && remainingCommentCount > 0) {
                    String message = mContext.getString(R.string.chatter_box_detail_view_more_comments).replace("{commentCount}", String.valueOf(remainingCommentCount));
                    holder.tvViewMoreComments.setText(message);
                    holder.tvViewMoreComments.setVisibility(View.VISIBLE);
                } else {
                    holder.tvViewMoreComments.setVisibility(View.GONE);
                }
            } else {
                holder.tvViewMoreComments.setVisibility(View.GONE);
            }
        }
    }

    private void initViewsBody(GenericViewHolder holder, int position) {
        // Adapter position 0 is the header, so comment row p maps to list index p - 1. For
        // example, position 3 reads mListData.get(2).
        int newPosition = position - 1;
        CommentChatterBoxModel commentChatterBoxModel = getItem(newPosition);

        // Reset on each bind so a recycled holder does not keep the toggle from a previous
        // comment.
        holder.tvSeeMoreLessComment.setVisibility(View.GONE);
        // The state lists are indexed by getAdapterPosition() - 1. The line count is recomputed
        // from the current text and stored before setText reads it back from the list.
        int adapterPosition = holder.getAdapterPosition() - 1;
        mStateLineComment.set(adapterPosition, TalveVanTextUtils.getInstance().getLengthCount(commentChatterBoxModel.getContent(), (int) mMaxWidthComment, holder.tvContentComment.getTextSize(), holder.tvContentComment.getTypeface(), 5));
        if (!TextUtils.isEmpty(commentChatterBoxModel.getContent())) {
            holder.tvContentComment.setVisibility(View.VISIBLE);
            holder.tvContentComment.setSeeMoreSeeLess(holder.tvSeeMoreLessComment);
            // Passes the stored see-more flag so an expanded comment stays expanded after
            // scrolling away and back. The callback writes the new flag back under the index it
            // was handed.
            holder.tvContentComment.setText(commentChatterBoxModel.getContent(), adapterPosition, mStateLineComment.get(adapterPosition), mStateSeeMoreComment.get(adapterPosition), (position1, lineCount, seeMore) ->
                    mStateSeeMoreComment.set(position1, seeMore));
        } else {
            holder.tvContentComment.setVisibility(View.GONE);
        }
        GlideProcessLoadDataToView.setDataForAvatar(mContext, commentChatterBoxModel.getUser().getAvatarUrl(), holder.ivAvatar);
        holder.tvFirstName.setText(commentChatterBoxModel.getUser().getFirstName());
        holder.tvDatePost.setText(DateUtils.getDateAndTimeWithShortYearUpperCaseEndTime(commentChatterBoxModel.getCreatedDate()));
        initViewOfIconLikeComment(holder, newPosition, commentChatterBoxModel);
        initViewsListPhotoComment(commentChatterBoxModel, holder);
        initViewsOfContainerQuote(newPosition, commentChatterBoxModel, holder);
        // Replies are hidden on every comment while the post is locked. With a null model, the
        // reply control keeps its previous visibility.
        if (mChatterBoxModel != null) {
            if (mChatterBoxModel.getLocked()) {
                holder.rlReply.setVisibility(View.GONE);
            } else {
                holder.rlReply.setVisibility(View.VISIBLE);
            }
        }
    }


    private void initListenerViewsBody(GenericViewHolder holder, int position) {
        // Looked up once per bind; the image click lambdas below capture this model, so they open
        // the images of the comment bound at this time.
        CommentChatterBoxModel commentModel = getItem(position - 1);
        // These lambdas replace any listener the holder constructor set on the same views, since a
        // view keeps a single OnClickListener. The activity receives the row's root view rather
        // than an index.
        holder.rlIconThreeDost.setOnClickListener(view -> {
            activity.showPopupMenu(holder.rlIconThreeDost, holder.rootView);
        });
        holder.rlLikeItem.setOnClickListener(view -> {
            activity.handleClickLikeComment(holder.rootView);
        });
        holder.rlReply.setOnClickListener(view -> {
            activity.handleClickReplyOnComment(holder.rootView);
        });
        holder.rootLayout.setOnClickListener(view -> {
            activity.handleClickOnItemComment();
        });
        // Quote thumbnails open the quote image list, and comment thumbnails open the comment
        // image list, each at the slot index of the tapped view.
        holder.imgQuote1.setOnClickListener(view ->
                activity.showImagePhotoFullScreen(commentModel.getQuoteImages(), PHOTO_INDEX_1));

        holder.imgQuote2.setOnClickListener(view ->
                activity.showImagePhotoFullScreen(commentModel.getQuoteImages(), PHOTO_INDEX_2));

        holder.imgQuote3.setOnClickListener(view ->
                activity.showImagePhotoFullScreen(commentModel.getQuoteImages(), PHOTO_INDEX_3));

        holder.imgComment1.setOnClickListener(view ->
                activity.showImagePhotoFullScreen(commentModel.getListImages(), PHOTO_INDEX_1));

        holder.imgComment2.setOnClickListener(view ->
                activity.showImagePhotoFullScreen(commentModel.getListImages(), PHOTO_INDEX_2));

        holder.imgComment3.setOnClickListener(view ->
                activity.showImagePhotoFullScreen(commentModel.getListImages(), PHOTO_INDEX_3));
    }

    private void initViewOfAvatar(HeaderViewHolder holder) {
        // A null or empty URL leaves the avatar view showing its previous image.
        String zoomAvatarUrl = mChatterBoxModel.getUser().getAvatarUrl();
        if (!TextUtils.isEmpty(zoomAvatarUrl)) {
            GlideProcessLoadDataToView.setDataForAvatar(mContext, zoomAvatarUrl, holder.Avatar);
        }
    }

    private void initOfViewFirstName(TextView tvFirstName) {
        if (!TextUtils.isEmpty(mChatterBoxModel.getUser().getFirstName())) {
            tvFirstName.setText(mChatterBoxModel.getUser().getFirstName());
        }
    }

    private void initViewOfDate(TextView tvDatePost) {
        if (!TextUtils.isEmpty(mChatterBoxModel.getDatePost())) {
            // The sponsored label, or an empty string for other posts, is appended directly after
            // the formatted date.
            String date = DateUtils.getDateAndTimeNoHyphenWithUpperCaseAmPm(mChatterBoxModel.getDatePost());
            tvDatePost.setText(date + getTypeChatterBox());
        }
    }

    private String getTypeChatterBox() {
        if (isSponsorAds()) {
            return mContext.getResources().getString(R.string.chatter_box_post_sponsored);
        }
        return "";
    }

    private boolean isSponsorAds() {
        // The constant comes first, so a null type yields false instead of throwing.
        return "SponsorAds".equals(mChatterBoxModel.getType());
    }

    private void initViewOfContent(HeaderViewHolder holder) {
        holder.tvSeeMoreLess.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(mChatterBoxModel.getContent())) {
            // The header uses its own pair of fields instead of the per-comment lists. The
            // callback both stores them and makes the text visible, so the text view keeps its
            // prior visibility until ExpandableTV calls back.
            int adapterPosition = holder.getAdapterPosition();
            holder.tvContent.setSeeMoreSeeLess(holder.tvSeeMoreLess);
            holder.tvContent.setText(mChatterBoxModel.getContent(), adapterPosition, mHeaderLineCount, mHeaderSeeMoreLess, (position, lineCount, seeMore) -> {
                holder.tvContent.setVisibility(View.VISIBLE);
                mHeaderLineCount = lineCount;
                mHeaderSeeMoreLess = seeMore;
            });
        } else {
            holder.tvContent.setVisibility(View.GONE);
        }
    }

    private void initViewOfPhoto(HeaderViewHolder holder) {
        // Only the first image is drawn; the total count feeds the badge.
        if (mChatterBoxModel.getImages() != null && mChatterBoxModel.getImages().size() > 0) {
            sizeImage = mChatterBoxModel.getImages().size();
            holder.clContainerPhoto.setVisibility(View.VISIBLE);
            loadImageDataIntoImageView(holder, mChatterBoxModel);
        } else {
            holder.clContainerPhoto.setVisibility(View.GONE);
        }
    }

    private void loadImageDataIntoImageView(HeaderViewHolder holder, ChatterBoxModel chatterBoxModel) {
        // Reads image 0 and its reported width and height. With an empty URL nothing is loaded,
        // but the counter below is still updated.
        String imageUrl = chatterBoxModel.getImages().get(0).getImageUrl();
        int width = chatterBoxModel.getImages().get(0).getWidth();
        int height = chatterBoxModel.getImages().get(0).getHeight();
        if (!TextUtils.isEmpty(imageUrl)) {
            // When ImageUtils reports that the size needs cropping, Glide center-crops and the
            // result is made square; otherwise the other ImageUtils helper transforms it. Both
            // paths load a Bitmap into a SimpleTarget so the transform runs before setImageBitmap.
            if (ImageUtils.isNeedToCropIfExceedHeight(width, height)) {
                Glide.with(mContext).load(imageUrl).asBitmap().diskCacheStrategy(DiskCacheStrategy.ALL).centerCrop().into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        Bitmap bitmap = ImageUtils.getSquareBitmapOfImageByWithScreenOnChatterbox(resource);
                        holder.ivPhotoChatterBox.setImageBitmap(bitmap);
                    }
                });
            } else {
                Glide.with(mContext).load(imageUrl).asBitmap().diskCacheStrategy(DiskCacheStrategy.ALL).into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        Bitmap bitmap = ImageUtils.getBitmapOfImageByWithScreenOnChatterbox(resource);
                        holder.ivPhotoChatterBox.setImageBitmap(bitmap);
                    }
                });
            }
        }

        // The badge shows the count only when there is more than one image: 4 images show "4",
        // while a single image hides it.
        if (sizeImage > 1) {
            holder.tvNUmberOfImage.setText(String.valueOf(sizeImage));
            holder.clMenuCounterImage.setVisibility(View.VISIBLE);
        } else {
            holder.clMenuCounterImage.setVisibility(View.GONE);
        }


    }

    private void initViewIconEdit(RelativeLayout rlIconEditChatterbox) {

        // The edit control appears only when isMyChatterBox matches the app user to the post's
        // author.
        if (isMyChatterBox()) {
            rlIconEditChatterbox.setVisibility(View.VISIBLE);
        } else {
            rlIconEditChatterbox.setVisibility(View.GONE);
        }
    }


    private void initViewOfLikeChatterBox(int position, HeaderViewHolder holder) {
        if (mChatterBoxModel != null) {
            // A null like flag leaves the icon's selected state unchanged from its last bind.
            if (mChatterBoxModel.getIsLike() != null) {
                if (mChatterBoxModel.getIsLike()) {
                    holder.ivLike.setSelected(true);
                } else {
                    holder.ivLike.setSelected(false);
                }
            }
            if (mChatterBoxModel.getNumberOfLike() != null) {
                int numberOfLike = mChatterBoxModel.getNumberOfLike();
                // The string round trip turns the int count into the long that formatLikeWithRound
                // takes.
                holder.tvLike.setText(CommonUtils.formatLikeWithRound(Long.parseLong(String.valueOf(numberOfLike))));
            } else {
                holder.tvLike.setText("0");
            }
            // The header's tag is its adapter position, which is always 0.
            holder.rlLike.setTag(position);
        }

    }

    private void initViewOfSponsorAdsMenu(HeaderViewHolder holder) {
        // Non-sponsored posts hide the whole action menu, and this method never sets it visible
        // again. Sponsored posts need getExternal() to be non-null. With both call and website
        // enabled, both actions show with their layout text. With only one enabled, action one
        // gets that label and action two hides. With neither, action one stays visible with its
        // existing text.
        if (!isSponsorAds()) {
            holder.llMenu.setVisibility(View.GONE);
        } else {
            boolean isCall = mChatterBoxModel.getExternal().isPhoneEnable();
            boolean isWebsite = mChatterBoxModel.getExternal().isWebsiteEnable();
            if (isCall && isWebsite) {
                holder.rlActionOne.setVisibility(View.VISIBLE);
                holder.rlActionTwo.setVisibility(View.VISIBLE);
            } else {
                holder.rlActionOne.setVisibility(View.VISIBLE);
                if (isCall) {
                    holder.btnActionOne.setText(mContext.getString(R.string.chatter_box_detail_call_us));
                } else if (isWebsite) {
                    holder.btnActionOne.setText(mContext.getString(R.string.chatter_box_detail_read_more));
                }
                holder.rlActionTwo.setVisibility(View.GONE);
            }
        }

    }

    private Boolean isMyChatterBox() {
        String userId = mChatterBoxModel.getUser().getId();
        // True only when both ids are non-empty and equal; with no app user id, the post is never
        // treated as the user's own.
        return !TextUtils.isEmpty(appUserID) && !TextUtils.isEmpty(userId) && appUserID.equals(userId);
    }

    private void initViewsOfContainerQuote(int position, CommentChatterBoxModel commentModel, GenericViewHolder holder) {
        // The quote box shows when the comment quotes text or at least one image.
        if ((commentModel.getQuoteImages() != null && commentModel.getQuoteImages().size() > 0) || !TextUtils.isEmpty(commentModel.getQuoteContent())) {
            holder.rlContainerQuote.setVisibility(View.VISIBLE);
        } else {
            holder.rlContainerQuote.setVisibility(View.GONE);
        }

        initViewsTitleQuote(commentModel, holder);

        if (commentModel.getQuoteDate() != null && !TextUtils.isEmpty(commentModel.getQuoteDate())) {
            holder.tvDatePostQuote.setText(DateUtils.getDateAndTimeNoHyphenWithUpperCaseAmPm(commentModel.getQuoteDate()));
            holder.tvDatePostQuote.setVisibility(View.VISIBLE);
        } else {
            holder.tvDatePostQuote.setVisibility(View.GONE);
        }

        holder.tvSeeMoreLessQuote.setVisibility(View.GONE);
        // Follows the same index rule and the same recompute-then-read order as the comment text
        // in initViewsBody, but uses the quote width. The line count is stored even when the quote
        // text is empty.
        int adapterPosition = holder.getAdapterPosition() - 1;
        mStateLineQuote.set(adapterPosition, TalveVanTextUtils.getInstance().getLengthCount(commentModel.getQuoteContent(), (int) mMaxWidthQuote, holder.tvContentQuote.getTextSize(), holder.tvContentQuote.getTypeface(), 3));

        if (!TextUtils.isEmpty(commentModel.getQuoteContent())) {
            holder.tvContentQuote.setVisibility(View.VISIBLE);
            holder.tvContentQuote.setSeeMoreSeeLess(holder.tvSeeMoreLessQuote);
            holder.tvContentQuote.setText(commentModel.getQuoteContent(), adapterPosition, mStateLineQuote.get(adapterPosition), mStateSeeMoreQuote.get(adapterPosition), (position1, lineCount, seeMore) ->
                    mStateSeeMoreQuote.set(position1, seeMore));
        } else {
            holder.tvContentQuote.setVisibility(View.GONE);
        }

        initViewsListPhotoQuote(commentModel, holder);
    }

    private void initViewsListPhotoComment(CommentChatterBoxModel commentModel, GenericViewHolder holder) {
        // Up to three thumbnails are used; images beyond index 2 match no branch and are skipped.
        if (commentModel.getListImages() != null && commentModel.getListImages().size() > 0) {
            holder.rlMenuPhotoComment.setVisibility(View.VISIBLE);
            // init view
            holder.imgComment1.setVisibility(View.GONE);
            // All slots are hidden before loading, so a recycled row does not show thumbnails left
            // over from an earlier comment with more images. Only slots that have an image are
            // handed to GlideProcessLoadDataToView.
            holder.imgComment2.setVisibility(View.GONE);
            holder.imgComment3.setVisibility(View.GONE);

            for (int i = 0; i < commentModel.getListImages().size(); i++) {
                if (i == PHOTO_INDEX_1) {
                    //Image photo
                    GlideProcessLoadDataToView.setDataPhotoQuoteChatterbox(mContext, commentModel.getListImages().get(PHOTO_INDEX_1), holder.imgComment1);
                } else if (i == PHOTO_INDEX_2) {
                    // Image photo 2
                    GlideProcessLoadDataToView.setDataPhotoQuoteChatterbox(mContext, commentModel.getListImages().get(PHOTO_INDEX_2), holder.imgComment2);

                } else if (i == PHOTO_INDEX_3) {
                    // Image photo 3
                    GlideProcessLoadDataToView.setDataPhotoQuoteChatterbox(mContext, commentModel.getListImages().get(PHOTO_INDEX_3), holder.imgComment3);
                }
            }
        } else {
            holder.rlMenuPhotoComment.setVisibility(View.GONE);
        }
    }

    private void initViewsTitleQuote(CommentChatterBoxModel commentModel, GenericViewHolder holder) {
        if (!TextUtils.isEmpty(commentModel.getQuoteTitle())) {
            holder.tvTitleQuote.setVisibility(View.VISIBLE);
            holder.tvTitleQuote.setText(commentModel.getQuoteTitle());
        } else {
            holder.tvTitleQuote.setVisibility(View.GONE);
        }

    }

    private void initViewsListPhotoQuote(CommentChatterBoxModel commentModel, GenericViewHolder holder) {
        if (commentModel.getQuoteImages() != null && commentModel.getQuoteImages().size() > 0) {
            holder.rlMenuPhotoQuote.setVisibility(View.VISIBLE);
            // init view
            holder.imgQuote1.setVisibility(View.GONE);
            // Same reset-then-load order as the comment thumbnails, applied to the quote's images.
            holder.imgQuote2.setVisibility(View.GONE);
            holder.imgQuote3.setVisibility(View.GONE);
            for (int i = 0; i < commentModel.getQuoteImages().size(); i++) {
                if (i == PHOTO_INDEX_1) {
                    //Image photo
                    GlideProcessLoadDataToView.setDataPhotoQuoteChatterbox(mContext, commentModel.getQuoteImages().get(PHOTO_INDEX_1), holder.imgQuote1);
                } else if (i == PHOTO_INDEX_2) {
                    // Image photo 2
                    GlideProcessLoadDataToView.setDataPhotoQuoteChatterbox(mContext, commentModel.getQuoteImages().get(PHOTO_INDEX_2), holder.imgQuote2);

                } else if (i == PHOTO_INDEX_3) {
                    // Image photo 3
                    GlideProcessLoadDataToView.setDataPhotoQuoteChatterbox(mContext, commentModel.getQuoteImages().get(PHOTO_INDEX_3), holder.imgQuote3);

                }
            }
        } else {
            holder.rlMenuPhotoQuote.setVisibility(View.GONE);
        }
    }

    private void initViewOfIconLikeComment(GenericViewHolder holder, int position, CommentChatterBoxModel commentModel) {
        // Icon and count are set only when a count exists. getIsLike() is unboxed in that branch,
        // so a non-null count must come with a non-null like flag.
        if (commentModel.getNumberOfLike() != null) {
            if (commentModel.getIsLike()) {
                holder.ivLike.setSelected(true);
            } else {
                holder.ivLike.setSelected(false);
            }
            String value = String.valueOf(commentModel.getNumberOfLike());
            if (!TextUtils.isEmpty(value)) {
                holder.tvLike.setText(CommonUtils.formatLikeWithRound(Long.parseLong(value)));
            } else {
                holder.tvLike.setText("0");
            }

        } else {
            holder.tvLike.setText("0");
        }

        // The overflow menu is shown only on the app user's own comments. If either id is empty,
        // its visibility is left as it was.
        if (!TextUtils.isEmpty(appUserID) && !TextUtils.isEmpty(commentModel.getUserId())) {
            if (isMyID(commentModel.getUserId())) {
                holder.rlIconThreeDost.setVisibility(View.VISIBLE);
            } else {
                holder.rlIconThreeDost.setVisibility(View.GONE);
            }
        }
    }

    private boolean isMyID(String commenterUserId) {
        // Callers check that appUserID is non-empty before calling, so it is non-null here.
        return appUserID.equals(commenterUserId);
    }

    private CommentChatterBoxModel getItem(int position) {
        // Takes a list index, not an adapter position.
        return mListData.get(position);
    }

    public void setListData(List<CommentChatterBoxModel> listData) {
        // Replaces the list and rebuilds the state lists with defaults sized to it, which discards
        // any expanded flags.
        this.mListData = listData;
        resetReadMore();
        notifyDataSetChanged();
    }

    public void clear() {
        // Empties the list in place; mListData is the same list object the caller passed in, as
        // the constructor and setListData store it directly.
        this.mListData.clear();
        resetReadMore();
        notifyDataSetChanged();
    }

    private void resetReadMore() {
        // Creates fresh lists and appends one default entry per comment, so all four lists end up
        // with mListData.size() entries.
        mStateSeeMoreQuote = new ArrayList<Boolean>();
        mStateLineQuote = new ArrayList<Integer>();
        mStateSeeMoreComment = new ArrayList<Boolean>();
        mStateLineComment = new ArrayList<Integer>();
        int count = mListData.size();
        for (int i = 0; i < count; i++) {
            addStateDefault(false);
        }
    }

    /**
     * With useIndexTop, entries are inserted at index 0 to align with comments prepended by
     * addListToTop. Otherwise they are appended, matching comments added at the end.
     */
    private void addStateDefault(boolean useIndexTop) {
        if (useIndexTop) {
            mStateSeeMoreQuote.add(0, false);
            mStateSeeMoreComment.add(0, false);
            mStateLineComment.add(0, 0);
            mStateLineQuote.add(0, 0);
        } else {
            mStateSeeMoreQuote.add(false);
            mStateSeeMoreComment.add(false);
            mStateLineComment.add(0);
            mStateLineQuote.add(0);
        }
    }

    public void addItem(CommentChatterBoxModel comment) {
        // Appends the comment and one matching default state entry, then rebinds all rows, which
        // also refreshes the header's view-more text.
        mListData.add(comment);
        addStateDefault(false);
        notifyDataSetChanged();
    }

    /**
     * Takes a list index. The entry at that index is removed from the list and from all four state
     * lists. The notification is shifted by one for the header, so index 0 becomes adapter
     * position 1.
     */
    public void removeItem(int position) {
        mListData.remove(position);
        mStateLineComment.remove(position);
        mStateLineQuote.remove(position);
        mStateSeeMoreComment.remove(position);
        mStateSeeMoreQuote.remove(position);
        notifyItemRemoved(position + 1);
    }

    public void addListToTop(List<CommentChatterBoxModel> list) {
        // Nothing changes for a null or empty list.
        if (list == null || list.size() == 0) {
            return;
        }
        mListData.addAll(0, list);

        int sizeToAdd = list.size();
        // Each call inserts at 0 and all entries are identical defaults, so n calls align the
        // state lists with the n prepended comments.
        for (int i = 0; i < sizeToAdd; i++)
            addStateDefault(true);

        // Rebinds the header so its view-more count reflects the larger list, then reports the new
        // comments at adapter positions 1 to n.
        notifyItemChanged(0);
        notifyItemRangeInserted(1, list.size());
        mRecyclerView.scrollToPosition(0);
    }

    public List<CommentChatterBoxModel> getListData() {
        return mListData;
    }

    @Override
    public int getItemViewType(int position) {
        if (isPositionHeader(position))
            return TYPE_HEADER;

        return TYPE_ITEM;
    }

    @Override
    public int getItemCount() {
        // Adds one row for the header; with no comments the count is 1 and only the header shows.
        return mListData.size() + 1;
    }

    private boolean isPositionHeader(int position) {
        return position == 0;
    }

    /**
     * Header row views. Clicks that onBindViewHolder does not rebind land in onClick below, which
     * routes them to the activity.
     */
    class HeaderViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        LinearLayout llUserNameAndDatePost;
        TextView tvFirstName, tvDatePost, tvSeeMoreLess, tvViewMoreComments;
        RelativeLayout rlIconEditChatterbox, rlLike;
        TextView tvLike;
        ExpandableTV tvContent;
        // image postion
        ConstraintLayout clContainerPhoto;
        ConstraintLayout clMenuCounterImage;
        TextView tvNUmberOfImage;
        ImageView ivPhotoChatterBox;
        // menu
        LinearLayout llMenu;
        RippleView rlActionOne, rlActionTwo;
        CustomButton btnActionOne, btnActionTwo;

        /**
         * The model passed at creation; onClick reads this one, not the adapter's field.
         */
        private ChatterBoxModel mChatterBoxModel;
        // Avatar
        ImageView Avatar, ivLike;
        View rootView;

        private HeaderViewHolder(View v, ChatterBoxModel chatterBoxModel) {
            super(v);
            rootView = v;
            Avatar = (ImageView) v.findViewById(R.id.ivAvatarChatterBox);
            llUserNameAndDatePost = (LinearLayout) v.findViewById(R.id.llUserNameAndDatePost);

            tvFirstName = (TextView) v.findViewById(com.pontiacland.R.id.tvFirstName);
            tvDatePost = (TextView) v.findViewById(com.pontiacland.R.id.tvDatePost);
            rlIconEditChatterbox = (RelativeLayout) v.findViewById(R.id.rlIconEditChatterbox);
            rlLike = (RelativeLayout) v.findViewById(com.pontiacland.R.id.rlLike);
            tvLike = (TextView) v.findViewById(com.pontiacland.R.id.tvLike);
            ivLike = (ImageView) v.findViewById(com.pontiacland.R.id.ivLike);
            mChatterBoxModel = chatterBoxModel;
            tvContent = (ExpandableTV) v.findViewById(com.pontiacland.R.id.tvContent);
            tvSeeMoreLess = (TextView) v.findViewById(R.id.tvSeeMoreLess);
            tvViewMoreComments = (TextView) v.findViewById(R.id.tvViewMoreComments);
            // container Image
            clContainerPhoto = (ConstraintLayout) v.findViewById(R.id.clContainerPhoto);
            ivPhotoChatterBox = (ImageView) v.findViewById(R.id.ivPhoto);
            clMenuCounterImage = (ConstraintLayout) v.findViewById(R.id.clMenuCounterImage);
            tvNUmberOfImage = (TextView) v.findViewById(R.id.tvNUmberOfImage);

            // menu
            llMenu = (LinearLayout) v.findViewById(R.id.llMenu);
            rlActionOne = (RippleView) v.findViewById(R.id.rlActionOne);
            rlActionTwo = (RippleView) v.findViewById(R.id.rlActionTwo);
            btnActionOne = (CustomButton) v.findViewById(R.id.btnActionOne);
            btnActionTwo = (CustomButton) v.findViewById(R.id.btnActionTwo);
            // add event
            rlIconEditChatterbox.setOnClickListener(this);
            rlLike.setOnClickListener(this);
            rlActionOne.setOnClickListener(this);
            rlActionTwo.setOnClickListener(this);
            Avatar.setOnClickListener(this);
            llUserNameAndDatePost.setOnClickListener(this);
            tvViewMoreComments.setOnClickListener(this);
            // The whole row is also a click target, but onClick matches none of its branches for
            // it.
            v.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The external fields are read before branching, so any header click, including edit
            // and like, needs getExternal() to be non-null. Action one opens the website whenever
            // the website is enabled and dials the phone otherwise; action two always dials.
            boolean isWebSite = mChatterBoxModel.getExternal().isWebsiteEnable();
            boolean isPhone = mChatterBoxModel.getExternal().isPhoneEnable();
            String website = mChatterBoxModel.getExternal().getWebsite();
            String phone = mChatterBoxModel.getExternal().getPhone();
            if (v == rlIconEditChatterbox) {
                ((DetailChatterBoxActivity) mContext).handleEditChatterBox(v);
            } else if (v == rlLike) {
                ((DetailChatterBoxActivity) mContext).handleLikeClickChatterBox(v);
            } else if (v == rlActionOne) {
                // get action One
                if (isWebSite && isPhone) {
                    ((DetailChatterBoxActivity) mContext).startWebBrowser(website);
                } else if (isWebSite) {
                    ((DetailChatterBoxActivity) mContext).startWebBrowser(website);
                } else {
                    ((DetailChatterBoxActivity) mContext).doCallPhoneChatterbox(phone);
                }
            } else if (v == rlActionTwo) {
                // get action Two
                ((DetailChatterBoxActivity) mContext).doCallPhoneChatterbox(mChatterBoxModel.getExternal().getPhone());
            } else if (v == Avatar || v == llUserNameAndDatePost) {
                ((DetailChatterBoxActivity) mContext).showDialogSendMessageOnChatterbox(mChatterBoxModel);
            } else if (v == tvViewMoreComments) {
                ((DetailChatterBoxActivity) mContext).handleClickViewMoreComments();
            }
        }
    }

    /**
     * Comment row views. The holder's own listener covers the avatar, name row, quote title, quote
     * date and root view. onBindViewHolder later gives rlLikeItem and rlReply their own lambdas,
     * replacing this holder as their listener.
     */
    class GenericViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        // layout
        LinearLayout rootLayout, llUserNameAndDateComment;
        // Avatar
        ImageView ivAvatar, ivLike;
        TextView tvFirstName, tvDatePost, tvSeeMoreLessComment, tvSeeMoreLessQuote;
        RelativeLayout rlIconThreeDost, rlReply, rlMenuPhotoComment, rlLikeItem;
        Context mContext;
        View rootView;
        ChatterBoxModel chatterBoxModel;
        LinearLayout rlMenuPhotoQuote;
        TextView tvLike;
        //Quote
        RelativeLayout rlContainerQuote;
        TextView tvTitleQuote, tvDatePostQuote;
        ExpandableTV tvContentComment, tvContentQuote;
        ImageView imgQuote1, imgQuote2, imgQuote3, imgComment1, imgComment2, imgComment3;

        LinearLayout llMenu;

        GenericViewHolder(Context context, View view, ChatterBoxModel chatterBoxModel) {
            super(view);
            mContext = context;
            // Views are looked up before listeners are attached, because initListenerViews uses
            // the fields that initView sets.
            initView(view);
            initListenerViews(view);
            this.rootView = view;
            this.chatterBoxModel = chatterBoxModel;
        }

        private void initView(View v) {
            rootLayout = (LinearLayout) v.findViewById(R.id.rootLayout);
            llUserNameAndDateComment = (LinearLayout) v.findViewById(R.id.llUserNameAndDateComment);
            ivAvatar = (ImageView) v.findViewById(com.pontiacland.R.id.ivAvatar);
            tvFirstName = (TextView) v.findViewById(com.pontiacland.R.id.tvFirstName);
            tvDatePost = (TextView) v.findViewById(com.pontiacland.R.id.tvDatePost);
            // QUOTE
            rlContainerQuote = (RelativeLayout) v.findViewById(R.id.rlContainerQuote);
            tvTitleQuote = (TextView) v.findViewById(R.id.tvTitleQuote);
            tvDatePostQuote = (TextView) v.findViewById(R.id.tvDatePostQuote);
            tvContentQuote = (ExpandableTV) v.findViewById(R.id.tvContentQuote);
            tvSeeMoreLessQuote = (TextView) v.findViewById(R.id.tvSeeMoreLessQuote);
            // See-more toggles start hidden and are hidden again on every bind.
            tvSeeMoreLessQuote.setVisibility(View.GONE);
            // Menu Photo Quote
            rlMenuPhotoQuote = (LinearLayout) v.findViewById(R.id.rlMenuPhotoQuote);
            imgQuote1 = (ImageView) v.findViewById(R.id.imgQuote1);
            imgQuote2 = (ImageView) v.findViewById(R.id.imgQuote2);
            imgQuote3 = (ImageView) v.findViewById(R.id.imgQuote3);
            llMenu = (LinearLayout) v.findViewById(R.id.llMenu);
            rlIconThreeDost = (RelativeLayout) v.findViewById(R.id.rlIconThreeDost);
            ivLike = (ImageView) v.findViewById(com.pontiacland.R.id.ivLike);
            tvLike = (TextView) v.findViewById(com.pontiacland.R.id.tvLike);
            rlLikeItem = (RelativeLayout) v.findViewById(com.pontiacland.R.id.rlLike);
            rlReply = (RelativeLayout) v.findViewById(R.id.rlReply);
            tvContentComment = (ExpandableTV) v.findViewById(R.id.tvContentComment);
            tvSeeMoreLessComment = (TextView) v.findViewById(R.id.tvSeeMoreLessComment);
            tvSeeMoreLessComment.setVisibility(View.GONE);
            rlMenuPhotoComment = (RelativeLayout) v.findViewById(R.id.rlMenuPhotoComment);
            imgComment1 = (ImageView) v.findViewById(R.id.imgComment1);
            imgComment2 = (ImageView) v.findViewById(R.id.imgComment2);
            imgComment3 = (ImageView) v.findViewById(R.id.imgComment3);
        }

        private void initListenerViews(View v) {
            rlLikeItem.setOnClickListener(this);
            rlReply.setOnClickListener(this);
            llUserNameAndDateComment.setOnClickListener(this);
            ivAvatar.setOnClickListener(this);
            tvTitleQuote.setOnClickListener(this);
            tvDatePostQuote.setOnClickListener(this);

            // Clicks on the root view reach onClick but match no branch.
            v.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Avatar and name clicks go to showDialogSendMessageOnComment, and quote title and
            // date clicks go to showDialogSendMessageOnQuote. Both hand the activity the row's
            // root view.
            if (v == ivAvatar || v == llUserNameAndDateComment) {
                // show dialog message on comment
                ((DetailChatterBoxActivity) mContext).showDialogSendMessageOnComment(rootView);
            } else if (v == tvTitleQuote || v == tvDatePostQuote) {
                // show dialog message on quote comment
                ((DetailChatterBoxActivity) mContext).showDialogSendMessageOnQuote(rootView);
            }
        }
    }
}
