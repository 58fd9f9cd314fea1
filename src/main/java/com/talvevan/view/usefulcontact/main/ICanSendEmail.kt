/*
 * Callback, taking an id string, that BannerGroupAdapter forwards into each BannerAdapter.
 */
package com.talvevan.view.usefulcontact.main

interface ICanSendEmail {
    fun doSendEmail(id: String)
}
