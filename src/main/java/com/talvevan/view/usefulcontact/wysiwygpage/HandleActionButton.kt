/*
 * Turns a tap on an action button into its effect: a confirmation popup, a WhatsApp chat, a web or
 * video link, a phone call, a third-party affiliate dialog, a calendar event, or a jump to a
 * vendor or WYSIWYG page. handleAction picks the first matching kind in a fixed order. Popup kinds
 * wait for the user's "yes" and then run handlePopupOk. Most paths also fire doSendEmail, a
 * mail-info request whose result is ignored. The activity is held only weakly, so each step
 * re-reads it and stops quietly once it is gone.
 */
package com.talvevan.view.usefulcontact.wysiwygpage

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.support.v4.app.FragmentActivity
import android.text.TextUtils
import android.widget.Toast
import com.google.gson.JsonObject
import com.talvevan.R
import com.talvevan.dialogs.OnButtonClickListener
import com.talvevan.dialogs.TitleTwoLineDialogFragment
import com.talvevan.utilitiy.CalendarUtils
import com.talvevan.utilitiy.CommonUtils
import com.talvevan.utilitiy.EventCalendarModel
import com.talvevan.utilitiy.ProcessLaunchApps
import com.talvevan.utilitiy.ProcessRequestAppPermissions
import com.talvevan.video.ProcessVideo
import com.talvevan.view.thirdpartyaffiliate.ButtonModel
import com.talvevan.view.thirdpartyaffiliate.IThirdPartyAffiliateListener
import com.talvevan.view.thirdpartyaffiliate.ThirdPartyAffiliateDialogFragment
import com.talvevan.view.usefulcontact.vendorpage.VendorPageActivity
import com.talvevan.view.usefulcontact.wysiwygpage.models.ActionButtonModel
import com.tbruyelle.rxpermissions2.RxPermissions
import io.reactivex.schedulers.Schedulers
import java.lang.ref.WeakReference

class HandleActionButton(context: FragmentActivity) {
    /**
     * A weak reference lets the activity be collected while a dialog or request is still pending,
     * so every use must check get() for null first.
     */
    private val mContext = WeakReference(context)

    /**
     * The when checks run top to bottom, so a model matching several kinds takes the first one. A
     * popup match wins over every later kind.
     */
    fun handleAction(itemId: String, model: ActionButtonModel, moduleType: String) {
        when {
            model.isPopup(moduleType) -> {
                showPopup(itemId, model, moduleType)
            }
            model.isWhasapp(moduleType) -> {
                // In the vendor module a WhatsApp button asks for confirmation first.
                // handlePopupOk then opens the chat. Other modules open it at once.
                if (model.isVendorModule(moduleType))
                    showPopup(itemId, model, moduleType)
                else {
                    doSendEmail(itemId, moduleType, model)
                    //open whaspp
                    handleOpenWhatsapp(model)
                }
            }
            model.isWebLink(moduleType) -> {
                if (mContext.get() == null) {
                    return
                }

                val _context = mContext.get()!!
                // The link goes to another app if CommonUtils can open it. Otherwise it opens in
                // an in-app web view.
                if (!CommonUtils.isOpenOtherAppFromUrl(_context, model.websiteLink)) {
                    CommonUtils.startNewWebView(_context, model.websiteLink, model.name)
                }

                // Button number 1 is sent only for web links, so the server can tell this click
                // from a plain action.
                doSendEmail(itemId, moduleType, model, 1)
            }
            model.isVideo(moduleType) -> {
                if (mContext.get() == null) {
                    return
                }

                ProcessVideo.playYoutubeVideo(mContext.get()!!, model.videoLink)
                doSendEmail(itemId, moduleType, model)
            }
            model.isCallPhone(moduleType) -> {
                showPopup(itemId, model, moduleType)
            }
            model.isThirdPartyAffiliate(moduleType) -> {
                handleOpenThirdPartyAffiliate(itemId, model, moduleType)
            }
            model.isCalendarEvent(moduleType) -> {
                showPopup(itemId, model, moduleType)
            }
            model.isGotoVendor(moduleType) -> {
                // The mail-info request goes out before the activity check, so it is sent even if
                // the activity has already been collected.
                doSendEmail(itemId, moduleType, model)

                if (mContext.get() == null) {
                    return
                }


                val intent = Intent(mContext.get()!!.applicationContext, VendorPageActivity::class.java)
                // This flag is needed because the activity is started from the application
                // context, not from an activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                intent.putExtra("vendor_id", model.vendorId)
                mContext.get()!!.applicationContext.startActivity(intent)
            }
            model.isGotoWyswyg(moduleType) -> {
                doSendEmail(itemId, moduleType, model)

                if (mContext.get() == null) {
                    return
                }

                val intent =
                    Intent(mContext.get()!!.applicationContext, DetailWYSIWYGPageActivity::class.java)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                intent.putExtra("wysiwygPageId", model.wysiwygPageId)
                mContext.get()!!.applicationContext.startActivity(intent)
            }
        }
    }

