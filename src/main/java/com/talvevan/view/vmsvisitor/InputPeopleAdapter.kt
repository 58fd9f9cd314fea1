/*
 * Binds a list of JsonObject rows, each holding name, phone and their hints, to a numbered pair of
 * edit fields with a pick-contact icon. Text watchers write every edit straight back into the
 * row's JsonObject and then report that row to the optional validate listener. The icon has two
 * roles: while either field has text it clears the row and rebinds it, otherwise it hands the row
 * position to the constructor listener. focusView follows the fields' focus changes across all
 * rows.
 */
package com.talvevan.view.vmsvisitor

import android.support.v7.widget.AppCompatEditText
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.google.gson.JsonObject
import com.talvevan.R
import com.talvevan.view.customview.smarttextview.spinner.BaseAdapter
import com.talvevan.view.customview.smarttextview.textview.StateIconView

class InputPeopleAdapter(var mOnPickContactListener: OnPickContactListener) : BaseAdapter<JsonObject>() {

    interface OnPickContactListener {
        fun onPickContact(position: Int)
    }

    interface OnValidateItemListener {
        fun onValidate(position: Int, item: JsonObject?)
    }

    /**
     * Optional; when null, edits still update the rows but no one is told.
     */
    private var mOnValidateItemListener: OnValidateItemListener? = null

    fun setOnValidateItemListener(onValidateItemListener: OnValidateItemListener?) {
        this.mOnValidateItemListener = onValidateItemListener
    }

