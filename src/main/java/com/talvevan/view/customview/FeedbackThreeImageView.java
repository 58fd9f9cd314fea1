package com.talvevan.view.customview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.talvevan.R;

import java.util.List;

/**
 * Row of up to three square photo thumbnails, each a third of the row's width, starting at the
 * left. When there are more than three photos, the third shows "+n" for the ones not shown.
 * A tap on a thumbnail reports its index in the list.
 */
public class FeedbackThreeImageView extends LinearLayout {

    private static final int MAX_IMAGES = 3;

    private OnImageClickListener mListener;

    public interface OnImageClickListener {
        void onImageClick(int index);
    }

    public FeedbackThreeImageView(Context context) {
        super(context);
        init();
    }

    public FeedbackThreeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FeedbackThreeImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setOrientation(HORIZONTAL);
        setWeightSum(MAX_IMAGES);
        setGravity(getRowGravity());
    }

    /**
     * Where thumbnails sit when there are fewer than three.
     */
    protected int getRowGravity() {
        return Gravity.START | Gravity.CENTER_VERTICAL;
    }

    public void setListener(OnImageClickListener listener) {
        mListener = listener;
    }

    /**
     * Replaces the thumbnails with the first three images of the list; null or empty clears them.
     */
    public void showImage(List<String> images) {
        removeAllViews();
        if (images == null) {
            return;
        }
        int shown = Math.min(images.size(), MAX_IMAGES);
        int spacing = getResources().getDimensionPixelSize(R.dimen.margin_default_small);
        for (int i = 0; i < shown; i++) {
            SquareFrame frame = new SquareFrame(getContext());
            LayoutParams params = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f);
            params.setMargins(spacing / 2, 0, spacing / 2, 0);
            frame.setLayoutParams(params);

            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            frame.addView(imageView, new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            Glide.with(getContext())
                    .load(images.get(i))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .centerCrop()
                    .error(R.mipmap.image_default)
                    .into(imageView);

            int hidden = images.size() - MAX_IMAGES;
            if (i == MAX_IMAGES - 1 && hidden > 0) {
                TextView more = new TextView(getContext());
                more.setText("+" + hidden);
                more.setTextColor(Color.WHITE);
                more.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
                more.setGravity(Gravity.CENTER);
                more.setBackgroundColor(0x80000000);
                frame.addView(more, new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            }

            final int index = i;
            frame.setOnClickListener(v -> {
                if (mListener != null) {
                    mListener.onImageClick(index);
                }
            });
            addView(frame);
        }
    }

    /**
     * Frame as tall as it is wide.
     */
    private static class SquareFrame extends FrameLayout {
        SquareFrame(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            super.onMeasure(widthMeasureSpec, widthMeasureSpec);
        }
    }
}
