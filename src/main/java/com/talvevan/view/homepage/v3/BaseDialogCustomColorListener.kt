/*
 * Base dialog that, on attach, requires its host Context to implement ICanHandleDialogListener and
 * keeps it in mCanHandleDialogListener, so subclasses can call back to the host.
 */
package com.talvevan.view.homepage.v3

import android.content.Context
import com.talvevan.dialogs.BaseDialogCustomColor

@Deprecated(message = "Will be remove")
abstract class BaseDialogCustomColorListener : BaseDialogCustomColor() {

    //ICanHandleDialogListener
    var mCanHandleDialogListener: ICanHandleDialogListener? = null

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        // A null context also fails this check, so attaching without a listener host always
        // throws.
        if (context !is ICanHandleDialogListener) {
            throw RuntimeException(context.toString() + " must implement ICanHandleDialogListener")
        } else {
            mCanHandleDialogListener = context
        }
    }

}
