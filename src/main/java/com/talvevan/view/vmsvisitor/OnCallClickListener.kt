/*
 * Single-method callback that hands a nullable phone string to whoever implements it.
 */
package com.talvevan.view.vmsvisitor

interface OnCallClickListener {
    fun onCall(phone: String?)
}