    /**
     * Set on both gaining and losing focus, so it holds the last field whose focus changed, not
     * necessarily the one focused now.
     */
    var focusView: View? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<JsonObject> =
            ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.view_send_invite_input, parent, false))

    inner class ViewHolder(itemView: View) : BaseViewHolder<JsonObject>(itemView), View.OnClickListener {
        override fun bindData(data: JsonObject) {

            // Number Order
            itemView.findViewById<TextView>(R.id.viewSendInvite_number).text = (adapterPosition + 1).toString()

            // A missing key makes get return null, so the field or hint is shown empty; the name
            // watcher is attached only below this setText.
            itemView.findViewById<AppCompatEditText>(R.id.viewSendInvite_inputName).setText(data.get("name")?.asString)
            itemView.findViewById<TextView>(R.id.viewSendInvite_inputNameHint).hint = data.get("nameHint")?.asString

            itemView.findViewById<AppCompatEditText>(R.id.viewSendInvite_inputMobile).setText(data.get("phone")?.asString)
            itemView.findViewById<TextView>(R.id.viewSendInvite_inputMobileHint).hint = data.get("phoneHint")?.asString

            // The watchers are property initializers, so they already exist when bindData first
            // runs even though they are declared further down.
            itemView.findViewById<AppCompatEditText>(R.id.viewSendInvite_inputName).addTextChangedListener(mPeopleNameTextWatcher)
            itemView.findViewById<AppCompatEditText>(R.id.viewSendInvite_inputName).onFocusChangeListener = object : View.OnFocusChangeListener {
                override fun onFocusChange(v: View?, hasFocus: Boolean) {
                    focusView = v
                }
            }
            itemView.findViewById<AppCompatEditText>(R.id.viewSendInvite_inputMobile).onFocusChangeListener = object : View.OnFocusChangeListener {
                override fun onFocusChange(v: View?, hasFocus: Boolean) {
                    focusView = v;
                }
            }
            itemView.findViewById<AppCompatEditText>(R.id.viewSendInvite_inputMobile).addTextChangedListener(mPeoplePhoneTextWatcher)

            // Pick-contact button is selected (clear mode) while any field is filled
            itemView.findViewById<StateIconView>(R.id.viewSendInvite_pickContact).setOnClickListener(this@ViewHolder)
            itemView.findViewById<StateIconView>(R.id.viewSendInvite_pickContact).isSelected = (!itemView.findViewById<AppCompatEditText>(R.id.viewSendInvite_inputName).text.isNullOrEmpty()
                    || !itemView.findViewById<AppCompatEditText>(R.id.viewSendInvite_inputMobile).text.isNullOrEmpty())

        }

        // Mirrors the name field into the row; the phone watcher below repeats the same steps for
        // phone, phoneHint and the mobile field.
        private val mPeopleNameTextWatcher = object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                fillValues()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            private fun fillValues() {
                // The row is looked up by the holder's current position, and the ?. calls below
                // skip the row updates when no item comes back.
                val item = getItemAt(adapterPosition)

                // Once the name gets any text the hint is blanked in both view and row and never
                // restored, e.g. typing "A" then deleting it leaves name "" and nameHint "".
                if (itemView.findViewById<AppCompatEditText>(R.id.viewSendInvite_inputName).text.toString().length > 0) {
                    itemView.findViewById<TextView>(R.id.viewSendInvite_inputNameHint).hint = ""

                    item?.addProperty("nameHint", "")
                }
                // addProperty replaces the old value, so the row always holds the field's current
                // text, including "" after deletion.
                item?.addProperty("name", itemView.findViewById<AppCompatEditText>(R.id.viewSendInvite_inputName).text.toString())

                // Recomputed on each edit so the icon flips to clear mode at the first character
                // in either field and back when both are empty.
                itemView.findViewById<StateIconView>(R.id.viewSendInvite_pickContact).isSelected = !itemView.findViewById<AppCompatEditText>(R.id.viewSendInvite_inputName).text.isNullOrEmpty()
                        || !itemView.findViewById<AppCompatEditText>(R.id.viewSendInvite_inputMobile).text.isNullOrEmpty()

                // Reads the item again by position and passes it even when it is null.
                mOnValidateItemListener?.onValidate(adapterPosition, getItemAt(adapterPosition))
            }

        }

        private val mPeoplePhoneTextWatcher = object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                fillValues()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            private fun fillValues() {
                val item = getItemAt(adapterPosition)

                if (itemView.findViewById<AppCompatEditText>(R.id.viewSendInvite_inputMobile).text.toString().length > 0) {
                    itemView.findViewById<TextView>(R.id.viewSendInvite_inputMobileHint).hint = ""

                    item?.addProperty("phoneHint", "")
                }
                item?.addProperty("phone", itemView.findViewById<AppCompatEditText>(R.id.viewSendInvite_inputMobile).text.toString())

                itemView.findViewById<StateIconView>(R.id.viewSendInvite_pickContact).isSelected = !itemView.findViewById<AppCompatEditText>(R.id.viewSendInvite_inputName).text.isNullOrEmpty()
                        || !itemView.findViewById<AppCompatEditText>(R.id.viewSendInvite_inputMobile).text.isNullOrEmpty()

                mOnValidateItemListener?.onValidate(adapterPosition, getItemAt(adapterPosition))
            }
        }

        override fun onClick(v: View?) {
            when (v) {
                // Only the pick-contact icon is matched; clicks from any other view do nothing.
                itemView.findViewById<StateIconView>(R.id.viewSendInvite_pickContact) -> {
                    // Selected means the row has text, so the tap clears the row instead of
                    // picking a contact.
                    if (itemView.findViewById<StateIconView>(R.id.viewSendInvite_pickContact).isSelected) {
                        getItemAt(adapterPosition)?.run {
                            addProperty("name", "")
                            addProperty("nameHint", "")
                            addProperty("phone", "")
                            addProperty("phoneHint", "")
                            // Rebinding makes bindData refill both fields and hints from the
                            // now-empty JsonObject.
                            notifyItemChanged(adapterPosition)
                        }
                        // Deselected whether or not an item was found to clear.
                        itemView.findViewById<StateIconView>(R.id.viewSendInvite_pickContact).isSelected = false
                    } else {
                        // For an empty row the host receives the position to fill from a contact.
                        mOnPickContactListener.onPickContact(adapterPosition)
                    }
                }
            }
        }
    }
}
