/*
 * Result wrapper whose success depends on code alone: a null code means success, and any code
 * means failure.
 */
package com.talvevan.base.service

data class AppDataResponse<O> constructor(
		val result          : O?          = null,
		var itemCount       : Int         = 0,
		var code            : Int?        = null,
		var message         : String?     = null,
        var paging          : Paging?     = null) {

	/**
	 * Set once at construction, so later changes to code do not update isSuccessful or isFailed.
	 */
	var isSuccessful    = (code == null)
	var isFailed        = !isSuccessful

	fun getCodeNoneNull(): Int {
        val displayCode = code ?: -1
		return displayCode
	}

	fun getMessageNoneNull(): String {
        val messageDisplay = message ?: "Unknown error"
		return messageDisplay
	}

	companion object {
		fun <O> success(result: O): AppDataResponse<O> {
			return AppDataResponse(result)
		}

		fun <O> error(code: Int, message: String): AppDataResponse<O> {
			return AppDataResponse(code = code, message = message)
		}
	}
}
