/*
 * Pages through a list of image URLs two at a time in a ViewPager, each page being a horizontal
 * row of two half-width cells. Page n shows list indices 2n and 2n+1. When the list has an odd
 * length, the last page fills its right cell with index 0 instead. Each cell holds its list index
 * as a tag, and a tap opens a full-screen Fresco image viewer over the whole list at that index,
 * with a close button overlay. Cell images are loaded with Glide through
 * ImageUtils.getAdvertiseImage.
 */
package com.talvevan.view.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.facebook.drawee.drawable.ProgressBarDrawable;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.talvevan.R;
import com.talvevan.utilitiy.ImageUtils;
import com.stfalcon.frescoimageviewer.ImageViewer;
import com.fenrotor.activities.BaseFragmentActivity;

import java.util.List;

public class ImageTwoPagerAdapter extends PagerAdapter {
    Context context;
    private List<String> listImages;

    public ImageTwoPagerAdapter(Context context, List<String> listImages) {
        this.context = context;
        this.listImages = listImages;
    }

    @Override
    public int getCount() {
        return getCountSize();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        LinearLayout mLinearLayout;
        String url0 = null;
        String url1 = null;
        // Converts the page number into the index of its left image: page 2 starts at index 4.
        position = position * 2;
        mLinearLayout = new LinearLayout(context);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
        mLinearLayout.setLayoutParams(params);
        mLinearLayout.setWeightSum(1);

        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Both cells use the same layout inflated without a parent. The shared weighted params set
        // below give each cell half of the row.
        View leftView = mInflater.inflate(R.layout.image_two_item, null);
        View rightView = mInflater.inflate(R.layout.image_two_item, null);
        final ImageView imageViewLeft = (ImageView) leftView.findViewById(R.id.mainImage);
        final ImageView imageViewRight = (ImageView) rightView.findViewById(R.id.mainImage);

        imageViewLeft.setScaleType(ImageView.ScaleType.FIT_XY);
        imageViewRight.setScaleType(ImageView.ScaleType.FIT_XY);

        try {
            LinearLayout.LayoutParams paramsItem = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
            // Two cells of weight 0.5 fill the row's weight sum of 1 equally.
            paramsItem.weight = 0.5f;
            leftView.setLayoutParams(paramsItem);
            rightView.setLayoutParams(paramsItem);

            url0 = listImages.get(position);
            leftView.setTag(position);
            if (listImages.size() > (position + 1)) {
                url1 = listImages.get(position + 1);
                rightView.setTag(position + 1);
            } else {
                url1 = listImages.get(0);
                rightView.setTag(0);
            }
            // Images are requested only while the host is a BaseFragmentActivity that has not been
            // destroyed; otherwise the cells stay empty.
            if (context instanceof BaseFragmentActivity && !((BaseFragmentActivity) context).isDestroyed()) {
                initDataOfAd1(imageViewLeft, url0);
                initDataOfAd2(imageViewRight, url1);
            }
            mLinearLayout.addView(leftView);
            mLinearLayout.addView(rightView);
            setListenerForViews(leftView, rightView);
            // Any exception above is printed, and the row is still returned without having been
            // added to the container.
            container.addView(mLinearLayout, 0);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return mLinearLayout;
    }


    /**
     * An empty or null URL leaves the image view untouched. Otherwise Glide loads the converted
     * URL with full disk caching and no animation.
     */
    private void initDataOfAd1(ImageView imageView, String url) {
        if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(url)) {

            Glide.with(context)
                    .load(ImageUtils.getAdvertiseImage(url))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .fitCenter()
                    .dontAnimate()
                    .into(new GlideDrawableImageViewTarget(imageView, 1));
        }
    }

    /**
     * Same load as initDataOfAd1, used for the right cell.
     */
    private void initDataOfAd2(ImageView imageView, String url) {
        if (!TextUtils.isEmpty(url)) {
            Glide.with(context)
                    .load(ImageUtils.getAdvertiseImage(url))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .fitCenter()
                    .dontAnimate()
                    .into(new GlideDrawableImageViewTarget(imageView, 1));
        }
    }

    private void setListenerForViews(View viewLeft, View viewRight) {
        viewLeft.setOnClickListener(v -> {
            int indexPosition = (int) v.getTag();
            showImagePager(indexPosition);
        });

        viewRight.setOnClickListener(v -> {
            int indexPosition = (int) v.getTag();
            showImagePager(indexPosition);
        });
    }

    /**
     * The viewer is given the raw URLs from the list, not the converted URLs used for the cells.
     * It shows a progress bar in the primary colour while loading and the default image on
     * failure.
     */
    private void showImagePager(int indexPosition) {
        ProgressBarDrawable drawable = new ProgressBarDrawable();
        drawable.setBackgroundColor(context.getResources().getColor(R.color.primary));
        GenericDraweeHierarchyBuilder hierarchyBuilder = GenericDraweeHierarchyBuilder.newInstance(context.getResources())
                .setFailureImage(R.mipmap.image_default).setProgressBarImage(drawable);
        View customOverlayView = LayoutInflater.from(context).inflate(R.layout.image_item_close, null);
        ImageViewer overlayView = new ImageViewer.Builder<>(context, listImages.toArray())
                .setStartPosition(indexPosition)
                .setCustomDraweeHierarchyBuilder(hierarchyBuilder)
                .setImageMargin(context, R.dimen.margin_default)
                .setOverlayView(customOverlayView)
                .show();

        // The close listener is attached after show() so that it can reference the built viewer
        // and dismiss it.
        customOverlayView.findViewById(R.id.imgClose).setOnClickListener(v -> {
            overlayView.onDismiss();
        });
    }


    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return (view == object);
    }

    /**
     * Rounds the image count up to whole pages of two. For example, 4 images give 2 pages, 5 give
     * 3, and 1 gives 1; no images or a null list give 0.
     */
    public int getCountSize() {
        int size = 0;
        if (listImages != null) {

            if (listImages.size() % 2 == 0) {
                size = listImages.size() / 2;
            } else if (listImages.size() > 1) {
                size = (listImages.size() + 1) / 2;
            } else {
                size = listImages.size();
            }
        }
        return size;
    }


}
