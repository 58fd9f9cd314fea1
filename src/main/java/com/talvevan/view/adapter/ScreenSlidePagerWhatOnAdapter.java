/*
 * Runs a looped image carousel for a ViewPager. getCount multiplies the image count by loopCount,
 * and instantiateItem takes the page modulo the image count, so swiping seems endless. Each page
 * is a full-size ImageView. For an attached BaseFragmentActivity and a non-empty path, Glide loads
 * a bitmap, ImageUtils.getBitmapOfImageByWithScreen resizes it before display, and a tap opens the
 * image viewer at the real index. ScreenSlidePagerAdapter scales images in its own method, while
 * resizing here is left to ImageUtils. Pages are keyed by the ImageView itself in destroyItem and
 * isViewFromObject.
 */
package com.talvevan.view.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.talvevan.utilitiy.ImageUtils;
import com.talvevan.utilitiy.ShowImageUtils;
import com.fenrotor.activities.BaseFragmentActivity;

import java.util.List;

public class ScreenSlidePagerWhatOnAdapter extends PagerAdapter {
    /**
     * With 3 images the pager reports 3000 pages, so a user cannot realistically reach the ends.
     */
    private int loopCount = 1000;

    Context context;
    private List<String> listImages;

    public ScreenSlidePagerWhatOnAdapter(Context context, List<String> listImages) {
        this.context = context;
        this.listImages = listImages;
    }

    @Override
    public int getCount() {
        return listImages != null ? listImages.size() * loopCount : 0;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Only runs when getCount is above zero. Page 7 with 3 images shows image 1 (7 % 3).
        int posSlide = position % listImages.size();

        final ImageView imageView = new ImageView(context);

        imageView.setScaleType(ImageView.ScaleType.FIT_XY);

        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        try {
            imageView.setLayoutParams(params);

            // No load starts unless the activity is attached to a window; the blank ImageView is
            // still added so the page exists.
            if (context instanceof BaseFragmentActivity && ((BaseFragmentActivity) context).isAttachedWindow()) {
                if (!TextUtils.isEmpty(listImages.get(posSlide))) {
                    String imagePath = listImages.get(posSlide);
                    Glide.with(context).load(imagePath).asBitmap().diskCacheStrategy(DiskCacheStrategy.ALL).into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                            // Called only after Glide delivers the bitmap, so the displayed size
                            // comes from ImageUtils and not from the layout.
                            Bitmap bmImage = ImageUtils.getBitmapOfImageByWithScreen(resource);
                            imageView.setImageBitmap(bmImage);
                        }
                    });

                    imageView.setOnClickListener(v -> {
                        // The viewer receives every path plus the real index, so it opens on the
                        // tapped image rather than the first one.
                        ShowImageUtils.showImagesNotStrokeCirclePageIndicator(context, listImages.toArray(new String[listImages.size()]), posSlide);
                    });
                }
            }
            container.addView(imageView, 0);
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    public int getRealCount() {
        // Number of distinct images, with no null check, unlike getCount.
        return listImages.size();
    }
}
