/*
 * Supplies a ViewPager with one full-size ImageView per image URL, loading each through Glide at a
 * 500 by 500 size. Tapping a page opens a full-screen slide show of all the images, starting at
 * the tapped one. The optional listener is handed to that slide show and is also told when it
 * opens. The pager drives the page lifecycle: instantiateItem adds the view to the container and
 * returns it as the page key, isViewFromObject matches keys by identity, and destroyItem removes
 * the view again.
 */
package com.talvevan.view.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.talvevan.utilitiy.ImageUtils;
import com.talvevan.utilitiy.ShowImageUtils;
import com.fenrotor.activities.BaseFragmentActivity;

import java.util.List;

public class SlidePagerWithZoomImagesAdapter extends PagerAdapter {
    Context context;
    private List<String> listImages;
    private ShowImageUtils.StateSidleImagesListener sidleImagesListener;

    public SlidePagerWithZoomImagesAdapter(Context context, List<String> listImages) {
        this.context = context;
        this.listImages = listImages;
    }

    public SlidePagerWithZoomImagesAdapter(Context context, List<String> listImages, ShowImageUtils.StateSidleImagesListener sidleImagesListener) {
        this.context = context;
        this.listImages = listImages;
        this.sidleImagesListener = sidleImagesListener;
    }

    @Override
    public int getCount() {
        // A null list reports zero pages, so the pager never asks instantiateItem for one.
        return listImages != null ? listImages.size() : 0;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The modulo maps the pager position into the list, so with 3 images position 4 shows
        // index 1.
        final int currentIndex = position % listImages.size();
        final ImageView imgView = new ImageView(context);
        imgView.setScaleType(ImageView.ScaleType.FIT_XY);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        try {
            imgView.setLayoutParams(params);
            // The image loads only when the context is a BaseFragmentActivity that reports itself
            // attached to a window; otherwise the page is added blank and has no click listener.
            if (context instanceof BaseFragmentActivity && ((BaseFragmentActivity) context).isAttachedWindow()) {
                if (!TextUtils.isEmpty(listImages.get(currentIndex))) {
                    Glide.with(context).load(ImageUtils.getImageBySize(listImages.get(currentIndex), 500, 500))
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .centerCrop()
                            .fitCenter()
                            .dontAnimate()
                            .into(new GlideDrawableImageViewTarget(imgView, 1));

                    imgView.setOnClickListener((View v) -> {
                        // The whole list is passed as an array together with this page's index, so
                        // the slide show opens on the tapped image.
                        ShowImageUtils.showImagesNotStrokeCirclePageIndicator(context, listImages.toArray(new String[listImages.size()]), currentIndex, sidleImagesListener);
                        if (sidleImagesListener != null) {
                            sidleImagesListener.onOpenSlide();
                        }
                    });
                }
            }
            container.addView(imgView, 0);
        } catch (Throwable ex) {
            // Any failure during setup is printed, and the view is still returned as the page key
            // even if it never reached the container.
            ex.printStackTrace();
        }
        return imgView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
