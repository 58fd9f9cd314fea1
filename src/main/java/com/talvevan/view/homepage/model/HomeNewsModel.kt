/*
 * Holds one news item as a mutable data class with audit dates, deleted and enabled flags, and
 * article text fields.
 */
package com.talvevan.view.homepage.model

data class HomeNewsModel(
    var id:String,
    var createdDate:String,
    var updatedDate:String,
    var isDeleted: Boolean,
    var isEnable: Boolean,
    var title:String,
    var source:String,
    var author:String,
    var thumbnail:String,
    var description:String,
    var content:String
)
