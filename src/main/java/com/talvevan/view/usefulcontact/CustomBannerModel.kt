/*
 * Holds a custom banner's id, name and condo id as one immutable value.
 */
package com.talvevan.view.usefulcontact

data class CustomBannerModel(
    val id: String,
    val name: String,
    val condoId: String)
