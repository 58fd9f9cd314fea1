/*
 * Describes one group of banners and how it is laid out; each is...Type helper compares the
 * integer type to a constant in Type.
 */
package com.talvevan.view.usefulcontact.models

data class UsefulContactBannerGroupModel(
        var id: String,
        var condoId: String,
        var name: String?,
        var isDisplayName: Boolean?,
        var type: Int,
        var banners: List<UsefulContactBannerModel>?
) {
    fun isJumboType(): Boolean {
        return type == Type.JUMBO
    }

    fun isStandardType(): Boolean {
        return type == Type.STANDARD
    }

    fun isMiniType(): Boolean {
        return type == Type.MINI
    }

    fun isSingleType(): Boolean {
        return type == Type.SINGLE
    }

    fun isHalfSingleType(): Boolean {
        return type == Type.HALF_SINGLE
    }

    fun isMediumSingleType(): Boolean {
        return type == Type.MEDIUM_SINGLE
    }

    /**
     * Only codes 1 to 6 have a helper, so 7 to 10 need a direct comparison, and any other value
     * matches no helper; for example, type 3 makes only isJumboType true.
     */
    object Type {
        const val STANDARD = 1
        const val MINI = 2
        const val JUMBO = 3
        const val SINGLE = 4
        const val HALF_SINGLE = 5
        const val MEDIUM_SINGLE = 6
        const val LARGE_THUMB_WITH_TEXT = 7
        const val LARGE_THUMB_NO_TEXT = 8
        const val SMALL_THUMB_WITH_TEXT = 9
        const val SMALL_THUMB_NO_TEXT = 10
    }
}
