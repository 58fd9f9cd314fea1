/*
 * Describes one home-page category by a string type key, an optional title and an Int image value.
 */
package com.talvevan.view.homepage.models

data class CategoryModel(
        val type: String,
        val title: String?,
        val image: Int) {

    /**
     * String keys for the type field, for example FORMS is "forms"; they are plain vals rather
     * than const.
     */
    object Type {
        val FACILITY = "facility"
        val NOTICE_BOARD = "notice_board"
        val FORMS = "forms"
        val PAYMENT = "payment"
        val PROPERTY = "property"
        val DOCUMENT = "document"
        val NEIGHBOURS = "neighbours"
        val CONTACTS = "contacts"
    }

}
