package com.talvevan.base.mvp

import android.arch.lifecycle.Lifecycle
import android.arch.lifecycle.LifecycleObserver
import android.arch.lifecycle.OnLifecycleEvent

/**
 * Base presenter. It holds its view until the view's lifecycle is destroyed; after that view is
 * null, so results that arrive late are dropped by the view?. calls of the subclasses.
 */
abstract class ASemiMVPPresenter<V>(view: V) : LifecycleObserver {

    var view: V? = view
        private set

    /**
     * Called once the screen that registered this presenter is destroyed. Subclasses release
     * their work here and call super.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    open fun onViewDestroyed() {
        view = null
    }
}
