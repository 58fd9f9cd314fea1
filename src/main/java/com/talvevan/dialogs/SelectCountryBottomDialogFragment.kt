/*
 * Shows a bottom sheet listing the default countries in a three-column grid and reports the tapped
 * one to a listener. The listener is handed in through setCountryChoiceListener, usually via
 * Builder.create, and is held only in a field, not in arguments. A tap or Cancel dismisses the
 * sheet, and onDismiss clears the listener so no callback outlives the sheet.
 */
package com.talvevan.dialogs

import android.content.DialogInterface
import android.os.Bundle
import android.support.v4.app.FragmentManager
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import com.talvevan.R
import com.talvevan.view.customview.GridSpacingItemDecorationHome
import com.talvevan.view.customview.smarttextview.spinner.OnItemClickListener
import com.talvevan.view.customview.smarttextview.textview.SmartTextView

class SelectCountryBottomDialogFragment : BaseBottomSheetDialog() {
    private var mListener: OnCountryChoiceListener? = null

    override fun getResLayoutId(): Int = R.layout.bottom_sheet_dialog_select_country

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<RecyclerView>(R.id.selectCountry_countries).layoutManager =
            GridLayoutManager(context, 3)
        // The 3 passed to the spacing decoration matches the grid's span count.
        requireView().findViewById<RecyclerView>(R.id.selectCountry_countries).addItemDecoration(
            GridSpacingItemDecorationHome(
                3, resources.getDimensionPixelOffset(R.dimen.width_default_large_2x),
                resources.getDimensionPixelOffset(R.dimen.width_default_large_4x),
                false
            )
        )
        CountryAdapter().apply {
            requireView().findViewById<RecyclerView>(R.id.selectCountry_countries).adapter = this
            addAll(CountryModel.defaultCountries)
            setOnItemClickListener(object : OnItemClickListener<CountryModel> {
                override fun onItemClick(item: CountryModel?, pos: Int, view: View) {
                    dismissAllowingStateLoss()
                    // A null item still dismisses the sheet but reports nothing.
                    item?.also { mListener?.onCountryChoice(item) }
                }
            })
        }

        requireView().findViewById<SmartTextView>(R.id.selectCountry_cancel)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    dismissAllowingStateLoss()
                }
            })
    }

    fun setCountryChoiceListener(listener: OnCountryChoiceListener?) {
        mListener = listener
    }

    class Builder {
        private var mListener: OnCountryChoiceListener? = null
        fun setCountryChoiceListener(listener: OnCountryChoiceListener?): Builder {
            mListener = listener
            return this
        }

        /**
         * Only builds the fragment; show must still be called on it.
         */
        fun create(): SelectCountryBottomDialogFragment {
            return SelectCountryBottomDialogFragment().apply {
                // the Builder's listener: a bare mListener here is the new fragment's own (null)
                setCountryChoiceListener(this@Builder.mListener)
            }
        }
    }

    interface OnCountryChoiceListener {
        fun onCountryChoice(item: CountryModel)
    }

    override fun onDismiss(dialog: DialogInterface?) {
        super.onDismiss(dialog)
        // Clearing here drops the reference to the listener; reusing the same instance needs
        // setCountryChoiceListener again.
        mListener = null
    }

    fun show(fragmentManager: FragmentManager?) {
        // A null FragmentManager makes this a no-op; the class's simple name is used as the
        // transaction tag.
        fragmentManager?.also { show(it, this::class.java.simpleName) }
    }
}
