/*
 * Wraps a nullable banner list, so readers must handle both null and empty.
 */
package com.talvevan.view.usefulcontact.models

data class UsefulContactMainBannerModel(
        var advertiseModel: List<UsefulContactsBannerModel>?
)
