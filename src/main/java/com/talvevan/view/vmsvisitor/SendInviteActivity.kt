/*
 * Builds a screen for composing a guest invitation: a title, a special message, a date, a time and
 * a list of people rows, all held by SendInviteLayoutAdapter. The adapter reports edits back
 * through the ICanHandleDataChanged callbacks and a TextWatcher, and each edit re-checks whether
 * the send button should be enabled. Date and time come from DatePickerDialogHelper and are kept
 * in fields here. Picking a contact runs from a permission check to the system contact picker to
 * onActivityResult, which fills the row stored in mCurrentPickItem. Sending validates the rows,
 * asks for confirmation in SendInviteDialogFragment, posts a JSON request through the controller,
 * and handles the result in mHandleAPIResponse.
 */
package com.talvevan.view.vmsvisitor

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Handler
import android.provider.ContactsContract
import android.support.v4.app.ActivityCompat
import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.FrameLayout
import android.widget.RelativeLayout

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.talvevan.R
import com.talvevan.dialogs.OnOkButtonListener
import com.talvevan.events.EventCode
import com.talvevan.events.EventDispatcher
import com.talvevan.utilitiy.CommonUtils
import com.talvevan.utilitiy.DateUtils
import com.talvevan.utilitiy.KeyboardUtils
import com.talvevan.view.customview.smarttextview.textview.StateTextView
import com.talvevan.view.onlineform.common.DatePickerDialogHelper
import com.fenrotor.activities.BaseFragmentActivity

import java.util.Calendar
import java.util.Date

import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEventListener

class SendInviteActivity : BaseFragmentActivity(), View.OnClickListener, SendInviteLayoutAdapter.ICanHandleDataChanged {

    override fun onDateClick(v: View) {
        pickDate()
    }

    override fun onTimeClick(v: View) {
        pickTime()
    }

    override fun onInviteDataChanged() {
    }

    /**
     * The adapter calls this on any content change, so the send button state follows every edit.
     */
    override fun onDataChanged() {
        enableButtonSend()
    }

    override fun onTitleChanged(s: String) {
    }

    private var mSelectedDate: Date? = null
    /**
     * Hour and minute stay -1 until a time is picked, and enableButtonSend treats -1 as not set.
     */
    private var mSelectedHourOfDay: Int = -1
    private var mSelectedMinute: Int = -1
    /**
     * Row index whose contact is being picked. The pick-contact listener sets it, and
     * onActivityResult reads it. It is reset to -1 after any activity result or when the
     * permission is denied.
     */
    internal var mCurrentPickItem: Int = -1

    private val mController:VMSAPIController by lazy {
        VMSAPIControllerImpl(this)
    }

    /**
     * Being lazy, the adapter is built on first use in onCreate, by which point
     * onInputNameTextChange further down has already been initialized.
     */
    private val mLayoutAdapter: SendInviteLayoutAdapter by lazy {
        SendInviteLayoutAdapter(onInputNameTextChange, this, object : InputPeopleAdapter.OnPickContactListener{
            override fun onPickContact(position: Int) {
                KeyboardUtils.forceCloseKeyboard(currentFocus)
                mCurrentPickItem = position
                requestPermission()
            }
        })
    }
    /**
     * Every message hides the loading bar. Only a successful create posts the refresh event and
     * closes the screen, so any other result leaves the form open for another try. Returning false
     * lets the Handler's own handleMessage run as well.
     */
    private val mHandleAPIResponse = Handler.Callback {
        message ->
        when (message?.what) {
            VMSAPIController.POST_CREATE_INVITE_SUCCESSED -> {
                EventDispatcher.getInstance().post(EventCode.VMS_TAB_INVITED_REFRESH_SEARCH)
                finish()
            }
        }
        showHideLoadingBar(false)
        false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The Handler is created in onCreate, so it is bound to the main looper and the callback
        // can touch views.
        mController.addHandler(Handler(mHandleAPIResponse))
        setContentView(R.layout.activity_send_invite)
        findViewById<RelativeLayout>(R.id.loadingBar).apply {
            CommonUtils.createScreenLoadingTopBar(this@SendInviteActivity, this)
        }
        findViewById<FrameLayout>(R.id.sendInvite_back).setOnClickListener(this)
        findViewById<StateTextView>(R.id.sendInvite_send).setOnClickListener(this)
        CommonUtils.loadUserAvatar(findViewById(R.id.sendInvite_avatar))
        initListener()
        findViewById<RecyclerView>(R.id.sendInvite_content).apply {
            adapter = mLayoutAdapter
        }

    }

    private fun initListener() {
        // The send button is hidden while the soft keyboard is open and shown again when it
        // closes.
        KeyboardVisibilityEvent.setEventListener(this, object : KeyboardVisibilityEventListener {
            override fun onVisibilityChanged(isOpen: Boolean) {
                findViewById<StateTextView>(R.id.sendInvite_send).visibility = if (isOpen) View.GONE else View.VISIBLE
            }
        })
    }

