/*
 * Lets the user pick one sub-category of categoryModel from a dropdown spinner. Picking an entry
 * writes the category template id plus the entry's id, fee and deposit fee into submitRequest and
 * enables Next, which then hands off to checkAttachment. When a request model exists, its saved
 * sub-category is shown and written the same way, and the spinner is enabled by canEdit().
 */
package com.talvevan.view.onlineform.common

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.View
import com.talvevan.R
import com.talvevan.view.customview.smarttextview.spinner.OnDropDownClickListener
import com.talvevan.view.customview.smarttextview.spinner.SemiSpinner
import com.talvevan.view.onlineform.model.OFSubCategoryModel

class ChooseApplicationTypeFragment : BaseOFFragment() {

    override fun getLayoutRes(): Int {
        return R.layout.fragment_choose_application_type
    }

    override fun next(): Fragment? {
        return checkAttachment()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        enableNext(false)
        requireView().findViewById<SemiSpinner>(R.id.chooseApplicationType_spinner)
            .setOnDropdownItemClick(
                object : OnDropDownClickListener {
                    override fun onItemClick(position: Int) {
                        // The position indexes the same subCategory list given to setItems below,
                        // so the picked row and the written data line up.
                        val data = categoryModel?.subCategory?.get(position)
                        putDataSelected(data!!)
                        enableNext(true)
                    }
                }
            )

        categoryModel?.apply {
            // A null subCategory leaves the spinner without items.
            subCategory?.toMutableList()?.let {
                requireView().findViewById<SemiSpinner>(R.id.chooseApplicationType_spinner)
                    .setItems(it)
            }
        }

        // Runs after the listener and items are set, so a saved choice is applied on top of a
        // filled spinner.
        checkDataViewOrEdit()
    }

    private fun checkDataViewOrEdit() {
        getRequestModel()?.apply {
            requireView().findViewById<SemiSpinner>(R.id.chooseApplicationType_spinner)
                .setText(onlineFormSubCategory?.name)
            onlineFormSubCategory?.let {
                putDataSelected(it)
            }
            // Next is enabled for any request model, even one with no saved sub-category.
            enableNext(true)
        }

        // This runs whether or not a request model exists.
        requireView().findViewById<SemiSpinner>(R.id.chooseApplicationType_spinner).isEnabled =
            canEdit()
    }

    private fun putDataSelected(item: OFSubCategoryModel) {
        this.submitRequest?.addProperty("onlineFormCategoryTemplateId", categoryModel?.categoryTemplateId)
        this.submitRequest?.addProperty("onlineFormSubCategoryId", item.id)
        this.submitRequest?.addProperty("fee", item.fee)
        this.submitRequest?.addProperty("depositFee", item.depositFee)
    }

    companion object {
        fun newInstance(): Fragment {
            return ChooseApplicationTypeFragment()
        }
    }
}
