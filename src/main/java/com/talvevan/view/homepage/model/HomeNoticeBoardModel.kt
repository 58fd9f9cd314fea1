package com.talvevan.view.homepage.model

/**
 * Type 2 means what's on and 1 an announcement; other values are neither.
 */
data class HomeNoticeBoardModel(var id: String, var picture: String?, var type: Int,var title: String) {
    fun isWhatOn(): Boolean = type == 2
    fun isAnnouncement(): Boolean = type == 1
}
