/*
 * Response shape shared by the privacy-policy and terms-of-service requests.
 */
package com.talvevan.view.activity

data class HtmlModel(
        val id: String,
        val creteDate: String,
        val updateDate: String,
        val keyword: String,
        val value: String
)
