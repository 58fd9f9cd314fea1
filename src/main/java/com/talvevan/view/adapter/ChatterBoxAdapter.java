/*
 * Binds chatter-box posts into RecyclerView rows. Each row shows the author's round avatar and
 * first name, the post date (with a sponsored suffix for "SponsorAds" posts), the comment count,
 * the text, the first photo with a counter for the others, and the like state and count.
 * onBindViewHolder runs four init helpers in a fixed order on the same holder and model. The
 * content step writes the shared sizeImage field, which loadImageDataIntoImageView then reads for
 * the photo counter. Photos are decoded at full size by Glide and reshaped by ImageUtils before
 * display. Taps on a row or its text go to ChatterBoxActivity's item handler, and taps on the like
 * area go to its like handler.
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

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.talvevan.R;
import com.talvevan.constant.Constants;
import com.talvevan.entities.models.ChatterBoxModel;
import com.talvevan.entities.models.ImagesModel;
import com.talvevan.utilitiy.DateUtils;
import com.talvevan.utilitiy.GlideCircleTransform;
import com.talvevan.utilitiy.ImageUtils;
import com.talvevan.utilitiy.logging.DebugLog;
import com.talvevan.view.activity.ChatterBoxActivity;
import com.talvevan.view.customview.EllipsizingTextView;

import java.util.List;

@Deprecated
public class ChatterBoxAdapter extends RecyclerView.Adapter<ChatterBoxAdapter.ViewHolder> {
    private static final String TAG = "ChatterBoxAdapter";
    private List<ChatterBoxModel> mListData;
    /**
     * Used for inflation, Glide requests and string lookups, and passed to each ViewHolder. The
     * holder casts it to ChatterBoxActivity on click, so it must be that activity.
     */
    private Context mContext;

    private String[] imagesPhoto = new String[3];
    private int PHOTO_INDEX_1 = 0;
    private int PHOTO_INDEX_2 = PHOTO_INDEX_1 + 1;
    private int PHOTO_INDEX_3 = PHOTO_INDEX_2 + 1;
    /**
     * Image count of the post being bound. It is shared by all rows and only meaningful between
     * initViewOfContentAndPhoto setting it and loadImageDataIntoImageView reading it in the same
     * bind.
     */
    private int sizeImage = 0;
    private int image_width = 0;
    private int image_height = 0;

    public ChatterBoxAdapter(Context context, List<ChatterBoxModel> listData) {
        this.mListData = listData;
        this.mContext = context;
    }

    @Override
    public ChatterBoxAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_chatter_box_item, viewGroup, false);
        return new ChatterBoxAdapter.ViewHolder(mContext, view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        // Only the first row shows the top divider; the else branch hides it again on recycled
        // rows that were once at position 0.
        if (position == 0) {
            viewHolder.hrTopOfItem.setVisibility(View.VISIBLE);
        } else {
            viewHolder.hrTopOfItem.setVisibility(View.GONE);
        }
        ChatterBoxModel model = getItem(position);
        if (model != null) {
            initViewOfAvatarAndFirstName(viewHolder, model);
            initViewOfDatePostAndComment(viewHolder, model);
            initViewOfContentAndPhoto(viewHolder, model);

            // Receives the position so the like area can carry it as a tag for the activity's like
            // handler.
            initViewOfLikeAndComment(viewHolder, model, position);
        }

    }

    /**
     * Assumes getUser returns non-null. An empty first name sets empty text, so a recycled row
     * does not show the previous author's name.
     */
    private void initViewOfAvatarAndFirstName(ViewHolder viewHolder, ChatterBoxModel model) {
        // set Image of Avatar
        if (model.getUser().getAvatarUrl() != null) {
            // The URL is rewritten through ImageUtils to request the avatar size, cropped to a
            // circle, and kept in Glide's disk cache in both source and transformed form.
            Glide.with(mContext)
                    .load(ImageUtils.getImageBySize(model.getUser().getAvatarUrl(), Constants.ImageSize.USER_AVATAR_WIDTH, Constants.ImageSize.USER_AVATAR_HEIGHT))
                    .transform(new GlideCircleTransform(mContext))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(viewHolder.ivAvatar);
        } else {
            // Cancels any request still running for this recycled view before clearing it, so a
            // late avatar from an earlier row cannot land on a user who has none.
            Glide.clear(viewHolder.ivAvatar);
            viewHolder.ivAvatar.setImageDrawable(null);
        }

        // set First Name
        if (!TextUtils.isEmpty(model.getUser().getFirstName())) {
            viewHolder.tvFirstName.setText(model.getUser().getFirstName());
        } else {
            viewHolder.tvFirstName.setText("");
        }
    }

    private void initViewOfDatePostAndComment(ViewHolder viewHolder, ChatterBoxModel model) {
        // set Date Post
        if (!TextUtils.isEmpty(model.getDatePost())) {
            String datePost = DateUtils.getDateAndTimeNoHyphenWithUpperCaseAmPm(model.getDatePost());
            // Example: a "SponsorAds" post shows the formatted date followed directly by the
            // sponsored string, while any other type shows only the date. When the date is empty,
            // tvDatePost is left as it was.
            if ("SponsorAds".equals(model.getType())) {
                viewHolder.tvDatePost.setText(datePost + getTypeChatterBox(model.getType()));
            } else {
                viewHolder.tvDatePost.setText(datePost);
            }
        }

        // set number of comment
        if (model.getNumberOfComment() != null) {
            String numberOfComment = String.valueOf(model.getNumberOfComment());
            String textNumberOfComment = "";
            // The count goes through String.valueOf and Integer.parseInt to pick the word. A count
            // of 1 gives "1 " plus the singular string; 0 or 5 gives the count plus the plural
            // string.
            if (Integer.parseInt(numberOfComment) == 1) {
                textNumberOfComment = mContext.getString(R.string.chatter_box_text_comment);
            } else {
                textNumberOfComment = mContext.getString(R.string.chatter_box_text_comments);
            }

            viewHolder.tvNumberOfComment.setText(numberOfComment + " " + textNumberOfComment);
        }
    }

    /**
     * Returns the sponsored label only for "SponsorAds" and an empty string otherwise. The
     * comparison is case-sensitive, and a null type is safe because the literal is the receiver.
     */
    private String getTypeChatterBox(String type) {
        if ("SponsorAds".equals(type)) {
            return mContext.getResources().getString(R.string.chatter_box_post_sponsored);
        }
        return "";
    }

    private void initViewOfContentAndPhoto(ViewHolder viewHolder, ChatterBoxModel model) {
        // set Content
        if (!TextUtils.isEmpty(model.getContent())) {
            String content = model.getContent();
            viewHolder.tvContent.setText(content);
            viewHolder.tvContent.setVisibility(View.VISIBLE);
        } else {
            viewHolder.tvContent.setVisibility(View.GONE);
        }

        // add image if have
        if (model.getImages() != null && model.getImages().size() > 0) {
            // Must be set before loadImageDataIntoImageView, which reads it to fill the image
            // counter.
            sizeImage = model.getImages().size();
            viewHolder.clContainerPhoto.setVisibility(View.VISIBLE);

            loadImageDataIntoImageView(viewHolder, model);
            setSizeImageView(viewHolder);

        } else {
            viewHolder.clContainerPhoto.setVisibility(View.GONE);
        }
    }

    private void loadImageDataIntoImageView(ViewHolder viewHolder, ChatterBoxModel model) {
        // Only the first image is loaded into ivPhoto; the other images show up only in the
        // counter.
        String imageUrlIndex1 = model.getImages().get(0).getImageUrl();

        int imageWidth = model.getImages().get(0).getWidth();
        int imageHeight = model.getImages().get(0).getHeight();
        if (!TextUtils.isEmpty(imageUrlIndex1)) {

            // The first image's stated width and height choose the path. When ImageUtils reports
            // that it needs cropping, Glide centre-crops and the bitmap is made square; otherwise
            // the whole bitmap goes through the other helper.
            if (ImageUtils.isNeedToCropIfExceedHeight(imageWidth, imageHeight)) {
                // Target.SIZE_ORIGINAL makes Glide decode at the source size instead of the view's
                // size, so the ImageUtils helper works on the full bitmap.
                Glide.with(mContext)
                        .load(imageUrlIndex1)
                        .asBitmap()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .centerCrop()
                        .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                        .into(new BitmapImageViewTarget(viewHolder.ivPhoto) {
                            @Override
                            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                // The bitmap is reshaped through ImageUtils before display, so
                                // the view target's default handling is replaced here.
                                Bitmap bitmap = ImageUtils.getSquareBitmapOfImageByWithScreenOnChatterbox(resource);
                                viewHolder.ivPhoto.setImageBitmap(bitmap);
                            }
                        });
            } else {
                Glide.with(mContext)
                        .load(imageUrlIndex1)
                        .asBitmap()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                        .into(new BitmapImageViewTarget(viewHolder.ivPhoto) {
                            @Override
                            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                // Uses the helper for images that need no crop, again in place of
                                // the target's default handling.
                                Bitmap bitmap = ImageUtils.getBitmapOfImageByWithScreenOnChatterbox(resource);
                                viewHolder.ivPhoto.setImageBitmap(bitmap);
                            }
                        });

            }
        }


        // Example: three images show "3" in the counter, and a single image hides it. When a post
        // has no images this method is not called, and the counter stays inside the hidden photo
        // container.
        if (sizeImage > 1) {
            viewHolder.tvNUmberOfImage.setText(String.valueOf(sizeImage));
            viewHolder.clMenuCounterImage.setVisibility(View.VISIBLE);
        } else {
            viewHolder.clMenuCounterImage.setVisibility(View.GONE);
        }
    }

    private void setSizeImageView(ViewHolder viewHolder) {
    }

    private void initViewOfLikeAndComment(ViewHolder viewHolder, ChatterBoxModel model, int position) {
        // Returns early when the like flag or count is missing, leaving the like icon and count as
        // the recycled row had them.
        if (model == null || model.getIsLike() == null || model.getNumberOfLike() == null) {
            return;
        }

        // set isLike
        viewHolder.rlLike.setTag(position);
        // The position is stored as rlLike's tag just above, because rlLike is the view handed to
        // the activity's like handler. The on and off icons are loaded through Glide.
        if (model.getIsLike()) {
            Glide.with(mContext)
                    .load(R.mipmap.icon_favorite_on)
                    .into(viewHolder.ivLike);
        } else {
            Glide.with(mContext)
                    .load(R.mipmap.icon_favorite_off)
                    .into(viewHolder.ivLike);
        }

        // set number of like
        String numberOfLike = String.valueOf(model.getNumberOfLike());
        // Example: a like count of 12 shows "12".
        if (!TextUtils.isEmpty(numberOfLike)) {
            viewHolder.tvLike.setText(numberOfLike);
        }

    }

    public ChatterBoxModel getItem(int position) {
        if (mListData != null) {
            return mListData.get(position);
        }
        return null;
    }

    public void setListData(List<ChatterBoxModel> mListData) {
        this.mListData = mListData;
        notifyDataSetChanged();
    }

    /**
     * Needs a non-null, modifiable list. Example: 8 posts plus 4 new ones gives
     * notifyItemRangeInserted(8, 4).
     */
    public void addListData(List<ChatterBoxModel> listAdd) {
        int start = this.mListData.size();
        this.mListData.addAll(listAdd);
        notifyItemRangeInserted(start, listAdd.size());
    }

    /**
     * After the removal, rows from position to the end are rebound, so the positions stored as
     * rlLike tags and the first-row divider match the new order. Example: removing index 0 of 5
     * makes the old second row bind at 0 and show the divider.
     */
    public void removeItemAt(int position) {
        mListData.remove(position);
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, getItemCount());
    }

    /**
     * Ignores a null model and any position at or past the list size. The payload form of
     * notifyItemChanged is followed by a range change that rebinds every row from position onward.
     */
    public void updateItemAt(int position, ChatterBoxModel updateModel) {
        DebugLog.v("position:", position + "");
        if (mListData != null && updateModel != null && mListData.size() > position) {
            mListData.set(position, updateModel);
            notifyItemChanged(position, updateModel);
            notifyItemRangeChanged(position, getItemCount());
        }
    }

    /**
     * Returns the held list itself, so edits made through it need a notify call to appear.
     */
    public List<ChatterBoxModel> getListData() {
        return mListData;
    }

    @Override
    public int getItemCount() {
        if (mListData != null) {
            return mListData.size();
        }
        return 0;
    }


    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        Context mContext;
        View rootView;
        ImageView ivAvatar;
        TextView tvFirstName;
        ImageView ivPhoto;
        ImageView ivPhoto2;
        ImageView ivPhoto3;
        EllipsizingTextView tvContent;
        TextView tvNumberOfComment;
        TextView tvNUmberOfImage;
        TextView tvDatePost;
        ConstraintLayout clContainerPhoto;
        ConstraintLayout clMenuCounterImage;
        TextView tvLike;
        ImageView ivLike;
        RelativeLayout rlLike;
        LinearLayout hrTopOfItem;

        public ViewHolder(Context context, View itemView) {
            super(itemView);
            mContext = context;
            rootView = itemView;
            ivAvatar = (ImageView) itemView.findViewById(com.pontiacland.R.id.ivAvatar);
            tvFirstName = (TextView) itemView.findViewById(com.pontiacland.R.id.tvFirstName);
            ivPhoto = (ImageView) itemView.findViewById(R.id.ivPhoto);
            ivPhoto2 = (ImageView) itemView.findViewById(R.id.ivPhoto2);
            ivPhoto3 = (ImageView) itemView.findViewById(R.id.ivPhoto3);
            tvContent = (EllipsizingTextView) itemView.findViewById(com.pontiacland.R.id.tvContent);
            tvNumberOfComment = (TextView) itemView.findViewById(R.id.tvNumberOfComment);
            tvNUmberOfImage = (TextView) itemView.findViewById(R.id.tvNUmberOfImage);
            tvDatePost = (TextView) itemView.findViewById(com.pontiacland.R.id.tvDatePost);
            clContainerPhoto = (ConstraintLayout) itemView.findViewById(R.id.clContainerPhoto);
            clMenuCounterImage = (ConstraintLayout) itemView.findViewById(R.id.clMenuCounterImage);
            tvLike = (TextView) itemView.findViewById(com.pontiacland.R.id.tvLike);
            ivLike = (ImageView) itemView.findViewById(com.pontiacland.R.id.ivLike);
            rlLike = (RelativeLayout) itemView.findViewById(com.pontiacland.R.id.rlLike);
            hrTopOfItem = (LinearLayout) itemView.findViewById(R.id.hrTopOfItem);

            // All three views share this listener; onClick tells the like area apart by identity.
            rlLike.setOnClickListener(this);
            itemView.setOnClickListener(this);
            tvContent.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Every other tap, including one on tvContent, passes rootView, so the activity always
            // receives the whole row view.
            if (view == rlLike) {
                ((ChatterBoxActivity) mContext).HandleLikeClickChatterBox(view);
            } else {
                ((ChatterBoxActivity) mContext).handleItemClick(rootView);
            }

        }
    }
}
