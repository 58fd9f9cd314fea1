/*
 * Holds one attachment's type code, an optional name and URI, and an optional drawable resource.
 */
package com.talvevan.view.onlineform.common

data class AttachmentModel(val type: Int, val name: String?, val uri: String?, val drawableRes: Int?)
