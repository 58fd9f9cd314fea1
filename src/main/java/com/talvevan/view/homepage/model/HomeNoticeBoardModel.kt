/*
 * Notice board entry whose numeric type is 1 for an announcement and 2 for a what's-on item.
 */
package com.talvevan.view.homepage.model

data class HomeNoticeBoardModel(var id: String, var picture: String?, var type: Int,var title: String) {
    val isWhatOn: Boolean get() = type == 2
    val isAnnouncement: Boolean get() = type == 1
}
