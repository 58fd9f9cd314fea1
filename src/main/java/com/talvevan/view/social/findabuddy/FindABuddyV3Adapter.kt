/*
 * Binds FindBuddyModel items into list rows showing the author's avatar and first name, title,
 * content, post date, a home or nearby label, a like icon with its count, and an edit or chat
 * icon. Each bind runs four view helpers in turn, then registers the holder itself as click
 * listener on the action frame and the like area. Clicks go to the handler with the holder's
 * current adapter position. The app user and condo IDs given at construction decide which icon and
 * label each row shows.
 */
package com.talvevan.view.social.findabuddy

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.talvevan.R
import com.talvevan.constant.Constants
import com.talvevan.entities.models.FindBuddyModel
import com.talvevan.utilitiy.DateUtils
import com.talvevan.utilitiy.GlideCircleTransform
import com.talvevan.utilitiy.ImageUtils
import com.talvevan.utilitiy.logging.DebugLog
import com.talvevan.view.customview.CustomTextView
import com.talvevan.view.customview.smarttextview.spinner.BaseAdapter

/**
 * The IDs are var, so changing them affects only rows bound afterwards; rows already on screen
 * keep their icons and labels until they are rebound.
 */
class FindABuddyV3Adapter(var appUserID: String, var appCondoID: String, var handler: ICanHandleBuddyItemAction) : BaseAdapter<FindBuddyModel>() {
    private val TAG: String = "FindABuddyV3Adapter"

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // The parent supplies layout params only; attachToRoot false leaves attaching the row to
        // the adapter.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.layout_find_buddy_item, parent, false)
        return ViewHolder(view)
    }

    private fun isMyUserID(userID: String?) : Boolean {
        // Plain equality, so a null userID never matches the non-null appUserID.
        return appUserID == userID
    }

    private fun isMyCondoID(userCondoID: String?) : Boolean {
        // An empty or null condo ID never counts as home, even when appCondoID is also empty.
        return !TextUtils.isEmpty(userCondoID) && appCondoID == userCondoID
    }

    inner class ViewHolder : BaseAdapter.BaseViewHolder<FindBuddyModel>, View.OnClickListener {
        constructor(v: View) : super(v)

        /**
         * Listeners are set again on every bind; one holder serves both views, and onClick tells
         * them apart by view id.
         */
        override fun bindData(data : FindBuddyModel) {
            initViewOfAvatarAndName(data)
            initViewOfTitleAndContent(data)
            initViewOfDateAndLocal(data)
            // The position passed here is stored as a tag on the like area and the action frame.
            initViewOfLikeAndAction(data, adapterPosition)

            itemView.findViewById<FrameLayout>(R.id.flActionEditChat).setOnClickListener(this)
            itemView.findViewById<RelativeLayout>(R.id.rlLike).setOnClickListener(this)
        }

        private fun initViewOfTitleAndContent(findBuddyModel: FindBuddyModel) {
            itemView.findViewById<CustomTextView>(R.id.tvTitle).text = findBuddyModel.title
            itemView.findViewById<CustomTextView>(R.id.tvContent).text = findBuddyModel.content
        }

        /**
         * With a null model or user, the avatar and name are left untouched, so a recycled row
         * keeps the previous item's values.
         */
        private fun initViewOfAvatarAndName(findBuddyModel: FindBuddyModel?) {
            if (findBuddyModel != null && findBuddyModel.user != null) {
                if (!TextUtils.isEmpty(findBuddyModel.user!!.avatarUrl)) {
                    // The URL is passed through ImageUtils with the avatar size constants, then
                    // disk-cached and circle-cropped, with the default image on error.
                    Glide.with(itemView.context).load(ImageUtils.getImageBySize(findBuddyModel.user!!.avatarUrl!!, Constants.ImageSize.USER_AVATAR_WIDTH, Constants.ImageSize.USER_AVATAR_HEIGHT))
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .transform(GlideCircleTransform(itemView.context))
                            .error(R.mipmap.image_default)
                            .into(itemView.findViewById<ImageView>(R.id.imgAvatar))
                } else {
                    // With no URL, the default image still goes through the circle transform, so
                    // its shape matches real avatars.
                    Glide.with(itemView.context).load(R.mipmap.image_default)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .transform(GlideCircleTransform(itemView.context))
                            .error(R.mipmap.image_default)
                            .into(itemView.findViewById<ImageView>(R.id.imgAvatar))
                }
                itemView.findViewById<CustomTextView>(R.id.tvFirstName).text = findBuddyModel.user!!.firstName
            }
        }

        private fun initViewOfDateAndLocal(findBuddyModel: FindBuddyModel) {
            val dateText = DateUtils.convertTimeServerToClient(findBuddyModel.datePost)
            itemView.findViewById<CustomTextView>(R.id.tvDatePost).text = dateText
            // Compares the item's condo ID, not the author's, against the app condo ID.
            if (isMyCondoID(findBuddyModel.condoId)) {
                itemView.findViewById<CustomTextView>(R.id.tvLocal).text = "@home"
            } else {
                itemView.findViewById<CustomTextView>(R.id.tvLocal).text = "@nearby"
            }
        }

        private fun initViewOfLikeAndAction(findBuddyModel: FindBuddyModel, position: Int) {
            itemView.findViewById<RelativeLayout>(R.id.rlLike).tag = position

            // A null like flag shows the same icon as a post that is not liked.
            if (findBuddyModel.isLike == true) {
                Glide.with(itemView.context)
                        .load(R.mipmap.icon_favorite_on)
                        .into(itemView.findViewById<ImageView>(R.id.ivLike))
            } else {
                Glide.with(itemView.context).load(R.mipmap.icon_favorite_off)
                        .into(itemView.findViewById<ImageView>(R.id.ivLike))
            }

            // A null count becomes a null string, so tvLike is not set and a recycled row keeps
            // the old count; a count of 0 shows "0".
            val numberOfLike = findBuddyModel.numberOfLike?.toString()
            if (!TextUtils.isEmpty(numberOfLike)) {
                itemView.findViewById<CustomTextView>(R.id.tvLike).text = numberOfLike
            }

            // A post with no user, like in the avatar step above, is treated as someone else's.
            val userId = findBuddyModel.user?.id
            DebugLog.v(TAG, "$userId : $appUserID")
            itemView.findViewById<FrameLayout>(R.id.flActionEditChat).tag = position
            if (appUserID != null) {
                // Both icons sit in the same frame, so either one routes to onEditItemClick.
                if (isMyUserID(userId)) {
                    Glide.with(itemView.context).load(R.mipmap.icon_edit)
                            .dontAnimate()
                            .into(itemView.findViewById<ImageView>(R.id.ivActionEditOrChat))
                } else {
                    Glide.with(itemView.context).load(R.mipmap.icon_chat)
                            .dontAnimate()
                            .into(itemView.findViewById<ImageView>(R.id.ivActionEditOrChat))
                }
            }
        }

        /**
         * Reads adapterPosition at click time rather than the tag set at bind time.
         */
        override fun onClick(v: View) {
            if (v.id == com.pontiacland.R.id.flActionEditChat) {
                handler.onEditItemClick(itemView, adapterPosition)
            } else if (v.id == com.pontiacland.R.id.rlLike) {
                handler.onLikeClick(itemView, adapterPosition)
            }
        }
    }

    /**
     * Both callbacks receive the row's root view, not the clicked child view.
     */
    interface ICanHandleBuddyItemAction {
        fun onEditItemClick(view: View, position: Int)
        fun onLikeClick(view: View, position: Int)
    }
}
