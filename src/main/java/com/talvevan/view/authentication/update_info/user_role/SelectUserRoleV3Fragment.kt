/*
 * Fragment for the update-info step where the user picks owner or tenant, storing the choice in
 * the host UpdateInfoAfterRegisterActivity's user_2.roleId. onViewCreated links back and next to
 * the activity's previousStep and nextStep, and links the two role buttons to onUserSelectRole.
 * onUserSelectRole is the one place that keeps roleId, button selection, description text and the
 * Next button's enabled state in agreement.
 */
package com.talvevan.view.authentication.update_info.user_role

import android.os.Build
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.AppCompatImageView
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.talvevan.R
import com.talvevan.view.authentication.update_info.UpdateInfoAfterRegisterActivity
import com.talvevan.view.customview.smarttextview.textview.StateTextView

/**
 * A simple [Fragment] subclass.
 *
 */
class SelectUserRoleV3Fragment : Fragment() {
    //region event
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.activity_select_user_role_v3, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Each listener casts activity, so clicking any of them throws ClassCastException if the
        // fragment is hosted anywhere else.
        this.view!!.findViewById<AppCompatImageView>(R.id.selectUserRole_back)
            .setOnClickListener { (activity as UpdateInfoAfterRegisterActivity).previousStep() }

        this.view!!.findViewById<StateTextView>(R.id.selectUserRole_next)
            .setOnClickListener { (activity as UpdateInfoAfterRegisterActivity).nextStep() }

        this.view!!.findViewById<StateTextView>(R.id.selectUserRole_owner)
            .setOnClickListener { onUserSelectRole(true) }

        this.view!!.findViewById<StateTextView>(R.id.selectUserRole_tenant)
            .setOnClickListener { onUserSelectRole(false) }

        // Calling with null clears roleId to "" and disables Next every time the view is created,
        // replacing any earlier choice.
        onUserSelectRole(null)
    }
    //endregion

    //region on user select role
    private fun onUserSelectRole(isOwner: Boolean?) {
        val user = (activity as UpdateInfoAfterRegisterActivity).user_2
        // true maps to "owner", false maps to "tenant", and null maps to an empty string.
        user.roleId = if (isOwner == true) {
            "owner"
        } else if (isOwner == false) {
            "tenant"
        } else {
            ""
        }

        view!!.findViewById<StateTextView>(R.id.selectUserRole_owner).isSelected = isOwner == true
        view!!.findViewById<StateTextView>(R.id.selectUserRole_tenant).isSelected = isOwner == false

        val des = if (isOwner == null) {
            ""
        } else {
            getString(if (isOwner) R.string.who_is_owner else R.string.who_is_tenant)
        }
        // The strings may contain HTML. API 24 and newer use FROM_HTML_MODE_LEGACY, and older
        // devices fall back to the deprecated one-argument form.
        view!!.findViewById<TextView>(R.id.selectUserRole_description).text = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Html.fromHtml(des, Html.FROM_HTML_MODE_LEGACY)
        } else {
            @Suppress("DEPRECATION")
            Html.fromHtml(des)
        }

        // Next can be pressed only after a role has been picked.
        view!!.findViewById<StateTextView>(R.id.selectUserRole_next).isEnabled = isOwner != null
    }
    //endregion
}
