package com.talvevan.view.social

/**
 * A social tab page that can drop its search text, filters and scroll position when the host asks.
 */
interface ICanResetState {
    fun resetState()
}
