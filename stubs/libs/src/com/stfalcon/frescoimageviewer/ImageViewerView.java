// Stand-in for FrescoImageViewer (not served by any registry here): the full-screen content of the
// viewer: a ViewPager with one Fresco SimpleDraweeView per image URL (fit to the screen), on the
// chosen background colour, with the app's overlay view on top. The app reaches the ViewPager
// through this class's field "pager" (and ImageViewer's field "viewer") by reflection.
package com.stfalcon.frescoimageviewer;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

class ImageViewerView extends FrameLayout {

    private ViewPager pager;

    ImageViewerView(Context context, final List<?> images, final GenericDraweeHierarchyBuilder hierarchyBuilder,
                    int imageMarginPx, int backgroundColor, View overlayView, int startPosition) {
        super(context);
        setBackgroundColor(backgroundColor);
        pager = new ViewPager(context);
        pager.setPageMargin(imageMarginPx);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return images.size();
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                SimpleDraweeView drawee = new SimpleDraweeView(container.getContext());
                if (hierarchyBuilder != null) {
                    hierarchyBuilder.setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
                    drawee.setHierarchy(hierarchyBuilder.build());
                } else {
                    drawee.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
                }
                drawee.setImageURI(String.valueOf(images.get(position)));
                container.addView(drawee, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                return drawee;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }
        });
        addView(pager, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        if (overlayView != null) addView(overlayView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        pager.setCurrentItem(startPosition);
    }
}
