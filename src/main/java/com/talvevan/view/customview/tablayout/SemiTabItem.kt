/*
 * Provides a base tab that takes an equal share of its parent's width and builds its content
 * lazily. Each time the tab is attached to a window, it gets a new content view from the
 * subclass's onCreateView, centers it, makes it non-interactive so touches go to the tab itself,
 * adds it, and then calls onViewCreated.
 */
package com.talvevan.view.customview.tablayout

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout

abstract class SemiTabItem: FrameLayout {

    private var view: View ?= null

    constructor(context: Context) : super(context) { init(context, null, -1) }
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) { init(context, attrs, -1) }
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) { init(context, attrs, defStyleAttr) }

    private fun init(context: Context, attrs: AttributeSet?, defStyleAttr: Int) {
        this.isFocusable = true
        this.isClickable = true

        // A width of 0 with weight 1 splits the parent's width equally among tabs when the parent
        // is a horizontal LinearLayout.
        val params = (layoutParams as? LinearLayout.LayoutParams) ?: LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT)
        params.weight = 1f
        setLayoutParams(params)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        // onCreateView runs on every attach, so the earlier content is removed first; otherwise
        // content views would pile up after repeated attaches.
        view?.let { removeView(it) }
        view = onCreateView()

        val layoutParams = (view?.layoutParams as? FrameLayout.LayoutParams) ?: LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        layoutParams.gravity = Gravity.CENTER
        view?.layoutParams = layoutParams

        view?.isClickable = false
        view?.isFocusable = false

        // addView throws if the child already has a parent, so the content is detached from any
        // previous parent first.
        if (view?.parent != null) {
            (view?.parent as? ViewGroup)?.removeView(view)
        }

        addView(view)

        onViewCreated(view)
    }

    protected abstract fun onCreateView() : View

    protected open fun onViewCreated(v: View?) {

    }

    /**
     * By default this returns the tab itself; subclasses can return narrower views.
     */
    open fun getViewsToApplyFilter() : List<View> {
        return listOf<View>(this)
    }

    fun getTabView() : View? {
        return view
    }
}
