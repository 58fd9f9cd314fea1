/*
 * Holds one condo document's id, its condo id and register content.
 */
package com.talvevan.entities.models

data class CondoDocumentModel(
    val id: String,
    val condoId: String,
    val registerContent: String,
)
