/*
 * Activity extension functions: one applies a slide transition pair, and the other makes the
 * status bar see-through with the content laid out beneath it.
 */
@file:JvmName("AppBaseActivityKt")

package com.talvevan.base

import android.app.Activity
import android.graphics.Color
import android.os.Build
import android.view.View
import android.view.WindowManager
import com.talvevan.R
import com.talvevan.utilitiy.CommonUtils

fun Activity.UseLeftRightAnim() {
    // Only affects the transition of a startActivity or finish call made just before it.
    overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
}

fun Activity.customStatusBar() {
    //设置透明状态栏
    CommonUtils.setWindowFlag(this, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, true);
    //内容延伸到状态栏下方
    val window = this.window;
    val decorView = window.getDecorView();
    val option = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
    decorView.setSystemUiVisibility(option);
    // On Lollipop and later, the translucent flag set above is cleared again and a transparent
    // status bar colour is used instead; older versions keep the translucent flag.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        CommonUtils.setWindowFlag(this, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, false);
        window.setStatusBarColor(Color.TRANSPARENT);
    }
}