    /**
     * Example: title "Party", a picked date, 14:30, and one row with both name and phone enable
     * the button; clearing the title or leaving every row incomplete disables it.
     */
    internal fun enableButtonSend() {
        findViewById<StateTextView>(R.id.sendInvite_send).isEnabled =
                mLayoutAdapter.title.isNotEmpty() &&
                        mSelectedDate != null &&
                        mSelectedHourOfDay > -1 &&
                        mSelectedMinute > -1 &&
                        checkValidPeopleInput()
    }

    /**
     * Returns true as soon as one row has both a non-empty name and a non-empty phone. An empty
     * list, or one where every row is incomplete, gives false.
     */
    private fun checkValidPeopleInput():Boolean {
        for (people in mLayoutAdapter.invitePeoples) {
            val name = people.get("name")?.asString
           if (name.isNullOrEmpty()) continue
            val phone = people.get("phone")?.asString
            if (phone.isNullOrEmpty()) continue
            return true
        }
        return false
    }

    override fun onClick(v: View?) {
        KeyboardUtils.forceCloseKeyboard(currentFocus)
        when (v?.id) {
            com.pontiacland.R.id.sendInvite_pickTime -> {
                pickTime()
            }
            com.pontiacland.R.id.sendInvite_pickDate -> {
                pickDate()
            }
            com.pontiacland.R.id.sendInvite_back -> {
                onBackPressed()
            }
            com.pontiacland.R.id.sendInvite_send -> {
                // Rows that are only half filled block sending and get a hint. Fully empty rows
                // are ignored here.
                if (isValidatePeople()) {
                    SendInviteDialogFragment.showDialog(supportFragmentManager, object: OnOkButtonListener {
                        override fun onOkButton() {
                            showHideLoadingBar(true)
                            mController.postCreateInvite(getRequestModel())
                        }
                    })
                }
            }
        }
    }

    /**
     * The category is always "Guest". The eta is an empty string if no date was picked.
     */
    private fun getRequestModel():JsonObject {
        val jsonObjectRequest = JsonObject()
        jsonObjectRequest.addProperty("vmsCategoryId", "Guest")
        jsonObjectRequest.addProperty("eta", getDateTimeInvite())
        jsonObjectRequest.addProperty("invitationTitle", mLayoutAdapter.title)
        jsonObjectRequest.addProperty("specialMessage", mLayoutAdapter.specialMessage)
        jsonObjectRequest.add("arrayGuests", getPeopleInvite())
        return jsonObjectRequest
    }

    /**
     * Combines the picked day with the picked hour and minute, then converts the result to UTC.
     * Example: a date on the 5th with 14 and 30 becomes 14:30 on the 5th; seconds keep whatever
     * the picked Date held.
     */
    private fun getDateTimeInvite():String = mSelectedDate?.let {
        val calendar: Calendar = Calendar.getInstance()
        calendar.time = it
        calendar.set(Calendar.HOUR_OF_DAY, mSelectedHourOfDay)
        calendar.set(Calendar.MINUTE, mSelectedMinute)
        DateUtils.convertDateToUTCString(calendar.time, null)[0]
    } ?: ""

    /**
     * Uses the same row filter as checkValidPeopleInput. The row objects themselves are added, so
     * any extra property on a row, such as a nameHint or phoneHint set earlier, is sent as well.
     */
    private fun getPeopleInvite():JsonArray {
        val arrayGuests = JsonArray()
        for (people in mLayoutAdapter.invitePeoples) {
            val name = people.get("name")?.asString
            if (name.isNullOrEmpty()) continue
            val phone = people.get("phone")?.asString
            if (phone.isNullOrEmpty()) continue
            arrayGuests.add(people)
        }
        return arrayGuests
    }

    /**
     * Adds a nameHint or phoneHint property to each row missing exactly one field and redraws that
     * row. Example: rows [{name:"A", phone:""}, {}] give row 0 a phoneHint and return false, while
     * row 1 is skipped.
     */
    private fun isValidatePeople():Boolean {
        var result = true
        var index = -1
        for (people in mLayoutAdapter.invitePeoples) {
            // The index is incremented before any check, so it matches the row position passed to
            // notifyItemChanged.
            index++
            if (people.get("name")?.asString.isNullOrEmpty() && people.get("phone")?.asString.isNullOrEmpty()) {
                // rows with neither name nor phone are skipped
            }else {

                if (people.get("name")?.asString.isNullOrEmpty()) {
                    people.addProperty("nameHint", "insert name")
                    mLayoutAdapter.mAdapter.notifyItemChanged(index)
                    result = false
                }
                if (people.get("phone")?.asString.isNullOrEmpty()) {
                    people.addProperty("phoneHint", "insert phone number")
                    mLayoutAdapter.mAdapter.notifyItemChanged(index)
                    result = false
                }

            }
        }
        return result
    }

