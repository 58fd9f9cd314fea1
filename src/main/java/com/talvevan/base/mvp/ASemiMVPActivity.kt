/*
 * Activity base that passes its presenter and lifecycle to addPresenter on creation and to
 * removePresenter on destruction.
 */
package com.talvevan.base.mvp

import android.os.Bundle
import com.talvevan.base.normal.ASemiBaseActivity

abstract class ASemiMVPActivity<P> : ASemiBaseActivity(), ISemiBaseMVPView<P> {


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        addPresenter(mPresenter, lifecycle)
    }

    override fun onDestroy() {
        super.onDestroy()
        removePresenter(mPresenter,lifecycle)
    }
}
