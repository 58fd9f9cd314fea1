/*
 * Immutable event record made of a type string, an optional category id and a creation time, with
 * three named type strings.
 */
package com.talvevan.events

data class EventModel(
   val event: String,
   val categoryId: String?,
   val createdAt: String
) {
   companion object {
      const val TYPE_ACTIVE_CATEGORY = "active_category"
      const val TYPE_INACTIVE_CATEGORY = "inactive_category"
      const val TYPE_UPDATE_PROXY = "update_proxy"
   }
}
