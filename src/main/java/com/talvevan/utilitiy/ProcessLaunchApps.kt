/*
 * Opens WhatsApp chats from two kinds of models, VendorActionModel and UsefulContactBannerModel.
 * Each doLaunchWhatAppBy overload checks whether the com.whatsapp package is installed. If it is,
 * the matching launchSingleOrGroupChatWhatsApp builds a group link or a phone link, with an
 * optional pre-filled message. isLinkValidate then filters the link, and launchWhatsApp opens it
 * with a view intent. When the package is missing, the user is sent to its store listing instead.
 */
package com.talvevan.utilitiy

import android.app.Activity
import android.content.Intent
import android.net.Uri
import com.talvevan.view.usefulcontact.models.UsefulContactBannerModel
import com.talvevan.view.usefulcontact.vendorpage.vendorpagegallery.model.VendorActionModel

class ProcessLaunchApps {

    companion object {

        /**
         * Trims the URL and opens it with a view intent. Any app that handles the link may answer,
         * not only WhatsApp.
         */
        fun launchWhatsApp(activity: Activity, url: String) { //"https://wa.me/[whatsapp-cellphone-number]"
            val uri = Uri.parse(url.trim().toString())
            activity.startActivity(Intent(Intent.ACTION_VIEW, uri))
        }

        fun doLaunchWhatAppBy(activity: Activity, vendorModel: VendorActionModel) {
            val installed = CommonUtils.isAppInstalled("com.whatsapp", activity.packageManager)

            if (installed) {
                launchSingleOrGroupChatWhatsApp(vendorModel, activity)

            } else {
                CommonUtils.opensGooglePlayDirectlyByAppID("com.whatsapp", activity)

            }
        }



        fun launchSingleOrGroupChatWhatsApp(mVendorModel: VendorActionModel, activity: Activity) {

            var url: String
            // A non-empty group id takes priority, and the phone number and message are then
            // ignored.
            if (!mVendorModel.whatsappGroupId.isNullOrEmpty()) {
                //"https://chat.whatsapp.com//[whatsapp-group-id]"
                url = "${mVendorModel.whatsappLink}/${mVendorModel.whatsappGroupId}"
            } else {
                //"https://wa.me/[whatsapp-cellphone-number]"
                //?text=+[message]
                url = "${mVendorModel.whatsappLink}/${mVendorModel.whatsappPhoneNumber}"

                mVendorModel.whatsappDefaultMessage?.apply {
                    val mess = "${mVendorModel.whatsappDefaultMessage}"
                    url += "?text=+" + Uri.encode(mess)
                }

            }

            // The base comes from the model, so if whatsappLink contains neither known prefix,
            // nothing opens and no error is shown.
            if (isLinkValidate(url)) {
                launchWhatsApp(activity, url)
            }
        }


        /**
         * A plain substring test on the two known link prefixes, not a full URL parse.
         */
        fun isLinkValidate(url: String): Boolean = url.contains("https://wa.me/") || url.contains("https://chat.whatsapp.com/")


        /**
         * Same install check as the VendorActionModel overload, applied to the banner model.
         */
        fun doLaunchWhatAppBy(activity: Activity, data: UsefulContactBannerModel) {
            val installed = CommonUtils.isAppInstalled("com.whatsapp", activity.packageManager)

            if (installed) {
                launchSingleOrGroupChatWhatsApp(data, activity)

            } else {
                CommonUtils.opensGooglePlayDirectlyByAppID("com.whatsapp", activity)

            }
        }

        fun launchSingleOrGroupChatWhatsApp(data: UsefulContactBannerModel, activity: Activity) {
            var url: String
            if (!data.whatsappGroupId.isNullOrEmpty()) {
                //"https://chat.whatsapp.com//[whatsapp-group-id]"
                url = "https://chat.whatsapp.com/" + "/${data.whatsappGroupId}"
            } else {
                //"https://wa.me/[whatsapp-cellphone-number]"
                //?text=+[message]
                url = "https://wa.me/" + "/${data.whatsappPhoneNumber}"

                data.whatsappDefaultMessage?.apply {
                    val mess = "${data.whatsappDefaultMessage}"
                    url += "?text=+" + Uri.encode(mess)
                }

            }

            if (isLinkValidate(url)) {
                launchWhatsApp(activity, url)
            }
        }
    }
}
