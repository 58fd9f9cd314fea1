/*
 * Loads a URL into the ImageView through Glide, caching both the original and the transformed
 * image on disk. A null or blank URL leaves the view as it is.
 */
package com.talvevan.extensions

import android.widget.ImageView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy

fun ImageView.loadFromUrl(url: String?) {
    if (url.isNullOrBlank()) return
    Glide.with(context)
            .load(url)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .into(this)
}

@JvmName("loadFromUrlOf")
fun loadFromUrl(imageView: ImageView, url: String?) = imageView.loadFromUrl(url)
