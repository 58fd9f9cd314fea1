/*
 * Immutable visitor category record holding a name and an xchangePass value.
 */
package com.talvevan.view.vmsvisitor

import com.fenrotor.entities.model.BaseModel

data class VMSCategory(
        val name: String,
        val xchangePass: String
) : BaseModel()
