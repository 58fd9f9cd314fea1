/*
 * An immutable visitor record extending BaseModel, holding contact, company, vehicle, signature,
 * time-in and time-out, unit and block placement, and VMS category and subcategory.
 */
package com.talvevan.view.vmsvisitor

import com.talvevan.entities.models.BlockModel
import com.talvevan.entities.models.UnitModel
import com.fenrotor.entities.model.BaseModel

data class VisitorsModel(
        val name: String?,
        val phone: String?,
        val companyName: String?,
        val vehicleNumber: String?,
        val signatureUrl: String?,
        val timeIn: String?,
        val timeOut: String?,
        val unitId: String?,
        val blockId: String?,
        val unit: UnitModel?,
        val block: BlockModel,
        val vmsCategory: VMSCategory?,
        val vmsSubCategory: VMSSubCategory?
)  : BaseModel()
