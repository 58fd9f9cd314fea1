/*
 * Starts Glide image requests that fill ImageViews, one static helper per use, with no state kept
 * between calls. Each helper picks a source (a URL, a sized URL from ImageUtils.getImageBySize, or
 * a drawable resource ID) and sets caching, scaling, fallback image and any rounded or circular
 * transform. It then hands the result either straight to the ImageView or to a custom target.
 * Custom targets set the drawable themselves and then change sibling views, so those changes
 * happen only after a successful load.
 */
package com.talvevan.utilitiy;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.bumptech.glide.request.target.SimpleTarget;
import com.talvevan.R;
import com.talvevan.constant.Constants;
import com.talvevan.view.customview.RoundedCornersTransformation;

public class GlideProcessLoadDataToView {

    /**
     * DiskCacheStrategy.ALL caches both the downloaded source and the scaled result. The image is
     * scaled to fit inside the view, and the default image is shown on failure; dontAnimate drops
     * the fade-in, so the image swaps in at once.
     */
    public static void loadDataToImageViewOfChatterBox(Context context, String url, final ImageView imageView) {
        Glide.with(context)
                .load(url)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .fitCenter()
                .error(R.mipmap.image_default)
                .dontAnimate()
                .into(imageView);
    }

    /**
     * The image is center-cropped, rounded with the post-edit radius constant and delivered to a
     * SimpleTarget rather than to the view. Only success is handled: after a failed load, loading,
     * iconDelete and layoutImage keep whatever state they had.
     */
    public static void setDataPhotoFramesEditChatterbox(final Context context, String url, final ImageView photo
            , final RelativeLayout loading, final ImageView iconDelete, final RelativeLayout layoutImage) {
        Glide.with(context)
                .load(url)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .centerCrop()
                .bitmapTransform(new RoundedCornersTransformation(context,
                        Constants.Glide.ROUNDED_CORNERS_RADIUS_POST_EDIT_CHATTERBOX, 0))
                .into(new SimpleTarget<GlideDrawable>() {
                    @Override
                    public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                        // The target is not bound to photo, so the drawable is set by hand; then
                        // the spinner is hidden, the delete icon shown and layoutImage disabled.
                        photo.setImageDrawable(resource);
                        loading.setVisibility(View.GONE);
                        iconDelete.setVisibility(View.VISIBLE);
                        layoutImage.setEnabled(false);
                    }
                });
    }

    /**
     * Same pipeline as setDataPhotoFramesEditChatterbox, but with the comment-edit corner radius
     * and no loading view to hide.
     */
    public static void setDataPhotoUploadPhotoEditCommentChatterbox(final Context context, String url, final ImageView photo
            , final ImageView iconDelete, final RelativeLayout layoutImage) {
        Glide.with(context)
                .load(url)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .centerCrop()
                .bitmapTransform(new RoundedCornersTransformation(context,
                        Constants.Glide.ROUNDED_CORNERS_RADIUS_POST_EDIT_COMMENT_CHATTERBOX, 0))
                .into(new SimpleTarget<GlideDrawable>() {
                    @Override
                    public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                        photo.setImageDrawable(resource);

                        // layoutImage becomes clickable and visible only here, so until a load
                        // succeeds it keeps its earlier visibility.
                        iconDelete.setVisibility(View.VISIBLE);
                        layoutImage.setClickable(true);
                        layoutImage.setVisibility(View.VISIBLE);
                    }
                });
    }

    /**
     * With a null or empty url no request starts and photo is hidden.
     */
    public static void setDataPhotoQuoteChatterbox(final Context context, String url, final ImageView photo) {
        if (!TextUtils.isEmpty(url)) {
            // Corner radius in pixels, read from the padding_default_small dimension.
            int BORDER_RADIUS_IMAGE_DEFAULT = context.getResources().getDimensionPixelOffset(R.dimen.padding_default_small);
            // GlideDrawableImageViewTarget with 1 plays an animated GIF only once.
            Glide.with(context)
                    .load(url)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .fitCenter()
                    .bitmapTransform(new RoundedCornersTransformation(context,
                            BORDER_RADIUS_IMAGE_DEFAULT, 0))
                    .dontAnimate()
                    .error(R.mipmap.image_default)
                    .into(new GlideDrawableImageViewTarget(photo, 1));

            // Shown as soon as the request is queued, before the image arrives.
            photo.setVisibility(View.VISIBLE);
        } else {
            photo.setVisibility(View.GONE);
        }
    }

    /**
     * With an empty url no request starts, so the view keeps whatever it already showed.
     */
    public static void setDataForAvatar(final Context context, String url, final ImageView imageView) {
        if (!TextUtils.isEmpty(url)) {
            Glide.with(context).load(ImageUtils.getImageBySize(url, Constants.ImageSize.USER_AVATAR_WIDTH, Constants.ImageSize.USER_AVATAR_HEIGHT))
                    .transform(new GlideCircleTransform(context))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(imageView);
        }
    }

    /**
     * Plain resource load with no placeholder or error image.
     */
    public static void setImagesForHeaderButton(final Context context, int idIconResource, ImageView imageView) {
        Glide.with(context).load(idIconResource).into(imageView);
    }

    /**
     * Resource-ID overload with the same options as setDataImageViewByResourceID.
     */
    public static void setImagesForUsefulContact(final Context context, int idIconResource, ImageView imageView) {
        Glide.with(context)
                .load(idIconResource)
                .placeholder(R.mipmap.image_default)
                .error(R.mipmap.image_default)
                .into(imageView);
    }

    /**
     * URL overload that asks for a 512 by 512 variant and does no empty check.
     */
    public static void setImagesForUsefulContact(final Context context, String urlResource, ImageView imageView) {
        Glide.with(context)
                .load(ImageUtils.getImageBySize(urlResource, 512, 512))
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.mipmap.image_default)
                .error(R.mipmap.image_default)
                .fitCenter()
                .into(imageView);
    }

    public static void setImagesDefaultForUsefulContact(final Context context, ImageView imageView) {
        Glide.with(context)
                .load(R.mipmap.image_default)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.mipmap.image_default)
                .error(R.mipmap.image_default)
                .into(imageView);
    }

    public static void setDataImageViewByResourceID(final Context context, int idIconResource, ImageView imageView) {
        Glide.with(context)
                .load(idIconResource)
                .placeholder(R.mipmap.image_default)
                .error(R.mipmap.image_default)
                .into(imageView);
    }

    /**
     * size is used for both width and height, so 200 requests a 200 by 200 variant.
     */
    public static void setImagesImageViewByStringUrlWithSize(final Context context, String urlResource
            , ImageView imageView, int size) {
        Glide.with(context)
                .load(ImageUtils.getImageBySize(urlResource, size, size))
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.mipmap.image_default)
                .error(R.mipmap.image_default)
                .fitCenter()
                .into(imageView);
    }

    /**
     * The request starts only when the URL is non-empty and both context and imageView are
     * non-null; otherwise the view is left untouched.
     */
    public static void setImagesImageViewByStringURL(final Context context, String urlResource, ImageView imageView) {
        if (!TextUtils.isEmpty(urlResource)
                && context != null
                && imageView != null) {
            Glide.with(context)
                    .load(urlResource)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.mipmap.image_default)
                    .error(R.mipmap.image_default)
                    .fitCenter()
                    .into(imageView);
        }
    }

    /**
     * Same guard and options as setImagesImageViewByStringURL, minus fitCenter.
     */
    public static void setImagesImageViewButtonFullBackground(final Context context, String urlResource, ImageView imageView) {
        if (!TextUtils.isEmpty(urlResource)
                && context != null
                && imageView != null) {
            Glide.with(context)
                    .load(urlResource)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.mipmap.image_default)
                    .error(R.mipmap.image_default)
                    .into(imageView);
        }
    }

    /**
     * Same guard and request options as setImagesImageViewButtonFullBackground.
     */
    public static void setImagesWithPlaceholderAndErrorImageDefaultDiskCacheStrategyALL(final Context context, String urlResource, ImageView imageView) {
        if (!TextUtils.isEmpty(urlResource)
                && context != null
                && imageView != null) {
            Glide.with(context)
                    .load(urlResource)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.mipmap.image_default)
                    .error(R.mipmap.image_default)
                    .into(imageView);
        }
    }
}
