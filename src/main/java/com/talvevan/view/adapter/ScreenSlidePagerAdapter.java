/*
 * Runs an image carousel that seems endless. getCount reports the image count times loopCount, and
 * instantiateItem maps each page back to an image with a modulo. Each page is a full-size
 * ImageView added to the container. Glide loads a bitmap, getBitmapOfImage rescales it, it is
 * shown, and a tap opens the image viewer at that index; all of this happens only when the context
 * is an attached BaseFragmentActivity and the path is non-empty. destroyItem and isViewFromObject
 * use the ImageView itself as the page key, and getRealCount gives the number of distinct images.
 */
package com.talvevan.view.adapter;

import android.content.Context;
import android.content.res.Resources;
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

public class ScreenSlidePagerAdapter extends PagerAdapter {
    /**
     * With 5 images the pager reports 5000 pages, and page 2003 shows image 3 (2003 % 5).
     */
    private int loopCount = 1000;

    Context context;
    private List<String> listImages;

    public ScreenSlidePagerAdapter(Context context, List<String> listImages) {
        this.context = context;
        this.listImages = listImages;
    }

    @Override
    public int getCount() {
        return listImages != null ? listImages.size() * loopCount : 0;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Reached only when getCount is above zero, so the list is non-empty here. Page 12 with 5
        // images shows image 2.
        int posSlide = position % listImages.size();

        final ImageView imageView = new ImageView(context);

        imageView.setScaleType(ImageView.ScaleType.FIT_XY);

        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        try {
            imageView.setLayoutParams(params);

            // Loading is skipped if the activity is not attached to a window; the empty ImageView
            // is still added and returned so the pager keeps a page at this position.
            if (context instanceof BaseFragmentActivity && ((BaseFragmentActivity) context).isAttachedWindow()) {
                if (!TextUtils.isEmpty(listImages.get(posSlide))) {
                    String imagePath = listImages.get(posSlide);
                    // The bitmap is rescaled only once the load completes. DiskCacheStrategy.ALL
                    // keeps both the source and the transformed result in Glide's disk cache.
                    Glide.with(context).load(imagePath).asBitmap().diskCacheStrategy(DiskCacheStrategy.ALL).into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                            Bitmap bmImage = getBitmapOfImage(resource);
                            imageView.setImageBitmap(bmImage);
                        }
                    });

                    imageView.setOnClickListener(v -> {
                        // The viewer gets every image path and the real index, not the looped page
                        // number, so it opens on the tapped image.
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
        // Reads the list without a null check, unlike getCount.
        return listImages.size();
    }

    private Bitmap getBitmapOfImage(Bitmap resource) {
        // The height keeps the image's aspect ratio: a 1000 × 2000 image on a 1080 px screen gives
        // a 1080 × 2160 bitmap, and a 2000 × 1000 one 1080 × 540.
        // This is the full display width from system resources, not the width of the pager.
        int widthScreen = Resources.getSystem().getDisplayMetrics().widthPixels;
        int heightChange = resource.getHeight() * widthScreen / resource.getWidth();
        Bitmap bmImage = Bitmap.createScaledBitmap(resource, widthScreen, heightChange, false);
        return bmImage;
    }
}
