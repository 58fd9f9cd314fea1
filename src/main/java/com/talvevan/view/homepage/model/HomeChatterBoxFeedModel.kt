package com.talvevan.view.homepage.model

import com.talvevan.entities.models.ChatterBoxModel
import com.talvevan.entities.models.UserModel

/**
 * Home feed item for a ChatterBox post.
 */
data class HomeChatterBoxFeedModel(
    var id: String,
    var isDeleted: Boolean,
    var isEnable: Boolean,
    var content: String,
    var type: String,
    var userId: String,
    var condoId: String,
    var user: UserModel?,
    /** Optional influencer profile that takes precedence over [user] as the poster. */
    val influencer: UserModel?,

    var datePost: String,
    var tag: List<String>,
    var isLocked: Boolean,
    var status: Int,
    var images: List<FeedImage>?
) {
    /** An image attached to a feed item. */
    data class FeedImage(
        var feedId: String,
        var imageUrl: String
    )
    
    // Converts to a ChatterBoxModel carrying only id and type
    fun toSimpleChatterBox(): ChatterBoxModel {
        /**
         * Other fields keep the no-arg constructor's values, so content, user, influencer, images,
         * tags and the deleted, locked and status flags are lost; code needing them should read
         * this feed item instead.
         */
        val cb = ChatterBoxModel()
        cb.id = this.id
        cb.type = this.type
        return cb
    }

    /** Prefer influencer profile for post meta if present. */
    val postUser: UserModel? get() = influencer ?: user

    /** True if this item represents sponsored ad card. */
    val isSponsorAds: Boolean get() = type == "SponsorAds"
}