    private val onInputNameTextChange = object : TextWatcher{
        override fun afterTextChanged(s: Editable?) {
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        // Only onTextChanged reacts, re-evaluating the send button on every keystroke.
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            enableButtonSend()
        }
    }

    private fun pickDate() {
        KeyboardUtils.forceCloseKeyboard(currentFocus)
        // The current dateString is passed in as the initial value. The callback stores both the
        // Date, used for the request, and the formatted text, shown by the adapter.
        DatePickerDialogHelper.showDatePicker(this, mLayoutAdapter.dateString, "dd MMM yy", null, Calendar.getInstance().time, object: DatePickerDialogHelper.DatePickerCallback{
            override fun onDateCallback(dateOfFormat: String, dateOfDate: Date) {
                mSelectedDate = dateOfDate
                mLayoutAdapter.dateString = dateOfFormat
                enableButtonSend()
            }

        })
    }

    private fun pickTime() {
        KeyboardUtils.forceCloseKeyboard(currentFocus)
        // The callback stores hour and minute separately from the display text. getDateTimeInvite
        // merges them into the date only at send time.
        DatePickerDialogHelper.showTimePicker(this, mLayoutAdapter.timeString, object : DatePickerDialogHelper.TimePickerCallback{
            override fun onTimeCallback(timeOfFormat: String, hourOfDay: Int, minute: Int) {
                mSelectedHourOfDay = hourOfDay
                mSelectedMinute = minute
                mLayoutAdapter.timeString = timeOfFormat
                enableButtonSend()
            }

        })
    }

    private fun pickContacts() {
        val intent = Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI)
        // The result arrives in onActivityResult under REQUEST_PICK_PHONE.
        startActivityForResult(intent, REQUEST_PICK_PHONE)
    }

    /**
     * Reads the picked contact's id, display name and, if it has one, a phone number. It writes
     * them into the row at mCurrentPickItem and then re-checks the send button.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (requestCode == REQUEST_PICK_PHONE) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                val contactUri = data.data

                contentResolver.query(contactUri, null, null, null, null).apply {
                    if (this != null && this.moveToFirst()) {
                        val id = this.getString(this.getColumnIndexOrThrow(ContactsContract.Contacts._ID))
                        val hasNumber = this.getString(this.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER))

                        var num = ""
                        // HAS_PHONE_NUMBER is read as a string and compared with "1" ignoring
                        // case. Any other value leaves num empty.
                        if (hasNumber.equals("1", true)) {
                            // Only the first phone row for the contact id is used.
                            contentResolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", arrayOf(id ?: ""), null).apply {
                                this?.moveToFirst()
                                num = this?.getString(this!!.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)) ?: ""
                                this?.close()
                            }
                        }

                        // The name is read before the contact cursor is closed, because the cursor
                        // cannot be read after close.
                        val name = this.getString(this.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME))
                        this.close()

                        // getItemAt can return null, for example when mCurrentPickItem is -1. In
                        // that case no row changes, but the button state is still refreshed.
                        mLayoutAdapter.mAdapter.getItemAt(mCurrentPickItem)?.let {
                            // remove white space
                            if (num.isNotEmpty()) {
                                // Example: "090 123 4567" becomes "0901234567". Other separators
                                // such as dashes are kept.
                                num = num.replace(" ", "")
                            }
                            it.addProperty("name", name)
                            it.addProperty("phone", num)
                            mLayoutAdapter.mAdapter.notifyItemChanged(mCurrentPickItem)
                        }
                        enableButtonSend()
                    }
                }
            }

        }
        // Runs for every request code, so a stale pick index never carries over to a later result.
        mCurrentPickItem = -1
    }

    /**
     * When the permission is missing, the picker opens later from onRequestPermissionsResult, and
     * only if the user grants it.
     */
    internal fun requestPermission() {

        val permissionStatus = ContextCompat.checkSelfPermission(applicationContext, Manifest.permission.READ_CONTACTS)

        if (permissionStatus != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.READ_CONTACTS), REQUEST_READ_CONTACTS)
        } else {
            pickContacts()
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == REQUEST_READ_CONTACTS) {
            // An empty grantResults array, which occurs when the request is interrupted, is
            // treated as a denial.
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                pickContacts()
            } else {
                mCurrentPickItem = -1
            }
        }
    }

    companion object {
        /**
         * The two codes keep the contact-pick result apart from the permission result.
         */
        private const val REQUEST_PICK_PHONE = 292
        private const val REQUEST_READ_CONTACTS = 293
    }

    fun showHideLoadingBar(isShow: Boolean) {
        if (isShow)
            findViewById<View>(R.id.loadingBar).visibility = View.VISIBLE
        else
            findViewById<View>(R.id.loadingBar).visibility = View.GONE
    }

}
