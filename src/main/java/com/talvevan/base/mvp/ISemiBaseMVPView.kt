package com.talvevan.base.mvp

import android.arch.lifecycle.Lifecycle
import android.arch.lifecycle.LifecycleObserver

/**
 * A screen that owns a presenter. The screen registers the presenter on its lifecycle, so a
 * presenter that observes it (ASemiMVPPresenter) learns when the screen is destroyed.
 */
interface ISemiBaseMVPView<P> {

    var mPresenter: P

    fun addPresenter(presenter: P?, lifecycle: Lifecycle) {
        if (presenter is LifecycleObserver) {
            lifecycle.addObserver(presenter)
        }
    }

    /**
     * Unregisters the presenter. If the destroy event has not reached it (its view is still set),
     * it is told now, so its requests never outlive the screen.
     */
    fun removePresenter(presenter: P?, lifecycle: Lifecycle) {
        if (presenter is LifecycleObserver) {
            lifecycle.removeObserver(presenter)
        }
        if (presenter is ASemiMVPPresenter<*> && presenter.view != null) {
            presenter.onViewDestroyed()
        }
    }
}
