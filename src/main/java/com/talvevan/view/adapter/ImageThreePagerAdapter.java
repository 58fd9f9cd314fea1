/*
 * Pages through a list of image URLs three at a time in a ViewPager, each page being a horizontal
 * row of three equal-width cells. Page n shows list indices 3n, 3n+1 and 3n+2. When isLeft is
 * false the row is mirrored, so index 3n sits on the right. Each cell carries its list index as a
 * tag, and tapping it opens the full image viewer over the whole list at that index. Images load
 * through Glide with rounded corners, and cells with no image are hidden.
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
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.talvevan.R;
import com.talvevan.constant.Constants;
import com.talvevan.utilitiy.ShowImageUtils;
import com.talvevan.view.customview.RoundedCornersTransformation;
import com.fenrotor.activities.BaseFragmentActivity;

import java.util.List;

public class ImageThreePagerAdapter extends PagerAdapter {
    Context context;
    private List<String> listImages;
    /**
     * Chooses which end of each row the first image of the page takes: true places it on the left,
     * false on the right.
     */
    private boolean isLeft = true;

    public ImageThreePagerAdapter(Context context, List<String> listImages, boolean isLeft) {
        this.context = context;
        this.listImages = listImages;
        this.isLeft = isLeft;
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
        String url2 = null;
        // Turns the page number into the list index of its first image: page 2 starts at index 6.
        position = position * 3;
        mLinearLayout = new LinearLayout(context);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
        mLinearLayout.setLayoutParams(params);
        mLinearLayout.setWeightSum(1);

        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent, so each cell gets its layout params from the addView calls
        // below.
        View leftView = mInflater.inflate(R.layout.image_three_item, null);
        View centerView = mInflater.inflate(R.layout.image_three_item, null);
        View rightView = mInflater.inflate(R.layout.image_three_item, null);
        final ImageView imageViewLeft = (ImageView) leftView.findViewById(R.id.mainImage);
        final ImageView imageViewCenter = (ImageView) centerView.findViewById(R.id.mainImage);
        final ImageView imageViewRight = (ImageView) rightView.findViewById(R.id.mainImage);
        // The three cells share one layout. Repositioning the image inside the centre and right
        // cells centres it or right-aligns it within its cell.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) imageViewCenter.getLayoutParams();
        lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        imageViewCenter.setLayoutParams(lp);
        RelativeLayout.LayoutParams lpRight = (RelativeLayout.LayoutParams) imageViewRight.getLayoutParams();
        lpRight.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        imageViewRight.setLayoutParams(lpRight);

        imageViewLeft.setScaleType(ImageView.ScaleType.FIT_XY);
        imageViewCenter.setScaleType(ImageView.ScaleType.FIT_XY);
        imageViewRight.setScaleType(ImageView.ScaleType.FIT_XY);
        try {
            LinearLayout.LayoutParams paramsItem = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
            // Each cell takes a third of the row's weight sum of 1.
            paramsItem.weight = 0.33f;

            if (isLeft) {
                url0 = listImages.get(position);
                leftView.setTag(position);
                // Slots past the end of the list keep a null URL and no tag. For example, the last
                // page of seven images holds only index 6.
                if (listImages.size() > (position + 1)) {
                    url1 = listImages.get(position + 1);
                    centerView.setTag(position + 1);
                }
                if (listImages.size() > (position + 2)) {
                    url2 = listImages.get(position + 2);
                    rightView.setTag(position + 2);
                }
            } else {
                url2 = listImages.get(position);
                rightView.setTag(position);
                if (listImages.size() > (position + 1)) {
                    url1 = listImages.get(position + 1);
                    centerView.setTag(position + 1);
                }
                if (listImages.size() > (position + 2)) {
                    url0 = listImages.get(position + 2);
                    leftView.setTag(position + 2);
                }
            }
            mLinearLayout.addView(leftView, paramsItem);
            mLinearLayout.addView(centerView, paramsItem);
            mLinearLayout.addView(rightView, paramsItem);
            // Glide loads, and the hiding of empty cells, happen only while the host is a
            // BaseFragmentActivity that is not destroyed.
            if (context instanceof BaseFragmentActivity && !((BaseFragmentActivity) context).isDestroyed()) {
                initDataOfAd(leftView, imageViewLeft, url0);
                initDataOfAd(centerView, imageViewCenter, url1);
                initDataOfAd(rightView, imageViewRight, url2);
            }
            setListenerForViews(leftView);
            setListenerForViews(centerView);
            setListenerForViews(rightView);


            // If any step above throws, the stack trace is printed and the row is returned without
            // being added to the container.
            container.addView(mLinearLayout, 0);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return mLinearLayout;
    }


    /**
     * An empty or null URL hides the whole cell. Otherwise the image is loaded with full disk
     * caching and rounded corners, and the default image is shown on error.
     */
    private void initDataOfAd(View view, ImageView imageView, String url) {
        if (!TextUtils.isEmpty(url)) {
            view.setVisibility(View.VISIBLE);
            Glide.with(context)
                    .load(url)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .fitCenter()
                    .bitmapTransform(new RoundedCornersTransformation(context, Constants.Glide.ROUNDED_CORNERS_RADIUS, 0))
                    .dontAnimate()
                    .error(R.mipmap.image_default)
                    .into(new GlideDrawableImageViewTarget(imageView, 1));
        } else {
            view.setVisibility(View.GONE);
        }
    }

    private void setListenerForViews(View view) {
        view.setOnClickListener(v -> {
            int indexPosition = (int) v.getTag();
            // The viewer receives the entire list as an array, so it can swipe beyond the three
            // images of this page.
            ShowImageUtils.showImagesNotStrokeCirclePageIndicator(context, listImages.toArray(new String[listImages.size()]), indexPosition);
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
     * Rounds the image count up to whole pages of three. For example, 6 images give 2 pages, 7 or
     * 8 give 3, and 1 gives 1; no images or a null list give 0.
     */
    public int getCountSize() {
        int size = 0;
        if (listImages != null) {
            if (listImages.size() % 3 == 0) {
                size = listImages.size() / 3;
            } else if (listImages.size() > 1) {
                size = (listImages.size() + 2) / 3;
            } else {
                size = listImages.size();
            }
        }
        return size;
    }


}
