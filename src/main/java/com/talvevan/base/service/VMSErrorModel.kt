/*
 * Pairs an error code with a message; both are nullable and default to null.
 */
package com.talvevan.base.service

data class VMSErrorModel(
    var code: Int? = null,
    var message: String? = null)
