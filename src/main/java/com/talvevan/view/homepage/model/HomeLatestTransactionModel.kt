/*
 * Holds one latest transaction as a mutable data class with audit dates, status flags, and unit
 * and pricing details.
 */
package com.talvevan.view.homepage.model

/**
 * Size, price and psf appear as both String and Float fields; nothing keeps each pair in step.
 */
data class HomeLatestTransactionModel(
    var id:String,
    var createdDate:String,
    var updatedDate:String,
    var isDeleted: Boolean,
    var isEnable: Boolean,
    var transactionDate:String,
    var block:String,
    var unitNumber:String,
    var size:String,
    var price:String,
    var psf:String,
    var rawSize:Float,
    var rawPrice:Float,
    var rawPsf:Float,
    var type:String,
    var condoId:String
)
