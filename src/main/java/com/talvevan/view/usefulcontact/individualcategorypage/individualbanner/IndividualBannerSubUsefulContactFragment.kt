/*
 * Shows one advertising banner built from the first entry of a banner model's advertise list.
 * onCreateView inflates the layout, creates the controller with a Handler that calls back into
 * this fragment, finds the views and stores them in a ViewHolder, fills them through ProcessViews,
 * and then attaches the click listener. The steps must run in that order, because binding the data
 * and setting the listener both dereference the holder with !!. Tapping the photo records
 * analytics for that entry and, unless the entry is marked default, asks the controller to open
 * its detail.
 */
package com.talvevan.view.usefulcontact.individualcategorypage.individualbanner

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.support.v7.widget.CardView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.talvevan.R
import com.talvevan.controller.impls.UsefulContactController
import com.talvevan.controller.inf.IUsefulContactController
import com.talvevan.view.usefulcontact.extensions.ProcessViews
import com.talvevan.view.usefulcontact.models.UsefulContactMainBannerModel
import com.talvevan.view.usefulcontact.models.UsefulContactsBannerModel
import com.fenrotor.activities.BaseFragment

class IndividualBannerSubUsefulContactFragment : BaseFragment(), View.OnClickListener, Handler.Callback {

    /**
     * Set by newInstance(item). The no-argument newInstance leaves it null, so nothing is bound
     * and taps on the photo are ignored.
     */
    var usefulContactMainBannerModel: UsefulContactMainBannerModel? = null
    private var holder: ViewHolder? = null
    private var iUsefulContactController: IUsefulContactController? = null
    private var mContext: Context? = null
    /**
     * Stays 0, so binding and clicks always use the first advertise entry.
     */
    private var POSITION_INDEX1: Int = 0
    /**
     * Set by initDataForViews from the entry's imageUrl and passed to ProcessViews.
     */
    private var url1: String = ""
    private var description1: String = ""


    companion object {
        @JvmStatic
        fun newInstance() =
                IndividualBannerSubUsefulContactFragment()

        /**
         * Assigns the model directly as a property of the new instance.
         */
        @JvmStatic
        fun newInstance(item: UsefulContactMainBannerModel): IndividualBannerSubUsefulContactFragment {
            return IndividualBannerSubUsefulContactFragment().apply {
                usefulContactMainBannerModel = item
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view =
            inflater.inflate(R.layout.layout_useful_contact_banner_individual, container, false)
        // Must be assigned before initController, which passes this context to the controller.
        mContext = activity
        initController()
        initView(view)
        // Has to run after initView, because initListener uses holder!! and ivPhoto1!!.
        initListener()
        return view
    }

    private fun initView(view: View?) {
        view?.run {
            holder = ViewHolder().apply {
                // A missing view id yields null here, and the later !! dereferences in
                // initDataForViews and initListener would then throw.
                ivPhoto1 = findViewById(R.id.ivPhoto1) as ImageView?
                tvTitle1 = findViewById(R.id.tvTitle1) as TextView?
                tvDescription1 = findViewById(R.id.tvDescription1) as TextView?
                banner1 = findViewById(R.id.banner1) as ConstraintLayout?
                rootBanner1 = findViewById(R.id.rootBanner1) as CardView?
            }
        }
        initDataForViews()
    }

    private fun initDataForViews() {
        usefulContactMainBannerModel?.run {
            // An empty list binds nothing and leaves the layout's defaults. A null advertiseModel
            // throws from the !!.
            if (advertiseModel?.isNotEmpty()!!) {
                val firstLineText = usefulContactMainBannerModel?.advertiseModel?.get(POSITION_INDEX1)!!.firstLineText
                val firstLineColor = usefulContactMainBannerModel?.advertiseModel?.get(POSITION_INDEX1)!!.firstLineColor
                description1= usefulContactMainBannerModel?.advertiseModel?.get(POSITION_INDEX1)!!.secondLineText!!
                url1=  usefulContactMainBannerModel?.advertiseModel?.get(POSITION_INDEX1)!!.imageUrl.toString()
                val secondLineColor = usefulContactMainBannerModel?.advertiseModel?.get(POSITION_INDEX1)!!.secondLineColor
                val containerColor = usefulContactMainBannerModel?.advertiseModel?.get(POSITION_INDEX1)!!.containerColor
                val isDefault = usefulContactMainBannerModel?.advertiseModel?.get(POSITION_INDEX1)!!.isDefault
                // Every value given !! must be present or this throws. Kotlin's toString on a null
                // secondLineColor yields the text "null" rather than throwing.
                ProcessViews.initDataAdvertise(context!!, firstLineText!!, firstLineColor!!, holder?.tvTitle1!!, description1, secondLineColor.toString(), holder?.tvDescription1!!, url1, holder?.ivPhoto1!!, holder?.banner1!!, containerColor!!, holder?.rootBanner1!!,isDefault)
            }

        }
    }

    private fun initController() {
        // Handler(this) sends the controller's messages to handleMessage below.
        iUsefulContactController = UsefulContactController(mContext)
        (iUsefulContactController as UsefulContactController).addHandler(Handler(this))
    }


    private fun initListener() {
        holder!!.ivPhoto1!!.setOnClickListener(this)
    }

    /**
     * Analytics are reported on every tap, including taps on default entries. Only non-default
     * entries open the detail.
     */
    private fun starDetailAdvertise(usefulContactsBannerModel: UsefulContactsBannerModel) {
        iUsefulContactController!!.advertisingAnalytics(usefulContactsBannerModel.id)
        if (!usefulContactsBannerModel.isDefault) {
            iUsefulContactController!!.startAdvertiseDetail(usefulContactsBannerModel.advertiseCondoModel)
        }
    }

    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.ivPhoto1 -> {
                // The == true check makes a null list and an empty list both skip the tap.
                if (usefulContactMainBannerModel?.advertiseModel?.isNotEmpty() == true) {
                    starDetailAdvertise(usefulContactMainBannerModel?.advertiseModel?.get(POSITION_INDEX1)!!)
                }
            }

        }
    }

    override fun handleMessage(msg: Message?): Boolean {
        // Returning false lets the Handler fall through to its own handleMessage, so this fragment
        // consumes no message.
        return false
    }

    /**
     * Caches the views found once in initView so that binding and the click listener can use them
     * without looking them up again.
     */
    class ViewHolder {
        var banner1: ConstraintLayout? = null
        var ivPhoto1: ImageView? = null
        var tvTitle1: TextView? = null
        var tvDescription1: TextView? = null
        var rootBanner1: CardView? = null
    }
}