    /**
     * Sends a mail-info request, but only for the three module constants; any other moduleType
     * sends nothing. buttonNumber -1 means no buttonNumber property is added, and vendor modules
     * add the model id as vendorActionId. Results are dropped and errors only printed, so a failed
     * request never reaches the UI.
     */
    private fun doSendEmail(itemId: String, moduleType: String, model: ActionButtonModel, buttonNumber: Int = -1) {
        val params = JsonObject()
        if (buttonNumber != -1) {
            params.addProperty("buttonNumber", buttonNumber)
        }

        if (model.isVendorModule(moduleType)) {
            params.addProperty("vendorActionId", model.id)
        }

        val interactor by lazy { ISendMail.Interactor }

        if (moduleType == MODULE_VENDOR) {
            interactor.sendEmailFromVendor(params)
                .observeOn(Schedulers.io())
                .subscribeOn(Schedulers.io())
                .subscribe({}, { it.printStackTrace() })
        } else if (moduleType == MODULE_NEWS) {
            interactor.sendEmailFromNews(itemId, params)
                .observeOn(Schedulers.io())
                .subscribeOn(Schedulers.io())
                .subscribe({}, { it.printStackTrace() })
        } else if (moduleType == MODULE_SUPER_ADMIN_WYSIWYG) {
            interactor.sendEmailFromWysiwyg(itemId, params)
                .observeOn(Schedulers.io())
                .subscribeOn(Schedulers.io())
                .subscribe({}, { it.printStackTrace() })
        }
    }

    /**
     * Shows a yes/no dialog built from the model's confirm texts. Only the right ("yes") button
     * has a listener, so "no" just closes the dialog without sending mail.
     */
    private fun showPopup(itemId: String, model: ActionButtonModel, moduleType: String) {
        if (mContext.get() == null) {
            return
        }

        val titleDialogFragment = TitleTwoLineDialogFragment.Builder()
            .setTitle1(model.confirmTitle1)
            .setTitle2(model.confirmTitle2)
            .setMessage(model.confirmContent)
            .setLeftButtonText(mContext.get()!!.getString(R.string.no))
            .setRightButtonText(mContext.get()!!.getString(R.string.yes))
            .setRightButtonClickListener(object : OnButtonClickListener {
                override fun onButtonClick() {
                    handlePopupOk(itemId, model, moduleType)
                }
            })
            .create()
        titleDialogFragment.show(mContext.get()!!.supportFragmentManager, null)
    }

    /**
     * The mail-info request is sent before the follow-up action for every confirmed popup. The
     * checks here run in a different order than in handleAction, so a vendor popup that is not a
     * call gets the thank-you dialog. A kind that matches none of these checks only sends the
     * mail.
     */
    private fun handlePopupOk(itemId: String, model: ActionButtonModel, moduleType: String) {
        doSendEmail(itemId, moduleType, model)

        if (model.isCallPhone(moduleType)) {
            if (mContext.get() == null) {
                return
            }

            CommonUtils.doCallPhone(mContext.get()!!, model.phoneNumber)
        } else if (model.isVendorModule(moduleType) && model.isPopup(moduleType)) {
            showPopupPageThankYou(model)
        } else if (model.isWhasapp(moduleType)) {
            handleOpenWhatsapp(model)
        } else if (model.isCalendarEvent(moduleType)) {
            addEventToCalendar(model)
        }
    }

