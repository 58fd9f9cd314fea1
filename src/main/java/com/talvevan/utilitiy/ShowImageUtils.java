/*
 * Opens a full-screen, swipeable viewer for an array of image addresses, and loads single images
 * into ImageViews with rounded corners. All five public show methods pass their arguments to
 * initImageViewer, using the same overlay layout and differing only in start position, background
 * color and listener. initImageViewer inflates an overlay holding a page indicator and a close
 * view, builds and shows the viewer, then uses reflection to reach the viewer's pager so it can
 * drive the indicator and report page changes. A StateSidleImagesListener, when given, hears page
 * selections and the dismissal. The two Glide methods work independently of the viewer.
 */
package com.talvevan.utilitiy;

import android.content.Context;
import android.graphics.Color;
import android.os.Parcelable;
import android.support.annotation.ColorInt;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.facebook.drawee.drawable.ProgressBarDrawable;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.talvevan.R;
import com.talvevan.constant.Constants;
import com.talvevan.view.customview.PageIndicator;
import com.talvevan.view.customview.RoundedCornersTransformation;
import com.stfalcon.frescoimageviewer.ImageViewer;

import java.io.File;
import java.lang.reflect.Field;

/**
 * Helper class for showing images
 */
public class ShowImageUtils {

    /**
     * init images viewer
     */
    private static void initImageViewer(Context context, String[] images, int startPosition, int layoutID, @ColorInt int backgroundColor, final StateSidleImagesListener finishSidleListener) {
        // Any failure, such as a missing reflected field or a missing view id in the overlay, is
        // caught by the Throwable handler at the end and only printed, so callers get no signal
        // that setup stopped partway.
        try {
            // The overlay is inflated with no parent and must contain the ids indicator (a
            // PageIndicator) and imgClose, which are looked up below.
            View viewCustomIndicator = LayoutInflater.from(context).inflate(layoutID, null);
            // Progress bar shown while each image loads, tinted with the primary color; a failed
            // load falls back to the default image set on the hierarchy builder.
            ProgressBarDrawable progressBarDrawable = new ProgressBarDrawable();
            progressBarDrawable.setBackgroundColor(context.getResources().getColor(R.color.primary));

            GenericDraweeHierarchyBuilder builder = GenericDraweeHierarchyBuilder.newInstance(context.getResources())
                    .setFailureImage(R.mipmap.image_default)
                    .setProgressBarImage(progressBarDrawable);
           // The status bar stays visible, and the instance returned by show() is the one the
           // reflection below inspects and the close view dismisses.
           ImageViewer imageViewer = new ImageViewer.Builder<>(context, images).hideStatusBar(false)
                    .setStartPosition(startPosition)
                    .setCustomDraweeHierarchyBuilder(builder)
                    .setImageMargin(context, R.dimen.margin_default)
                    .setOverlayView(viewCustomIndicator)
                    .setBackgroundColor(backgroundColor).setOnDismissListener(() -> {
                       // When the viewer reports dismissal, the listener hears onCloseSlide
                       // through the null-checked helper.
                       setListenerSidleImages(finishSidleListener);
                   }).show();

            // reach the viewer's private ViewPager via reflection to attach the page indicator
            if (imageViewer.getClass().getDeclaredField("viewer") != null &&
                    imageViewer.getClass().getDeclaredField("viewer").getType() != null &&
                    imageViewer.getClass().getDeclaredField("viewer").getType().getDeclaredField("pager") != null) {
                // getDeclaredField throws NoSuchFieldException rather than returning null, so a
                // missing field lands in the catch block and skips both the indicator setup and
                // the close-view wiring at the end.
                Field FieldViewer = imageViewer.getClass().getDeclaredField("viewer");
                // setAccessible lets the non-public field be read from outside its class.
                FieldViewer.setAccessible(true);

                Field FieldPager = FieldViewer.getType().getDeclaredField("pager");
                FieldPager.setAccessible(true);
                // With a single image there is nothing to page through, so neither the indicator
                // nor the page listener is attached; with three images, swiping to the second one
                // reports position 1.
                if (images.length > 1) {
                    // Two levels of reflection: first the viewer object held by the ImageViewer,
                    // then the pager held by that viewer.
                    ViewPager viewPager = (ViewPager) FieldPager.get(FieldViewer.get(imageViewer));
                    PageIndicator indicator = (PageIndicator) viewCustomIndicator.findViewById(R.id.indicator);
                    indicator.setViewPager(viewPager);

                    // Only page selections are forwarded to the listener; scroll progress and
                    // scroll-state changes are ignored.
                    viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                        @Override
                        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                        }

                        @Override
                        public void onPageSelected(int position) {
                            if (finishSidleListener != null) {
                                finishSidleListener.onPageSelected(position);
                            }
                        }

                        @Override
                        public void onPageScrollStateChanged(int state) {

                        }

                    });
                }
            }

            // The close view dismisses the viewer for any image count, but it is only wired when
            // the reflection above did not throw.
            viewCustomIndicator.findViewById(R.id.imgClose).setOnClickListener((View vi) -> {
                imageViewer.onDismiss();
            });
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Null-safe bridge from the viewer's dismiss callback to onCloseSlide.
     */
    private static void setListenerSidleImages(final StateSidleImagesListener finishSidleListener) {
        if (finishSidleListener != null) {
            finishSidleListener.onCloseSlide();
        }
    }

    /**
     * show list of image with circle indicator not stroke
     */
    public static void showImage(Context context, String[] images) {
        // Opens at the first image on a white background with no listener, the same as the
        // two-argument overload below.
        initImageViewer(context, images, 0, R.layout.indicator_image_item_close_not_stroke, Color.WHITE, null);
    }

    /**
     * show list of image with circle indicator not stroke
     */
    public static void showImagesNotStrokeCirclePageIndicator(Context context, String[] images, int position) {
        // Same layout and white background, opening at the given index with no listener.
        initImageViewer(context, images, position, R.layout.indicator_image_item_close_not_stroke, Color.WHITE, null);
    }

    /**
     * show list of image with circle indicator not stroke
     */
    public static void showImagesNotStrokeCirclePageIndicator(Context context, String[] images, final int startPosition, final StateSidleImagesListener finishSidleListener) {
        // Same as the overload above, but page selections and dismissal are reported to the
        // listener if it is not null.
        initImageViewer(context, images, startPosition, R.layout.indicator_image_item_close_not_stroke, Color.WHITE, finishSidleListener);
    }

    /**
     * show list of image with circle indicator not stroke
     */
    public static void showImagesNotStrokeCirclePageIndicator(Context context, String[] images) {
        initImageViewer(context, images, 0, R.layout.indicator_image_item_close_not_stroke, Color.WHITE, null);
    }

    /**
     * show list of image with circle indicator not stroke on the given background color
     */
    public static void showImages(Context context, String[] images, int startPosition, @ColorInt int backgroundColor, final StateSidleImagesListener finishSidleListener) {
        // The only entry point that lets the caller choose the background color.
        initImageViewer(context, images, startPosition, R.layout.indicator_image_item_close_not_stroke, backgroundColor, finishSidleListener);
    }
    public static void showImageMenuBottomThreePhotoRoundedCornersRadius(Context context, final ImageView imageview, String url){
        // Caches on disk, center-crops, then rounds the corners by the radius constant with zero
        // margin; the drawable is set on the view in onResourceReady rather than by loading
        // straight into the view.
        Glide.with(context).load(url)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .centerCrop()
                .bitmapTransform(new RoundedCornersTransformation(context, Constants.Glide.ROUNDED_CORNERS_RADIUS_50, 0))
                .into(new SimpleTarget<GlideDrawable>() {

                    @Override
                    public void onResourceReady(GlideDrawable resource,GlideAnimation<? super GlideDrawable> glideAnimation) {
                        imageview.setImageDrawable(resource);
                    }
                });
    }

    public static void showImageMenuBottomThreePhotoRoundedCornersRadius(Context context, final ImageView imageview, File file){
        // Same pipeline as the URL overload, but loading from a local file.
        Glide.with(context).load(file)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .centerCrop()
                .bitmapTransform(new RoundedCornersTransformation(context, Constants.Glide.ROUNDED_CORNERS_RADIUS_50, 0))
                .into(new SimpleTarget<GlideDrawable>() {

                    @Override
                    public void onResourceReady(GlideDrawable resource,GlideAnimation<? super GlideDrawable> glideAnimation) {
                        imageview.setImageDrawable(resource);
                    }
                });
    }


    /**
     * Callback contract for the viewer; because it extends Parcelable, implementations must also
     * provide writeToParcel and describeContents.
     */
    public interface StateSidleImagesListener extends Parcelable {
        void onOpenSlide();

        void onCloseSlide();

        void onPageSelected(int position);
    }
}
