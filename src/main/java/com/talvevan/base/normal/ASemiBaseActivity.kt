/*
 * Activity base that sends the content view from all three setContentView overloads through the
 * overridable onCreateContentView hook, so subclasses can wrap or replace it before it is
 * attached.
 */
package com.talvevan.base.normal

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.fenrotor.activities.BaseFragmentActivity

abstract class ASemiBaseActivity : BaseFragmentActivity(),ISemiBaseView {

    protected open fun onCreateContentView(v: View?): View? {
        return v
    }

    override fun setContentView(view: View?) {
        super.setContentView(onCreateContentView(view))
    }

    override fun setContentView(layoutResID: Int) {
        // Inflates without a parent, then goes through the View overload so the hook runs exactly
        // once.
        setContentView(LayoutInflater.from(this).inflate(layoutResID, null))
    }

    override fun setContentView(view: View?, params: ViewGroup.LayoutParams?) {
        super.setContentView(onCreateContentView(view), params)
    }

}
