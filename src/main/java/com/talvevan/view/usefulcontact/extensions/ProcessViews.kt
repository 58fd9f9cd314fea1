/*
 * Binds one advertisement banner's title, description, colours and image to the given views and
 * decides whether its card stays shown.
 */
package com.talvevan.view.usefulcontact.extensions

import android.content.Context
import android.graphics.Color
import android.support.v7.widget.CardView
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.talvevan.R
import com.talvevan.utilitiy.CommonUtils
import com.talvevan.utilitiy.GlideProcessLoadDataToView

class ProcessViews {
    companion object {
        fun initDataAdvertise(context: Context, title: String, colorTitle: String, textView1: TextView,
                              description: String, colorDescription: String, textView2: TextView,
                              url: String, imageView: ImageView, banner: ConstraintLayout, colorBanner: String, rootBanner: CardView, isDefault: Boolean){
            textView1.text = title
            // Colours are applied only when CommonUtils.isValidColor accepts them, so
            // Color.parseColor is called only on accepted strings; otherwise the view keeps its
            // current colour.
            if (CommonUtils.isValidColor(colorTitle))
                textView1.setTextColor(Color.parseColor(colorTitle))

            textView2.text = description
            if (CommonUtils.isValidColor(colorDescription))
                textView2.setTextColor(Color.parseColor(colorDescription))

            if (CommonUtils.isValidColor(colorBanner)) {
                banner.setBackgroundColor(Color.parseColor(colorBanner))
            }
            // Both containers are made visible first so a reused card shows again; the checks
            // below can then hide the root, and the later GONE wins.
            rootBanner.visibility = View.VISIBLE
            banner.visibility = View.VISIBLE
            GlideProcessLoadDataToView.setImagesImageViewByStringURL(context, url, imageView)

            // For default entries the default mipmap image is loaded into the same view after the
            // one requested from the URL.
            if (isDefault) {
                GlideProcessLoadDataToView.setDataImageViewByResourceID(context, R.mipmap.image_default, imageView)
                rootBanner.visibility = View.GONE
            }

            if (url == "url_local") rootBanner.visibility = View.GONE
        }
    }
}
