/*
 * Drives a four-row invitation form in a RecyclerView: a title, a date and time row, a special
 * message and a nested list of invitee rows. Each row is chosen by its position and inflates its
 * own layout, and one inner ViewHolder binds whichever of the views that layout contains. Text
 * edits are copied into title and specialMessage and then forwarded to the outer TextWatcher.
 * Clicks on date, time and add-more go to the ICanHandleDataChanged handler or to the nested
 * InputPeopleAdapter, and validation in that adapter is reported through handler.onDataChanged.
 */
package com.talvevan.view.vmsvisitor

import android.support.v7.widget.RecyclerView
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast

import com.google.gson.JsonObject
import com.talvevan.R
import com.talvevan.view.customview.smarttextview.spinner.BaseAdapter
import com.talvevan.view.customview.smarttextview.spinner.SemiSpinner
import com.talvevan.view.customview.smarttextview.textview.SmartEditText

/**
 * tw receives every text event from the title and message fields, after their values are stored
 * here. handler gets the date and time clicks and the data-change notices. onPickContact is passed
 * only to the nested invitee adapter.
 */
class SendInviteLayoutAdapter(var tw: TextWatcher, var handler: ICanHandleDataChanged, var onPickContact: InputPeopleAdapter.OnPickContactListener)
    : BaseAdapter<Any>() {

   var title = ""
   var specialMessage = ""

   /**
    * Setting it rebinds row 1, the date and time layout, so the SemiSpinner shows the new text.
    * Title and specialMessage have no such setter and refresh only when their row is bound again.
    */
   var timeString = ""
      set(value) { field = value; notifyItemChanged(1)}

   var dateString = ""
      set(value) {field = value; notifyItemChanged(1)}

   /**
    * It is lazy, but init reads it first, so it is built when the adapter is constructed. The same
    * instance is attached to the invitee RecyclerView on every bind.
    */
   val mAdapter : InputPeopleAdapter by lazy {
      InputPeopleAdapter(onPickContact)
   }

   /**
    * It is read from mAdapter on each access, so it includes rows added through add-more.
    */
   val invitePeoples : List<JsonObject>
      get() = mAdapter.getData()

   init {
      // Three empty invitee rows to start with; add-more can grow the list to 20.
      mAdapter.add(JsonObject())
      mAdapter.add(JsonObject())
      mAdapter.add(JsonObject())
      mAdapter.setOnValidateItemListener(object : InputPeopleAdapter.OnValidateItemListener{
         override fun onValidate(position: Int, item: JsonObject?) {
            handler.onDataChanged()
         }
      })

      // Four placeholder items make itemCount 4, one per row type in getItemViewType. bindData
      // never reads the items themselves.
      getData().add("")
      getData().add("")
      getData().add("")
      getData().add("")
   }
   override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<Any> {
      return ViewHolder(LayoutInflater.from(parent.context).inflate(viewType, parent, false))

   }

   /**
    * The layout resource id also serves as the view type, and onCreateViewHolder inflates it
    * directly.
    */
   override fun getItemViewType(position: Int): Int {
      return when (position)
      {
         0 -> R.layout.layout_send_invite_invitation_title
         1 -> R.layout.layout_send_invite_date_time
         2 -> R.layout.layout_send_invite_special_message
         3 -> R.layout.layout_send_invite_list_invite
         else -> -1
      }
   }


   inner class ViewHolder(itemView: View) : BaseViewHolder<Any>(itemView), View.OnClickListener, TextWatcher {
      override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
         this@SendInviteLayoutAdapter.tw.beforeTextChanged(s, start, count, after)
      }

      override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
         this@SendInviteLayoutAdapter.tw.onTextChanged(s, start, before, count)
      }

      /**
       * A given row contains only one of the two edit fields, so the null checks pick which
       * property to update before the outer watcher is told.
       */
      override fun afterTextChanged(s: Editable?) {
         if (itemView.findViewById<SmartEditText>(R.id.sendInvite_title) != null)
            title = itemView.findViewById<SmartEditText>(R.id.sendInvite_title).text.toString()
         if (itemView.findViewById<SmartEditText>(R.id.sendInvite_specialMessage) != null)
            specialMessage = itemView.findViewById<SmartEditText>(R.id.sendInvite_specialMessage).text.toString()
         this@SendInviteLayoutAdapter.tw.afterTextChanged(s)
      }

      override fun onClick(v: View?) {
         when (v?.id)
         {
            com.pontiacland.R.id.sendInvite_pickDate -> {handler.onDateClick(v!!)}
            com.pontiacland.R.id.sendInvite_pickTime -> {handler.onTimeClick(v!!)}
            com.pontiacland.R.id.sendInvite_addMore -> {
               // For example, with 19 rows one more is added; at 20 the toast is shown instead.
               if (mAdapter.itemCount < 20)
                  mAdapter.add(JsonObject())
               else
                  Toast.makeText(v!!.context, "Limit 20 items", Toast.LENGTH_SHORT).show()
            }
         }
      }

      /**
       * Every lookup is null-safe because the same holder class serves all four layouts, and each
       * layout has only some of these views.
       */
      override fun bindData(data: Any) {

         itemView.findViewById<SemiSpinner>(R.id.sendInvite_pickDate)?.setText(dateString)

         itemView.findViewById<SemiSpinner>(R.id.sendInvite_pickTime)?.setText(timeString)

         // The listener is removed around setText so that restoring the stored value does not fire
         // afterTextChanged and echo a change to tw.
         itemView.findViewById<SmartEditText>(R.id.sendInvite_title)?.removeTextChangedListener(this)
         itemView.findViewById<SmartEditText>(R.id.sendInvite_title)?.setText(title)
         itemView.findViewById<SmartEditText>(R.id.sendInvite_title)?.addTextChangedListener(this)
         itemView.findViewById<SmartEditText>(R.id.sendInvite_specialMessage)?.removeTextChangedListener(this)
         itemView.findViewById<SmartEditText>(R.id.sendInvite_specialMessage)?.setText(specialMessage)
         itemView.findViewById<SmartEditText>(R.id.sendInvite_specialMessage)?.addTextChangedListener(this)
         itemView.findViewById<TextView>(R.id.sendInvite_addMore)?.setOnClickListener(this)
         itemView.findViewById<SemiSpinner>(R.id.sendInvite_pickDate)?.setOnClickListener(this)
         itemView.findViewById<SemiSpinner>(R.id.sendInvite_pickTime)?.setOnClickListener(this)

         itemView.findViewById<RecyclerView>(R.id.sendInvite_inputPeople)?.adapter = mAdapter
      }
   }

   /**
    * Callbacks the host supplies for date and time picking and for data changes in the form.
    */
   interface ICanHandleDataChanged
   {
      fun onTitleChanged(s: String)
      fun onDateClick(v : View)
      fun onTimeClick(v: View)
      fun onInviteDataChanged()
      fun onDataChanged()
   }
}
