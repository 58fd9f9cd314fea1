package com.talvevan.view.thirdpartyaffiliate

/**
 * Told which of the dialog's two affiliate buttons (1 or 2) was pressed, so the click can be
 * reported by e-mail.
 */
interface IThirdPartyAffiliateListener {
    fun sendEmail(buttonNumber: Int)
}
