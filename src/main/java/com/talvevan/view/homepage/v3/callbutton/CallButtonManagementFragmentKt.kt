/*
 * Holds state shared by the call-button dialog: host activity, condo and pending button choice.
 */
@file:JvmName("CallButtonManagementFragmentKt")

package com.talvevan.view.homepage.v3.callbutton

import android.app.Activity
import com.talvevan.entities.models.CondoModel

internal var mActivity: Activity? = null
internal var mCondoModel: CondoModel? = null
var clickedButtonType = -1
