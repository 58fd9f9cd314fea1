/*
 * Lists the visitor operations a screen can request and the integer message codes that report
 * their outcome.
 */
package com.talvevan.view.vmsvisitor

import com.google.gson.JsonObject
import com.talvevan.controller.inf.IMyBaseController

import java.util.HashMap

interface VMSAPIController : IMyBaseController {
   fun getVisitorsList(params: HashMap<String, String>)
   fun deleteVisitors(visitorId: String)
   fun getInvitedList(params: HashMap<String, String>)
   fun deleteInvited(visitorPreRegisterId: String)
   fun postCreateInvite(params: JsonObject)
   /**
    * Codes come in threes per operation: the request code, then SUCCESSED, then FAILED, with
    * NO_INTERNET at 0. VMSAPIControllerImpl sends NO_INTERNET and the SUCCESSED and FAILED codes.
    */
   companion object {
      const val NO_INTERNET = 0
      const val GET_VISITOS_LIST = 1
      const val GET_VISITOR_LIST_SUCCESSED = 2
      const val GET_VISITOR_LIST_FAILED= 3
      const val GET_INVITED_LIST = 4
      const val GET_INVITED_LIST_SUCCESSED = 5
      const val GET_INVITED_LIST_FAILED = 6
      const val POST_CREATE_INVITE = 7
      const val POST_CREATE_INVITE_SUCCESSED = 8
      const val POST_CREATE_INVITE_FAILED = 9
      const val DELETE_VISITOR = 10
      const val DELETE_VISITOR_SUCCESSED = 11
      const val DELETE_VISITOR_FAILED = 12
      const val DELETE_INVITED = 13
      const val DELETE_INVITED_SUCCESSED = 14
      const val DELETE_INVITED_FAILED = 15
   }
}
