/*
 * Receives the SMS Retriever broadcast and turns it into calls on the listener set through
 * initOTPListener. On success the message text is scanned for a code, and the first match goes to
 * onOTPReceived. On timeout, onOTPTimeOut is called. A broadcast that arrives before a listener is
 * set is ignored, as is one with any other action or status.
 */
package com.talvevan.view.authentication.otp

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import com.google.android.gms.auth.api.phone.SmsRetriever
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Status

class SMSBroadcastReceiver : BroadcastReceiver() {
    private  var otpReceiver: OTPReceiveListener? = null

    fun initOTPListener(receiver: OTPReceiveListener) {
        this.otpReceiver = receiver
    }

    override fun onReceive(context: Context, intent: Intent) {
        if (SmsRetriever.SMS_RETRIEVED_ACTION == intent.action) {
            val extras = intent.extras
            val status = extras!![SmsRetriever.EXTRA_STATUS] as Status
            when (status.statusCode) {

                CommonStatusCodes.SUCCESS -> {
                    val message = extras[SmsRetriever.EXTRA_SMS_MESSAGE] as String
                    otpReceiver?.run {
                        // The OTP is the first 4-digit number in the SMS text
                        val otp = message.split(Regex("[\\s\\p{Punct}]+")).filter { it.matches(Regex("[0-9]+")) }
                            .filter { it.length == 4 }
                        // Words are split on whitespace and punctuation, so a code is found even when
                        // a newline or punctuation follows it.
                        if (otp.isNotEmpty()) {
                            // For the text "Your code: 4821." the split gives Your, code and 4821,
                            // so 4821 is sent, while a 6-digit number would be skipped by the
                            // length filter.
                            onOTPReceived(otp[0])
                        }
                    }
                }

                CommonStatusCodes.TIMEOUT -> {
                    otpReceiver?.onOTPTimeOut()
                }
            }
        }
    }

    interface OTPReceiveListener {
        fun onOTPReceived(otp: String)
        fun onOTPTimeOut()
    }
}
