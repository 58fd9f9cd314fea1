// Stand-in for FrescoImageViewer (not served by any registry here): a small replacement that shows
// the given images (their toString() is the URL) full screen in a Dialog holding an
// ImageViewerView. onDismiss() and the Back key close it and call the builder's OnDismissListener.
package com.stfalcon.frescoimageviewer;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.View;

import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;

import java.util.Arrays;
import java.util.List;

public class ImageViewer {

    public interface OnDismissListener {
        void onDismiss();
    }

    private final Builder<?> builder;
    private final Dialog dialog;
    private final ImageViewerView viewer;

    protected ImageViewer(Builder<?> builder) {
        this.builder = builder;
        // The pages here are plain SimpleDraweeViews in a ViewPager, with no pinch-zoom and no
        // swipe-to-dismiss gesture, unlike FrescoImageViewer. Images are shown through their
        // toString() instead of a formatter.
        viewer = new ImageViewerView(builder.context, builder.images, builder.hierarchyBuilder,
                builder.imageMarginPx, builder.backgroundColor, builder.overlayView, builder.startPosition);
        dialog = new Dialog(builder.context, builder.hideStatusBar
                ? android.R.style.Theme_Translucent_NoTitleBar_Fullscreen
                : android.R.style.Theme_Translucent_NoTitleBar);
        dialog.setContentView(viewer);
        dialog.setOnKeyListener((d, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && !event.isCanceled()) {
                onDismiss();
            }
            // Every Back key event is consumed, both down and up. Only an uncancelled key-up
            // closes the viewer and calls the dismiss listener.
            return keyCode == KeyEvent.KEYCODE_BACK;
        });
    }

    public void show() {
        if (!builder.images.isEmpty()) dialog.show();
    }

    public void onDismiss() {
        dialog.dismiss();
        if (builder.onDismissListener != null) builder.onDismissListener.onDismiss();
    }

    public static class Builder<T> {
        private final Context context;
        private final List<T> images;
        private int backgroundColor = Color.BLACK;
        private int startPosition;
        private boolean hideStatusBar = true;
        private int imageMarginPx;
        private View overlayView;
        private GenericDraweeHierarchyBuilder hierarchyBuilder;
        private OnDismissListener onDismissListener;

        public Builder(Context context, T[] images) {
            this.context = context;
            this.images = Arrays.asList(images);
        }

        public Builder<T> setBackgroundColor(int color) {
            this.backgroundColor = color;
            return this;
        }

        public Builder<T> setStartPosition(int position) {
            this.startPosition = position;
            return this;
        }

        public Builder<T> hideStatusBar(boolean hideStatusBar) {
            this.hideStatusBar = hideStatusBar;
            return this;
        }

        public Builder<T> setImageMargin(Context context, int dimen) {
            this.imageMarginPx = Math.round(context.getResources().getDimension(dimen));
            return this;
        }

        public Builder<T> setOverlayView(View view) {
            this.overlayView = view;
            return this;
        }

        public Builder<T> setCustomDraweeHierarchyBuilder(GenericDraweeHierarchyBuilder hierarchyBuilder) {
            this.hierarchyBuilder = hierarchyBuilder;
            return this;
        }

        public Builder<T> setOnDismissListener(OnDismissListener onDismissListener) {
            this.onDismissListener = onDismissListener;
            return this;
        }

        public ImageViewer build() {
            return new ImageViewer(this);
        }

        public ImageViewer show() {
            ImageViewer viewer = build();
            viewer.show();
            return viewer;
        }
    }
}