    /**
     * Ends the flow with a single OK button and no listener, so confirming it just closes the
     * dialog.
     */
    private fun showPopupPageThankYou(model: ActionButtonModel) {
        if (mContext.get() == null) {
            return
        }

        TitleTwoLineDialogFragment.Builder()
            .setTitle1(model.alertTitle1)
            .setTitle2(model.alertTitle2)
            .setMessage(model.alertContent)
            .setRightButtonText(mContext.get()!!.resources.getString(R.string.ok))
            .create()
            .show(mContext.get()!!.supportFragmentManager, null)
    }

    /**
     * If WhatsApp is missing, the store page is opened instead. The link is built from
     * whatsappLink plus a suffix. With group "G", link "L" becomes "L/G". Without a group, phone
     * "P" and message "hi there" give "L/P?text=+hi%20there".
     */
    private fun handleOpenWhatsapp(model: ActionButtonModel) {
        if (mContext.get() == null) {
            return
        }
        val context = mContext.get()!!

        if (CommonUtils.isWhatsappInstalled(context.packageManager)) {
            var url = model.whatsappLink
            if (!TextUtils.isEmpty(model.whatsappGroupId)) { // Group Chat
                url += "/" + model.whatsappGroupId
            } else { // API
                url += "/" + model.whatsappPhoneNumber
                url += "?text=+" + Uri.encode(model.whatsappDefaultMessage)
            }

            // The link is launched only if ProcessLaunchApps accepts it. Otherwise nothing happens
            // and no message is shown.
            if (ProcessLaunchApps.isLinkValidate(url)) {
                ProcessLaunchApps.launchWhatsApp(context, url)
            }
        } else {
            CommonUtils.openWhatsappOnStore(context)
        }
    }

    /**
     * Builds a dialog with two buttons from the model's first and second sets of button fields.
     * Each tap calls back with its button number, so that number is sent with the mail-info
     * request.
     */
    private fun handleOpenThirdPartyAffiliate(itemId: String, model: ActionButtonModel, moduleType: String) {
        if (mContext.get() == null) {
            return
        }
        val context = mContext.get()!!

        val mButton1 = ButtonModel(model.buttonContent, model.buttonContentColor, model.buttonContentSize, model.buttonColor, model.websiteLink)
        val mButton2 = ButtonModel(model.buttonContent2, model.buttonContentColor2, model.buttonContentSize2, model.buttonColor2, model.websiteLink2)

        val dialog = ThirdPartyAffiliateDialogFragment.Builder()
            .setURLPicture(model.thirdPartyIcon)
            .setTitleScreen(model.name)
            .setButton1(mButton1)
            .setButton2(mButton2)
            .setOnSendEmailListener(object : IThirdPartyAffiliateListener {
                override fun sendEmail(buttonNumber: Int) {
                    doSendEmail(itemId, moduleType, model, buttonNumber)
                }
            })
            .create()

        dialog.show(context.supportFragmentManager, null)
    }

    private fun addEventToCalendar(model: ActionButtonModel) {
        // The event is built from the model before the activity check, and a missing title becomes
        // an empty string.
        val item = EventCalendarModel(model.eventTitle ?: "",
            model.comment.toString(),
            model.venue.toString(),
            model.getEventStartDate(),
            model.getEventEndDate())

        if (mContext.get() == null) {
            return
        }
        val context = mContext.get()!!

        RxPermissions(context)
            .requestEachCombined(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR)
            .subscribe { permission ->
                if (permission.granted) {
                    val isSuccess = CalendarUtils.addEventToCalendar(context.applicationContext, item)
                    val strToastMsg = if (isSuccess) "The event has been saved to your calendar" else "Can not save event"
                    Toast.makeText(context.applicationContext, strToastMsg, Toast.LENGTH_SHORT).show()
                } else {
                    if (!permission.shouldShowRequestPermissionRationale) {
                        // Permission was denied permanently: point the user to the app settings
                        ProcessRequestAppPermissions
                            .askGotoSettingPermission(context, context.getString(R.string.permissions_message_calendar))
                    }
                }
            }
    }

    companion object {
        /**
         * doSendEmail compares moduleType against these values to choose the endpoint.
         */
        const val MODULE_VENDOR = "module_vendor"
        const val MODULE_NEWS = "module_news"
        const val MODULE_SUPER_ADMIN_WYSIWYG = "module_super_admin_wysiwyg"
    }
}
