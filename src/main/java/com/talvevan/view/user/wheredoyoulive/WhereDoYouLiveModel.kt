/*
 * One condo search result, holding its id and name.
 */
package com.talvevan.view.user.wheredoyoulive

data class WhereDoYouLiveModel(
    var id: String,
    var name: String
)
