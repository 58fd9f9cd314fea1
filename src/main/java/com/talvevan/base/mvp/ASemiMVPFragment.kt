/*
 * Fragment base that passes its presenter and fragment lifecycle to addPresenter once the view
 * exists, and to removePresenter in onDestroy.
 */
package com.talvevan.base.mvp

import android.os.Bundle
import android.view.View
import com.talvevan.base.normal.ASemiBaseFragment

abstract class ASemiMVPFragment<P> : ASemiBaseFragment(), ISemiBaseMVPView<P> {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Registration happens here, not in onCreate, which only calls super.
        addPresenter(mPresenter, lifecycle)
    }

    override fun onDestroy() {
        super.onDestroy()
        removePresenter(mPresenter, lifecycle)
    }
}
