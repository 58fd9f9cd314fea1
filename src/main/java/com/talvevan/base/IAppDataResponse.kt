/*
 * Callback contract delivering either a typed result or an error code with a message.
 */
package com.talvevan.base

interface IAppDataResponse<T> {
    fun onSuccess(result: T)
    fun onFailed(errorCode: Int, msg: String)
}
