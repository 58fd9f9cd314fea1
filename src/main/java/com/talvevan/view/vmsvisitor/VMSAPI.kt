/*
 * Declares the visitor-log and pre-registration endpoints in two forms. Restful holds the Retrofit
 * definitions, which return RxJava Observables. The outer interface offers the same operations
 * with an IResultAck callback that receives either a result list or a BaseErrorModel.
 * VMSAPIControllerImpl uses the callback form through VMSAPIImpl.
 */
package com.talvevan.view.vmsvisitor

import com.google.gson.JsonObject
import com.talvevan.apis.inf.IResultAck
import com.fenrotor.entities.model.BaseErrorModel

import io.reactivex.Observable

import java.util.HashMap

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.QueryMap

interface VMSAPI {
   interface Restful {
      /**
       * Each map entry becomes one query-string pair.
       */
      @GET("vms-visitor-log")
      fun getVisitorsList(@QueryMap params : HashMap<String, String>): Observable<List<VisitorsModel>>

      /**
       * Deletion is a PUT on the hidden sub-path with a JSON body, not an HTTP DELETE; visitorId
       * fills the path segment.
       */
      @PUT("vms-visitor-log/{visitorId}/hidden")
      fun deleteVisitor(@Path("visitorId") visitorId : String, @Body body: JsonObject): Observable<List<VisitorsModel>>

      @GET("vms-visitor-preregister/talvevan-app")
      fun getInvitedList(@QueryMap params:  HashMap<String, String>): Observable<List<VisitorInviteModel>>



      @POST("vms-visitor-preregister/talvevan-app")
      fun sendInvites(@Body params: JsonObject): Observable<List<VisitorsModel>>

      @PUT("vms-visitor-preregister/talvevan-app/{visitorPreRegisterId}/hidden")
      fun deleteInvited(@Path("visitorPreRegisterId") visitorPreRegisterId: String, @Body body: JsonObject): Observable<List<VisitorsModel>>
   }

   /**
    * The callback forms take only identifiers and query maps; no body for the Restful PUT calls is
    * passed in through them.
    */
   fun getVisitorsList(params: HashMap<String, String>, result: IResultAck<List<VisitorsModel>, BaseErrorModel>)

   fun deleteVisitor(visitorId: String, result: IResultAck<List<VisitorsModel>, BaseErrorModel>)

   fun getInvitedList(params: HashMap<String, String>, result: IResultAck<List<VisitorInviteModel>, BaseErrorModel>)

   fun sendInvites(params: JsonObject, result: IResultAck<List<VisitorsModel>, BaseErrorModel>)

   fun deleteInvited(visitorPreRegisterId: String, result: IResultAck<List<VisitorsModel>, BaseErrorModel>)
}
