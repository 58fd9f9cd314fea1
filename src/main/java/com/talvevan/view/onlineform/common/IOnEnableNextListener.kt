package com.talvevan.view.onlineform.common

/**
 * Implemented by the online-form flow host; a step fragment calls it to enable or disable the Next
 * button.
 */
interface IOnEnableNextListener {
    fun onEnableNext(enable: Boolean)
}
