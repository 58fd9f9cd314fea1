/*
 * Loads a vendor's details for the view: getVendorDetail passes the interactor's request for that
 * id to the base class's execute, and the callback forwards either the resulting VendorModel or
 * the error code and message to the matching view method.
 */
package com.talvevan.view.usefulcontact.vendorpage

import com.talvevan.base.AppBasePresenter
import com.talvevan.base.IAppDataResponse
import com.talvevan.view.usefulcontact.api.VendorPageData
import com.talvevan.view.usefulcontact.vendorpage.vendorpagegallery.model.VendorModel

class VendorPagePresenter(var mView: VendorPageContract.View) : AppBasePresenter<VendorPageContract.View>(mView), VendorPageContract.Presenter {
    /**
     * The interactor is resolved on first use and then reused for every later request.
     */
    private val interactor: VendorPageData.Interactor by lazy {
        VendorPageData.Interactor
    }
    override fun getVendorDetail(vendorId: String) {
        execute(interactor.getDetailVendor(vendorId), 0, object : IAppDataResponse<VendorModel> {
            override fun onSuccess(result: VendorModel) {
                mView.getVendorDetailSuccess(result)
            }

            override fun onFailed(errorCode: Int, msg: String) {
                mView?.getVendorDetailFailed(errorCode, msg)
            }
        })
    }

}
