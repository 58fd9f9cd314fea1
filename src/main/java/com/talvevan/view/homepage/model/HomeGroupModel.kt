/*
 * Holds one homepage section, where the integer type picks which of the nullable content fields
 * applies. The is-predicates compare type with the Type constants, and isEmpty uses them to check
 * only that one field.
 */
package com.talvevan.view.homepage.model

import com.talvevan.view.usefulcontact.models.UsefulContactBannerGroupModel

data class HomeGroupModel(
        var id: String,
        var condoId: String,
        var name: String?,
        var isDisplayName: Boolean?,
        var type: Int,
        var isEnable: Boolean,
        var position: Int,
        var bannerGroup: UsefulContactBannerGroupModel?,
        var garageSales: List<HomeGarageSaleModel>?,
        var noticeBoards: List<HomeNoticeBoardModel>?,
        var feeds: List<HomeChatterBoxFeedModel>?,
        var latestTransactions: List<HomeLatestTransactionModel>?,
        var news: List<HomeNewsModel>?
) {

    /**
     * Codes matched against type; a type outside 1 to 6 makes every is-predicate false.
     */
    object Type{
        const val NOTICE_BOARD = 1
        const val CHATTER_BOX = 2
        const val GARAGE_SALE = 3
        const val LATEST_TRANSACTION = 4
        const val PROPERTY_NEWS = 5
        const val BANNER_GROUP = 6
    }

    // True when the list matching this group's type is missing or empty
    val isEmpty: Boolean get() {
        // The null-safe call yields null for a missing list, and null != false is true, so missing
        // and empty lists both count as empty.
        if(isNoticeBoard && (noticeBoards?.isEmpty() != false)){
            return true
        }

        if(isChatterBox && (feeds?.isEmpty() != false)){
            return true
        }

        if(isGarageSale && (garageSales?.isEmpty() != false)){
            return true
        }

        if(isLatestTransaction && (latestTransactions?.isEmpty() != false)){
            return true
        }

        if(isPropertyNews && (news?.isEmpty() != false)){
            return true
        }

        // Banners are nested one level deeper, so a null bannerGroup or null banners counts as
        // empty; unknown types reach here and return false.
        return isBannerGroup && (bannerGroup?.banners?.isNotEmpty() != true)
    }

    val isNoticeBoard: Boolean get() = type == Type.NOTICE_BOARD

    val isChatterBox: Boolean get() = type == Type.CHATTER_BOX

    val isGarageSale: Boolean get() = type == Type.GARAGE_SALE

    val isLatestTransaction: Boolean get() = type == Type.LATEST_TRANSACTION

    val isPropertyNews: Boolean get() = type == Type.PROPERTY_NEWS

    val isBannerGroup: Boolean get() = type == Type.BANNER_GROUP

}
