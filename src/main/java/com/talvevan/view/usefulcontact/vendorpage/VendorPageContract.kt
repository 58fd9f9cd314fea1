/*
 * Defines the two sides of the vendor detail screen: the presenter takes a vendor id to load, and
 * the view receives either the loaded VendorModel or an error code with a message.
 */
package com.talvevan.view.usefulcontact.vendorpage

import com.talvevan.view.usefulcontact.vendorpage.vendorpagegallery.model.VendorModel

interface VendorPageContract {

    interface View {
        fun getVendorDetailSuccess(vendorModel: VendorModel)
        fun getVendorDetailFailed(code: Int, msg: String)
    }

    interface Presenter {
        fun getVendorDetail(vendorId: String)
    }
}
