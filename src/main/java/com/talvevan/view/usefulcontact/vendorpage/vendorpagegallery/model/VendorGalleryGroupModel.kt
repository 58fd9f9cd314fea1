/*
 * Pairs a position with a list of VendorGalleryModel items; both properties are mutable.
 */
package com.talvevan.view.usefulcontact.vendorpage.vendorpagegallery.model

class VendorGalleryGroupModel(var position : Int , var listOriginalModel: List<VendorGalleryModel>)
