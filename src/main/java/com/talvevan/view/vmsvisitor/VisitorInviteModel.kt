/*
 * Holds one visitor invitation as strings: title, visitor name, ETA, phone, time in and out,
 * category id and user id, on top of BaseModel.
 */
package com.talvevan.view.vmsvisitor

import com.fenrotor.entities.model.BaseModel

data class VisitorInviteModel(val invitationTitle: String,
                              val name: String,
                              val eta: String,
                              val phone: String,
                              val timeIn: String,
                              val timeOut: String,
                              val vmsCategoryId: String,
                              val userId: String): BaseModel() {

    companion object
}
