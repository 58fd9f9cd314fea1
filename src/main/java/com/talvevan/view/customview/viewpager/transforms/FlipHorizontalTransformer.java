package com.talvevan.view.customview.viewpager.transforms;

import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Page transformer that flips pages around their vertical axis: the leaving page turns away by up
 * to 180 degrees and is hidden once it is half turned, while the entering page turns in.
 */
public class FlipHorizontalTransformer implements ViewPager.PageTransformer {

    @Override
    public void transformPage(@NonNull View page, float position) {
        final float rotation = 180f * position;

        // Pages are laid side by side; cancel the slide so both turn in place.
        page.setTranslationX(page.getWidth() * -position);
        page.setCameraDistance(page.getWidth() * 20);
        page.setPivotX(page.getWidth() * 0.5f);
        page.setPivotY(page.getHeight() * 0.5f);
        page.setRotationY(rotation);
        // A page turned more than a quarter would show its back; hide it.
        page.setAlpha(rotation > 90f || rotation < -90f ? 0f : 1f);
        page.setVisibility(rotation > 90f || rotation < -90f ? View.INVISIBLE : View.VISIBLE);
    }
}
