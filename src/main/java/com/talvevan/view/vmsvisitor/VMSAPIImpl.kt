/*
 * Forwards each visitor and invite operation to the VMSAPI.Restful client, which is built once in
 * the constructor. Each method hands the Observable it gets back to subscribe. subscribe runs the
 * request on the io scheduler and delivers the outcome to the caller's IResultAck on the Android
 * main thread, through a BaseAppApi wrapper. The two delete methods do not send a bare id: they
 * post a JSON body with isHidden set to true for the given id.
 */
package com.talvevan.view.vmsvisitor

import android.content.Context

import com.google.gson.JsonObject
import com.talvevan.R
import com.talvevan.apis.impls.BaseAppApi
import com.talvevan.apis.inf.IResultAck
import com.talvevan.utilitiy.CommonUtils
import com.fenrotor.entities.model.BaseErrorModel

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class VMSAPIImpl(context: Context?) : VMSAPI {

    /**
     * The base domain comes from the release_rest_domain_name string; when context is null, null
     * is passed for both the context and the domain.
     */
    private val mRestful: VMSAPI.Restful = CommonUtils.createRestfulApi(
            context,
            VMSAPI.Restful::class.java,
            context?.resources?.getString(R.string.release_rest_domain_name)
    )

    override fun getVisitorsList(params: HashMap<String, String>, result: IResultAck<List<VisitorsModel>, BaseErrorModel>) {
        val request = mRestful.getVisitorsList(params)
        subscribe(request, result)
    }

    override fun deleteVisitor(visitorId: String, result: IResultAck<List<VisitorsModel>, BaseErrorModel>) {
        val body = JsonObject()
        body.addProperty("isHidden", true)
        val response = mRestful.deleteVisitor(visitorId, body)
        subscribe(response, result)
    }

    override fun getInvitedList(params: HashMap<String, String>, result: IResultAck<List<VisitorInviteModel>, BaseErrorModel>) {
        val response = mRestful.getInvitedList(params)
        subscribe(response, result)
    }

    override fun deleteInvited(visitorPreRegisterId: String, result: IResultAck<List<VisitorsModel>, BaseErrorModel>) {
        val body = JsonObject()
        body.addProperty("isHidden", true)
        val response = mRestful.deleteInvited(visitorPreRegisterId, body)
        subscribe(response, result)
    }

    override fun sendInvites(params: JsonObject, result: IResultAck<List<VisitorsModel>, BaseErrorModel>) {
        val response = mRestful.sendInvites(params)
        subscribe(response, result)
    }

    /**
     * The generic T ties each endpoint's Observable type to the result type of its IResultAck.
     * subscribeOn moves the network work off the caller's thread, and observeOn moves the
     * callbacks to the main thread so result handlers can touch views.
     */
    private fun <T> subscribe(request: Observable<T>, result: IResultAck<T, BaseErrorModel>) {
        val api = BaseAppApi<T>(result)
        request
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(api)
    }
}
