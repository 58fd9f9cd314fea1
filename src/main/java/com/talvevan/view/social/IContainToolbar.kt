/*
 * Declares the toolbar views a social screen exposes: a search field and three icons.
 */
package com.talvevan.view.social

import android.widget.EditText
import android.widget.ImageView

interface IContainToolbar {

  val searchView: EditText

  val iconNewPost: ImageView

  val iconQuestion: ImageView

  val iconLoveFilter: ImageView

}
