/*
 * A RecyclerView subclass that adds no behaviour of its own. Each of its three constructors passes
 * the context, attributes and default style straight to RecyclerView, so the widget can be
 * declared in XML layouts.
 */
package com.talvevan.view.customview.RecyclerTabLayout;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class RecyclerTabLayout extends RecyclerView {

    public RecyclerTabLayout(Context context) {

        super(context);
    }

    public RecyclerTabLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public RecyclerTabLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
