/*
 * Callbacks that report an attachment list becoming empty or an item being removed.
 */
package com.talvevan.view.onlineform.common

interface OnItemEmptyListener {
    fun onEmpty()
    fun onRemoveItem(item : AttachmentModel?)
}
