/*
 * Binds a list of ChatterBoxModel posts to RecyclerView rows inflated from
 * layout_chatter_box_item. For each non-null post, onBindViewHolder calls four helpers in turn:
 * avatar and first name, date and comment count, text with the first photo, then the like icon and
 * count. The field sizeImage is set by the photo helper just before loadImageDataIntoImageView
 * reads it to show the image counter. Taps go to ICanHandleChatterBoxClick. A tap on the like area
 * passes the view, whose tag holds the row position, and any other tap passes the adapter
 * position. The list methods change the held list in place and send the matching RecyclerView
 * notifications.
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
import com.bumptech.glide.request.target.SimpleTarget;
import com.talvevan.R;
import com.talvevan.constant.Constants;
import com.talvevan.entities.models.ChatterBoxModel;
import com.talvevan.utilitiy.DateUtils;
import com.talvevan.utilitiy.GlideCircleTransform;
import com.talvevan.utilitiy.ImageUtils;
import com.talvevan.utilitiy.logging.DebugLog;
import com.talvevan.view.customview.EllipsizingTextView;

import java.util.List;


public class ChatterBoxV3Adapter extends RecyclerView.Adapter<ChatterBoxV3Adapter.ViewHolder> {


    private static final String TAG = "ChatterBoxV3Adapter";
    /**
     * Stored by reference from the constructor or setListData, so addListData, removeItemAt and
     * updateItemAt change the caller's list as well.
     */
    private List<ChatterBoxModel> mListData;
    /**
     * Receives every row tap routed through ViewHolder.onClick.
     */
    ICanHandleChatterBoxClick mClickHandler;
    /**
     * Image count of the post currently being bound. initViewOfContentAndPhoto writes it right
     * before loadImageDataIntoImageView reads it, so it only holds a meaningful value during one
     * bind.
     */
    private int sizeImage = 0;
    private int image_width = 0;
    private int image_height = 0;
    private String[] imagesPhoto = new String[3];
    private int PHOTO_INDEX_1 = 0;
    private int PHOTO_INDEX_2 = PHOTO_INDEX_1 + 1;
    private int PHOTO_INDEX_3 = PHOTO_INDEX_2 + 1;


    public ChatterBoxV3Adapter(ICanHandleChatterBoxClick clickHandler, List<ChatterBoxModel> listData) {
        this.mListData = listData;
        this.mClickHandler = clickHandler;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_chatter_box_item, parent, false);
        ViewHolder holder = new ViewHolder(v);
        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        // Only the first row shows the top divider. Other rows set it to GONE explicitly because
        // holders are recycled and may have been the first row before.
        if (position == 0) {
            holder.hrTopOfItem.setVisibility(LinearLayout.VISIBLE);
        } else {
            holder.hrTopOfItem.setVisibility(LinearLayout.GONE);
        }

        ChatterBoxModel chatterBoxModel = getItem(position);
        // When a post is null, none of the helpers run, so the recycled holder keeps whatever it
        // showed last.
        if (chatterBoxModel != null) {

            //set avatar and first name
            initViewOfAvatarAndFirstName(holder, chatterBoxModel);

            //set date posted and comment of post
            initViewOfDatePostAndComment(holder, chatterBoxModel);

            //set content of post
            initViewOfContentAndPhoto(holder, chatterBoxModel);

            //set label of like and comment of post was like/comment
            initViewOfLikeAndComment(holder, chatterBoxModel, position);
        }
    }


    private void initViewOfAvatarAndFirstName(ViewHolder viewHolder, ChatterBoxModel chatterBoxModel) {
        //set avatar
        if (chatterBoxModel.getUser().getAvatarUrl() != null) {

            // Requests the avatar URL resized through ImageUtils to the avatar size constants,
            // cropped to a circle and cached on disk in all forms.
            Glide.with(viewHolder.itemView.getContext())
                    .load(ImageUtils.getImageBySize(chatterBoxModel.getUser().getAvatarUrl(), Constants.ImageSize.USER_AVATAR_WIDTH, Constants.ImageSize.USER_AVATAR_HEIGHT))
                    .transform(new GlideCircleTransform(viewHolder.itemView.getContext()))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(viewHolder.ivAvatar);
        } else {
            // Clearing the request before removing the drawable stops an earlier avatar load,
            // started for this recycled holder, from later filling in a user who has no avatar.
            Glide.clear(viewHolder.ivAvatar);
            viewHolder.ivAvatar.setImageDrawable(null);
        }
        //set first name of user
        if (!TextUtils.isEmpty(chatterBoxModel.getUser().getFirstName()))
            viewHolder.tvFirstName.setText(chatterBoxModel.getUser().getFirstName());
        else
            viewHolder.tvFirstName.setText("");


    }

    private void initViewOfDatePostAndComment(ViewHolder viewHolder, ChatterBoxModel chatterBoxModel) {
        //set date posted of chatter Box
        if (!TextUtils.isEmpty(chatterBoxModel.getDatePost())) {
            String _date = DateUtils.getDateAndTimeNoHyphenWithUpperCaseAmPm(chatterBoxModel.getDatePost());

            //if type of chatter box is sponsor-ads
            if ("SponsorAds".equals(chatterBoxModel.getType())) {
                // For sponsored posts, the sponsored label from getTypeChatterBox is added
                // directly after the formatted date, with no separator added here.
                viewHolder.tvDatePost.setText(_date + getTypeChatterBox(viewHolder.itemView.getContext(), chatterBoxModel.getType()));
            } else {
                viewHolder.tvDatePost.setText(_date);
            }

        }

        //set total comment
        if (chatterBoxModel.getNumberOfComment() != null) {
            // The Integer is turned into a string and parsed back to choose singular or plural.
            // For example, 1 gives "1 " plus the singular label, while 0 or 5 give the plural
            // label.
            String numberOfComment = String.valueOf(chatterBoxModel.getNumberOfComment());
            String _labelComment = "";
            if (Integer.parseInt(numberOfComment) == 1) {
                _labelComment = viewHolder.itemView.getContext().getString(R.string.chatter_box_text_comment);

            } else {
                _labelComment = viewHolder.itemView.getContext().getString(R.string.chatter_box_text_comments);
            }

            viewHolder.tvNumberOfComment.setText(numberOfComment + " " + _labelComment);
        }
    }


    /**
     * Returns the sponsored label string only for the type "SponsorAds" and an empty string for
     * any other type, including null.
     */
    private String getTypeChatterBox(Context context, String type) {
        String result = "";
        if ("SponsorAds".equals(type)) {
            result = context.getResources().getString(R.string.chatter_box_post_sponsored);
        }
        return result;
    }

    private void initViewOfContentAndPhoto(ViewHolder viewHolder, final ChatterBoxModel chatterBoxModel) {
        //set content
        if (!TextUtils.isEmpty(chatterBoxModel.getContent())) {
            viewHolder.tvContent.setText(chatterBoxModel.getContent());
            viewHolder.tvContent.setVisibility(TextView.VISIBLE);
        } else {
            viewHolder.tvContent.setVisibility(TextView.GONE);
        }
        //set image
        if (chatterBoxModel.getImages() != null && chatterBoxModel.getImages().size() > 0) {
            sizeImage = chatterBoxModel.getImages().size();
            viewHolder.clContainerPhoto.setVisibility(ViewGroup.VISIBLE);

            loadImageDataIntoImageView(viewHolder, chatterBoxModel);
            //set size of image

            setSizeImageView(viewHolder);

        } else {
            viewHolder.clContainerPhoto.setVisibility(ViewGroup.GONE);
        }
    }

    private void loadImageDataIntoImageView(ViewHolder viewHolder, final ChatterBoxModel chatterBoxModel) {

        // Only element 0 is read here. The caller has already checked that the list is non-empty.
        String photoUrl = chatterBoxModel.getImages().get(0).getImageUrl();
        int photoWidth = chatterBoxModel.getImages().get(0).getWidth();
        int photoHeight = chatterBoxModel.getImages().get(0).getHeight();

        // Cancels the Glide target this holder kept from a previous bind, so a slow earlier
        // download cannot replace ivPhoto after the holder is reused for another post.
        if (viewHolder.photoTarget != null) {
            Glide.clear(viewHolder.photoTarget);
            viewHolder.photoTarget = null;
        }

        if (!TextUtils.isEmpty(photoUrl)) {
            // ImageUtils decides from the stored width and height which of two paths to take. One
            // loads a center-cropped bitmap turned into a square; the other loads a bitmap scaled
            // to the screen width. Both keep the returned target in the holder so the next bind
            // can clear it.
            if (ImageUtils.isNeedToCropIfExceedHeight(photoWidth, photoHeight)) {

                viewHolder.photoTarget = Glide.with(viewHolder.itemView.getContext()).load(photoUrl)
                        .asBitmap()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .centerCrop()
                        .into(
                                new SimpleTarget<Bitmap>() {
                                    @Override
                                    public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {

                                        // The bitmap is reshaped by ImageUtils before it is set
                                        // directly on ivPhoto, which skips any Glide display
                                        // animation.
                                        Bitmap myBitmap = ImageUtils.getSquareBitmapOfImageByWithScreenOnChatterbox(bitmap);
                                        viewHolder.ivPhoto.setImageBitmap(myBitmap);
                                    }
                                });
            } else {
                viewHolder.photoTarget = Glide.with(viewHolder.itemView.getContext()).load(photoUrl)
                        .asBitmap()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(
                                new SimpleTarget<Bitmap>() {
                                    @Override
                                    public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {

                                        Bitmap myBitmap = ImageUtils.getBitmapOfImageByWithScreenOnChatterbox(bitmap);
                                        viewHolder.ivPhoto.setImageBitmap(myBitmap);
                                    }
                                });

            }

        }

        //if size of images >1
        if (sizeImage > 1) {
            viewHolder.tvNUmberOfImage.setText(String.valueOf(sizeImage));
            viewHolder.clMenuCounterImage.setVisibility(ConstraintLayout.VISIBLE);
        } else {
            viewHolder.clMenuCounterImage.setVisibility(ConstraintLayout.GONE);
        }


    }

    /**
     * The like area is updated only when both the like flag and the like count are non-null.
     * Otherwise the recycled holder keeps its previous icon, count and tag.
     */
    private void initViewOfLikeAndComment(ViewHolder viewHolder, ChatterBoxModel chatterBoxModel, int position) {
        //set label of like
        if (chatterBoxModel != null && chatterBoxModel.getIsLike() != null && chatterBoxModel.getNumberOfLike() != null) {
            // The position as of this bind is stored on the like area, because onLikeClicked
            // receives only this view and must read the row from its tag.
            viewHolder.rlLike.setTag(position);
            //set icon like
            if (chatterBoxModel.getIsLike()) {
                // The like icon is loaded through Glide from a mipmap resource, chosen by the
                // post's like flag.
                Glide.with(viewHolder.itemView.getContext()).load(R.mipmap.icon_favorite_on).into(viewHolder.ivLike);
            } else {
                Glide.with(viewHolder.itemView.getContext()).load(R.mipmap.icon_favorite_off).into(viewHolder.ivLike);
            }

            //set total number of like of post
            String numberOfLike = String.valueOf(chatterBoxModel.getNumberOfLike());
            if (!TextUtils.isEmpty(numberOfLike)) {
                viewHolder.tvLike.setText(numberOfLike);
            }
        }
    }


    /**
     * Returns null only when no list is held. An out-of-range position makes List.get throw.
     */
    public ChatterBoxModel getItem(int postion) {
        if (mListData != null) {
            return mListData.get(postion);
        }
        return null;
    }


    /**
     * Replaces the list reference, which may be null, and redraws every row.
     */
    public void setListData(List<ChatterBoxModel> listData) {
        this.mListData = listData;
        notifyDataSetChanged();
    }

    /**
     * Appends to the existing list, so it needs a non-null list. Insertions are reported from the
     * old size. For example, 10 rows plus 5 new ones are reported as positions 10 to 14.
     */
    public void addListData(List<ChatterBoxModel> listData) {
        int size = mListData.size();
        mListData.addAll(listData);
        notifyItemRangeInserted(size, listData.size());
    }

    /**
     * After the removal, every row from this position on is rebound, so the like tags of later
     * rows pick up their shifted positions.
     */
    public void removeItemAt(int position) {
        mListData.remove(position);
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, getItemCount());
    }

    /**
     * Does nothing if there is no list, the model is null, or the position is not below the list
     * size. Otherwise it replaces the item, notifies with the model as payload, then rebinds from
     * this position onward.
     */
    public void updateItemAt(int position, ChatterBoxModel chatterBoxModel) {
        DebugLog.v("position:", "" + position);
        if (this.mListData != null && chatterBoxModel != null && mListData.size() > position) {
            this.mListData.set(position, chatterBoxModel);
            notifyItemChanged(position, chatterBoxModel);
            notifyItemRangeChanged(position, getItemCount());
        }
    }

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


    /**
     * This holder is an inner class, not static, so onClick can reach the adapter's mClickHandler.
     */
    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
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
        /**
         * The Glide target last started for ivPhoto in this holder. It is kept so the next bind
         * can clear it.
         */
        SimpleTarget<Bitmap> photoTarget;

        public ViewHolder(View rootView) {
            super(rootView);
            this.rootView = rootView;
            this.ivAvatar = (ImageView) rootView.findViewById(com.pontiacland.R.id.ivAvatar);
            this.tvFirstName = (TextView) rootView.findViewById(com.pontiacland.R.id.tvFirstName);
            this.ivPhoto = (ImageView) rootView.findViewById(R.id.ivPhoto);
            this.ivPhoto2 = (ImageView) rootView.findViewById(R.id.ivPhoto2);
            this.ivPhoto3 = (ImageView) rootView.findViewById(R.id.ivPhoto3);
            this.tvContent = (EllipsizingTextView) rootView.findViewById(com.pontiacland.R.id.tvContent);
            this.tvNumberOfComment = (TextView) rootView.findViewById(R.id.tvNumberOfComment);
            this.tvNUmberOfImage = (TextView) rootView.findViewById(R.id.tvNUmberOfImage);
            this.tvDatePost = (TextView) rootView.findViewById(com.pontiacland.R.id.tvDatePost);
            this.clContainerPhoto = (ConstraintLayout) rootView.findViewById(R.id.clContainerPhoto);
            this.clMenuCounterImage = (ConstraintLayout) rootView.findViewById(R.id.clMenuCounterImage);
            this.tvLike = (TextView) rootView.findViewById(com.pontiacland.R.id.tvLike);
            this.ivLike = (ImageView) rootView.findViewById(com.pontiacland.R.id.ivLike);
            this.rlLike = (RelativeLayout) rootView.findViewById(com.pontiacland.R.id.rlLike);
            this.hrTopOfItem = (LinearLayout) rootView.findViewById(R.id.hrTopOfItem);

            // The root view and the content text are both registered here, so tapping the post
            // text also counts as an item click instead of being taken by the text view.
            this.rlLike.setOnClickListener(this);
            this.rootView.setOnClickListener(this);
            this.tvContent.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Only the like area goes to onLikeClicked. Every other registered view reports
            // getAdapterPosition, which RecyclerView returns as NO_POSITION (-1) while the holder
            // has no valid position.
            if (view == rlLike) {
                mClickHandler.onLikeClicked(view);
            } else {
                mClickHandler.onItemClick(getAdapterPosition());
            }
        }
    }


    private void setSizeImageView(ViewHolder viewHolder) {


    }


    /**
     * Implemented by the host to handle row taps by position and like taps by the tapped view.
     */
    public interface ICanHandleChatterBoxClick {
        void onItemClick(int position);

        void onLikeClicked(View view);
    }
}
