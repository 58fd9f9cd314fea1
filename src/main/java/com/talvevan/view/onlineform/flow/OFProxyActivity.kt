/*
 * Screen that hosts a single ProxyFragment built from the extras it was started with, under a
 * fixed title. The form's next button is hidden, and the back button is routed to onBackPressed.
 * On restore it adds the fragment again only if none is found under its class-name tag. It puts
 * the intent extras into the saved state so that a rebuilt fragment gets the same data.
 */
package com.talvevan.view.onlineform.flow

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.AppCompatImageView
import android.support.v7.widget.AppCompatTextView
import android.view.View
import android.widget.FrameLayout
import com.talvevan.R
import com.talvevan.utilitiy.CommonUtils
import com.talvevan.view.customview.smarttextview.textview.StateTextView
import com.talvevan.view.onlineform.common.ProxyFragment
import com.talvevan.view.onlineform.model.OFCategoryModel
import com.fenrotor.activities.BaseFragmentActivity

class OFProxyActivity : BaseFragmentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_online_form_flow)
        this.findViewById<StateTextView>(R.id.onlineFormsFlow_next).visibility = View.GONE
        this.findViewById<FrameLayout>(R.id.onlineFormsFlow_back).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                this@OFProxyActivity.onBackPressed()
            }
        })


        // After a restore the fragment manager may already hold the ProxyFragment. It is looked up
        // by the tag addFragment gives it, so a second copy is not stacked on top.
        if (savedInstanceState != null) {
            if (supportFragmentManager.findFragmentByTag(ProxyFragment::class.java.simpleName) == null) {
                getBundleData(savedInstanceState)
            }

        } else {
            getBundleData(intent.extras)
        }

        this.findViewById<AppCompatTextView>(R.id.onlineFormsFlow_title).setText("voting forms")
        CommonUtils.loadUserAvatar(this.findViewById<AppCompatImageView>(R.id.onlineFormsFlow_avatar))
    }

    private fun getBundleData(bundle: Bundle?) {
        // Added without a back-stack entry, so it is the base of this screen.
        addFragment(ProxyFragment.newInstance(bundle), addToBackStack = false)
    }

    override fun onSaveInstanceState(outState: Bundle?) {
        // Copies the start extras, including the proxy category list, into the saved state.
        // onCreate can then rebuild the fragment from savedInstanceState.
        outState?.putAll(intent?.extras)
        super.onSaveInstanceState(outState)
    }

    /**
     * With no tag given, the class simple name is used both as the back-stack name and as the
     * fragment tag. onCreate relies on this tag.
     */
    private fun addFragment(fragment: Fragment, addToBackStack: Boolean = true, tag: String? = null) {
        val transaction = supportFragmentManager.beginTransaction()
        if (addToBackStack) {
            transaction.addToBackStack(tag ?: fragment::class.java.simpleName)
        }
        transaction.add(R.id.onlineFormsFlow_container, fragment, tag ?: fragment::class.java.simpleName)
        transaction.commitAllowingStateLoss()
    }

    companion object {

        const val KEY_PROXY_CATEGORIES = "key_proxy_categories"

        /**
         * A null context starts nothing. NEW_TASK is needed because the intent is fired from an
         * application context, and the class loader lets the OFCategoryModel parcels be read back.
         */
        fun start(context: Context?, proxyCategories: ArrayList<OFCategoryModel>) {
            val starter = Intent(context?.applicationContext, OFProxyActivity::class.java)
            starter.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            starter.setExtrasClassLoader(OFProxyActivity::class.java.classLoader)
            starter.putParcelableArrayListExtra(KEY_PROXY_CATEGORIES, proxyCategories)
            context?.startActivity(starter)
        }
    }

}
