/*
 * Turns each visitor request into a network-guarded VMSAPI call and reports the outcome as a
 * message code. Every public method first runs checkNetwork; if that passes, it makes the matching
 * VMSAPI call. The callback for that call hands the error data to handleRestfulError and sends the
 * FAILED code with a null payload when an error is present. Otherwise it sends the SUCCESSED code
 * with the returned list. The codes come from VMSAPIController and go out through notifyMessage
 * from MyBaseController.
 */
package com.talvevan.view.vmsvisitor

import android.app.Activity
import android.content.Context

import com.google.gson.JsonObject
import com.talvevan.R
import com.talvevan.apis.inf.IResultAck
import com.talvevan.controller.impls.MyBaseController
import com.talvevan.utilitiy.CommonUtils
import com.talvevan.utilitiy.DialogUtils
import com.fenrotor.entities.model.BaseErrorModel

import java.util.HashMap

class VMSAPIControllerImpl(context: Context?) : MyBaseController(context), VMSAPIController {
   private val mContext: Context? = context
   /**
    * Built from the same context; all five operations go through this one instance.
    */
   private val mApi : VMSAPI = VMSAPIImpl(mContext)

   /**
    * Returns true only for an Activity context that has a connection. A disconnected Activity gets
    * an alert and a NO_INTERNET message. A null or non-Activity context returns false with
    * neither, so the caller's request is skipped without notice.
    */
   private fun checkNetwork(): Boolean {
      if (mContext is Activity)
      {
         if (CommonUtils.checkInternetIsConnected(mContext))
         {
            return true
         }
         else
         {
            // The Activity smart cast lets the context show a dialog here.
            DialogUtils.showCustomAlertOk(mContext, "", mContext.getString(R.string.network_not_available))
            notifyMessage(VMSAPIController.NO_INTERNET, 0, 0, null)
         }
      }
      return false
   }

   override fun getVisitorsList(params: HashMap<String, String>) {
      if (checkNetwork())
         mApi.getVisitorsList(params, object : IResultAck<List<VisitorsModel>, BaseErrorModel>{
            override fun onResult(success: List<VisitorsModel>?, error: BaseErrorModel?) {
               // The error takes precedence: if it is set, the list is ignored. If both are null,
               // the SUCCESSED message carries a null payload.
               if (error != null)
               {
                  // The error data goes to the base controller before listeners hear about the
                  // failure.
                  handleRestfulError(error.getData())
                  notifyMessage(VMSAPIController.GET_VISITOR_LIST_FAILED, 0, 0, null)
               }
               else
               {
                  notifyMessage(VMSAPIController.GET_VISITOR_LIST_SUCCESSED, 0, 0, success)
               }
            }
         })
   }

   override fun deleteVisitors(visitorId: String) {
      if (checkNetwork())
         // Only the id is passed, and the list returned by the call is forwarded as the payload.
         mApi.deleteVisitor(visitorId, object : IResultAck<List<VisitorsModel>, BaseErrorModel>{
            override fun onResult(success: List<VisitorsModel>?, error: BaseErrorModel?) {
               if (error != null)
               {
                  handleRestfulError(error.getData())
                  notifyMessage(VMSAPIController.DELETE_VISITOR_FAILED, 0, 0, null)
               }
               else
               {
                  notifyMessage(VMSAPIController.DELETE_VISITOR_SUCCESSED, 0, 0, success)
               }
            }
         })
   }

   override fun getInvitedList(params: HashMap<String, String>) {
      if (checkNetwork())
         // Same pattern as the visitor list, but the payload is a list of VisitorInviteModel.
         mApi.getInvitedList(params, object : IResultAck<List<VisitorInviteModel>, BaseErrorModel>{
            override fun onResult(success: List<VisitorInviteModel>?, error: BaseErrorModel?) {
               if (error != null)
               {
                  handleRestfulError(error.getData())
                  notifyMessage(VMSAPIController.GET_INVITED_LIST_FAILED, 0, 0, null)
               }
               else
               {
                  notifyMessage(VMSAPIController.GET_INVITED_LIST_SUCCESSED, 0, 0, success)
               }
            }
         })

   }

   override fun deleteInvited(visitorPreRegisterId: String) {
      if (checkNetwork())
         mApi.deleteInvited(visitorPreRegisterId, object : IResultAck<List<VisitorsModel>, BaseErrorModel>{
            override fun onResult(success: List<VisitorsModel>?, error: BaseErrorModel?) {
               if (error != null)
               {
                  handleRestfulError(error.getData())
                  notifyMessage(VMSAPIController.DELETE_INVITED_FAILED, 0, 0, null)
               }
               else
               {
                  notifyMessage(VMSAPIController.DELETE_INVITED_SUCCESSED, 0, 0, success)
               }
            }
         })
   }

   override fun postCreateInvite(params: JsonObject) {
      if (checkNetwork())
         // The JSON built by the caller is posted unchanged.
         mApi.sendInvites(params, object : IResultAck<List<VisitorsModel>, BaseErrorModel>{
            override fun onResult(success: List<VisitorsModel>?, error: BaseErrorModel?) {
               if (error != null)
               {
                  handleRestfulError(error.getData())
                  notifyMessage(VMSAPIController.POST_CREATE_INVITE_FAILED, 0, 0, null)
               }
               else
               {
                  notifyMessage(VMSAPIController.POST_CREATE_INVITE_SUCCESSED, 0, 0, success)
               }
            }
         })
   }
}
