/*
 * Holds one listing's fields, with its owner as a nested UserModel, and gets value-based equals,
 * hashCode, copy and toString from being a data class.
 */
package com.talvevan.view.homepage.model

import com.talvevan.entities.models.UserModel

/**
 * Every property is mutable; resolvedDate is the only nullable one, and price and dates stay
 * strings.
 */
data class HomeGarageSaleModel (
    var id: String,
    var createdDate: String,
    var updatedDate: String,
    var isDeleted: Boolean,
    var isEnable: Boolean,
    var title: String,
    var type: String,
    var price: String,
    var content: String,
    var categoryId: String,
    var userId: String,
    var condoId: String,
    var datePost: String,
    var images: List<String>,
    var markResolved: Boolean,
    var resolvedDate: String?,
    var status: String,
    var numberOfLike: Long,
    var isLike: Boolean,
    var user: UserModel
)
