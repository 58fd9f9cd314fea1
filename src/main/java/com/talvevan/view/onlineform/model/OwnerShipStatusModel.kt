/*
 * Represents an ownership status option; as a PopUpModel, it shows its name in pop-up lists.
 */
package com.talvevan.view.onlineform.model

import com.talvevan.view.customview.smarttextview.spinner.PopUpModel
import com.fenrotor.entities.model.BaseModel

data class OwnerShipStatusModel(
    val type :String,
    val name:String
):BaseModel(),
    PopUpModel {
    override fun getDisplay(): String {
        return name
    }

}
