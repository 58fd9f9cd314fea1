/*
 * Immutable subcategory record pairing a name with a vmsCategoryId string.
 */
package com.talvevan.view.vmsvisitor

import com.fenrotor.entities.model.BaseModel

data class VMSSubCategory(
        val name: String,
        val vmsCategoryId: String
) : BaseModel()
