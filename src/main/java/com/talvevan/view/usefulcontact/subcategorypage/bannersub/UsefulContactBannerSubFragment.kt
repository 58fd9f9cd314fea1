/*
 * Shows up to two advertisement banners from a UsefulContactMainBannerModel and reacts to taps on
 * their images. onCreateView builds the controller, collects the banner views into a ViewHolder,
 * fills them from the first two list entries through ProcessViews.initDataAdvertise, and then
 * attaches click listeners. The banner list comes either from newInstance(item) or, for a copy the
 * system rebuilt, from the arguments Bundle. A tap maps the image id to list position 0 or 1 and
 * passes that entry to the controller, which records analytics and may open a detail screen.
 */
package com.talvevan.view.usefulcontact.subcategorypage.bannersub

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

/**
 * Acts as its own click listener for both banner images and as the Handler callback registered
 * with the controller.
 */
class UsefulContactBannerSubFragment : BaseFragment(), View.OnClickListener, Handler.Callback {

    private var mContext: Context? = null

    private var holder: ViewHolder? = null

    /**
     * List position shown in the first banner slot.
     */
    private var POSITION_INDEX1 = 0
    /**
     * Evaluated once, when the object is built, so it is 0 + 1 = 1; a later change to
     * POSITION_INDEX1 does not move it.
     */
    private val POSITION_INDEX2 = POSITION_INDEX1 + 1
    private var url1 = ""
    private var url2 = ""
    private var description1 = ""
    private var description2 = ""

    /**
     * Stays null when the fragment comes from the no-argument newInstance() and has no arguments,
     * and then no banner is filled.
     */
    var usefulContactMainBannerModel: UsefulContactMainBannerModel? = null

    private var iUsefulcontactcontroller: IUsefulContactController? = null


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false, so the inflated view is returned here and the fragment machinery
        // adds it to the container.
        val view = inflater?.inflate(R.layout.layout_useful_contact_banner_sub,container,false)
        mContext = activity
        // A copy that the system rebuilt after a rotation takes its banners back from the
        // arguments.
        if (usefulContactMainBannerModel == null && arguments != null) {
            @Suppress("UNCHECKED_CAST")
            usefulContactMainBannerModel = UsefulContactMainBannerModel(arguments!!.getSerializable(KEY_BANNERS) as List<UsefulContactsBannerModel>?)
        }
        // initController runs first, so the controller exists before any click can reach
        // starDetailAdvertise. initListener must come after initView because it reads the holder
        // that initView builds.
        initController()
        initView(view)
        initListener()
        return view
    }

    /**
     * Fills the holder only when the layout inflated. It then calls initDataForViews in either
     * case, which reads the holder's views.
     */
    private fun initView(v: View?) {
        if (v != null) {
            holder = ViewHolder()
            holder?.ivPhoto1 = v.findViewById(R.id.ivPhoto1) as ImageView?
            holder?.tvTitle1 = v.findViewById(R.id.tvTitle1) as TextView?
            holder?.tvDescription1 = v.findViewById(R.id.tvDescription1) as TextView?
            holder?.banner1 = v.findViewById(R.id.banner1) as ConstraintLayout?
            holder?.rootBanner1 = v.findViewById(R.id.rootBanner1) as CardView?

            holder?.ivPhoto2 = v.findViewById(R.id.ivPhoto2) as ImageView?
            holder?.tvTitle2 = v.findViewById(R.id.tvTitle2) as TextView?
            holder?.tvDescription2 = v.findViewById(R.id.tvDescription2) as TextView?
            holder?.banner2 = v.findViewById(R.id.banner2) as ConstraintLayout?
            holder?.rootBanner2 = v.findViewById(R.id.rootBanner2) as CardView?
        }

        initDataForViews()

    }

    // Fills the first banner, and the second one when a second advertisement exists
    private fun initDataForViews() {
        // With an empty list nothing is filled and both slots keep their layout defaults. With
        // three entries, entries 0 and 1 fill the two slots and entry 2 is never shown.
        usefulContactMainBannerModel?.let { uf ->
            if (!uf.advertiseModel!!.isNullOrEmpty()) {

                val firstLineText1 = usefulContactMainBannerModel?.advertiseModel!![POSITION_INDEX1].firstLineText!!
                val firstLineColor1 = usefulContactMainBannerModel?.advertiseModel!![POSITION_INDEX1].firstLineColor!!
                // Kept in fields together with url1, so the first banner's text and image address
                // stay on the fragment after filling.
                description1 = usefulContactMainBannerModel?.advertiseModel!![POSITION_INDEX1].secondLineText!!
                url1 = usefulContactMainBannerModel?.advertiseModel!![POSITION_INDEX1].imageUrl.toString()
                val secondLineColor1 = usefulContactMainBannerModel?.advertiseModel!![POSITION_INDEX1].secondLineColor
                val backgroundColor1 = usefulContactMainBannerModel?.advertiseModel!![POSITION_INDEX1].containerColor!!
                val isDefault1 = usefulContactMainBannerModel?.advertiseModel!![POSITION_INDEX1].isDefault

                // Takes the text, colours, image URL and isDefault flag of entry 0 and applies
                // them to the first slot's title, description, image, inner layout and card.
                ProcessViews.initDataAdvertise(
                        context = context!!,
                        title = firstLineText1,
                        colorTitle = firstLineColor1,
                        textView1 = holder?.tvTitle1!!,
                        description = description1,
                        colorDescription = secondLineColor1.toString(),
                        textView2 = holder?.tvDescription1!!,
                        url = url1,
                        imageView = holder?.ivPhoto1!!,
                        banner = holder?.banner1!!,
                        colorBanner = backgroundColor1,
                        rootBanner = holder?.rootBanner1!!,
                        isDefault = isDefault1
                )

                // Only a list of two or more entries fills the second slot; with one entry the
                // second banner's views are left as inflated.
                if(usefulContactMainBannerModel?.advertiseModel!!.size > 1){
                    val firstLineText2 = usefulContactMainBannerModel?.advertiseModel!![POSITION_INDEX2].firstLineText!!
                    val firstLineColor2 = usefulContactMainBannerModel?.advertiseModel!![POSITION_INDEX2].firstLineColor!!
                    description2 = usefulContactMainBannerModel?.advertiseModel!![POSITION_INDEX2].secondLineText.toString()
                    url2 = usefulContactMainBannerModel?.advertiseModel!![POSITION_INDEX2].imageUrl!!
                    val secondLineColor2 = usefulContactMainBannerModel?.advertiseModel!![POSITION_INDEX2].secondLineColor!!
                    val backgroundColor2 = usefulContactMainBannerModel?.advertiseModel!![POSITION_INDEX2].containerColor!!
                    val isDefault2 = usefulContactMainBannerModel?.advertiseModel!![POSITION_INDEX2].isDefault

                    // Same call as for the first slot, fed from entry 1 and the second slot's
                    // views.
                    ProcessViews.initDataAdvertise(
                            context = context!!,
                            title = firstLineText2,
                            colorTitle = firstLineColor2,
                            textView1 = holder?.tvTitle2!!,
                            description = description2,
                            colorDescription = secondLineColor2,
                            textView2 = holder?.tvDescription2!!,
                            url = url2,
                            imageView = holder?.ivPhoto2!!,
                            banner = holder?.banner2!!,
                            colorBanner = backgroundColor2,
                            rootBanner = holder?.rootBanner2!!,
                            isDefault = isDefault2
                    )
                }
            }
        }
    }

    private fun initController() {
        // Gets the activity stored in mContext during onCreateView.
        iUsefulcontactcontroller = UsefulContactController(mContext)
        (iUsefulcontactcontroller as UsefulContactController).addHandler(Handler(this))
    }

    private fun initListener() {
        holder!!.ivPhoto1!!.setOnClickListener(this)
        holder!!.ivPhoto1!!.setOnClickListener(this)
        holder!!.ivPhoto2!!.setOnClickListener(this)
    }

    /**
     * Returning false means the Handler goes on to its own handleMessage, which the plain Handler
     * built in initController leaves empty, so messages from the controller take no action here.
     */
    override fun handleMessage(msg: Message?): Boolean = false

    /**
     * Holds two sets of the same five views; names ending in 1 belong to the first banner slot,
     * names ending in 2 to the second.
     */
    class ViewHolder{

        var tvTitle1: TextView? = null
        var tvDescription1: TextView? = null
        var ivPhoto1: ImageView? = null
        var banner1: ConstraintLayout? = null
        var rootBanner1: CardView? = null

        var tvTitle2: TextView? = null
        var tvDescription2: TextView? = null
        var ivPhoto2: ImageView? = null
        var banner2: ConstraintLayout? = null
        var rootBanner2: CardView? = null

    }

    /**
     * Every tap records analytics for the entry's id. Only a non-default entry also asks the
     * controller to open the advertisement detail with its advertiseCondoModel.
     */
    private fun starDetailAdvertise(usefulContactBannerModel: UsefulContactsBannerModel) {
        usefulContactBannerModel.run {
            iUsefulcontactcontroller!!.advertisingAnalytics(id)
            if (!isDefault){
                iUsefulcontactcontroller!!.startAdvertiseDetail(advertiseCondoModel)
            }
        }
    }

    companion object {

        private const val KEY_BANNERS = "banners"

        @JvmStatic
        fun newInstance() : UsefulContactBannerSubFragment = UsefulContactBannerSubFragment()

        /**
         * This is the only factory that sets the banner model that initDataForViews and onClick
         * read. Its banners also go into the arguments, so a rebuilt copy has them.
         */
        @JvmStatic
        fun newInstance(item: UsefulContactMainBannerModel) : UsefulContactBannerSubFragment{
            val usefulContactBannerSubFragment = UsefulContactBannerSubFragment()
            usefulContactBannerSubFragment.usefulContactMainBannerModel = item
            usefulContactBannerSubFragment.arguments = Bundle().apply {
                // The list is copied into an ArrayList so it can be stored as Serializable. A null
                // list stores null, and a rebuilt copy then gets a model holding a null list.
                putSerializable(KEY_BANNERS, item.advertiseModel?.let { ArrayList(it) })
            }
            return usefulContactBannerSubFragment
        }
    }

    /**
     * Only taps on the two photos are routed. Any other view id matches no branch and does
     * nothing.
     */
    override fun onClick(v: View?) {
        when (v!!.id){

            // The first image opens entry 0, and only when the list has at least one entry.
            R.id.ivPhoto1 -> {
                if (!usefulContactMainBannerModel?.advertiseModel!!.isNullOrEmpty()){
                    usefulContactMainBannerModel?.advertiseModel!![POSITION_INDEX1].let {
                        starDetailAdvertise(it)
                    }
                }
            }

            // The second image opens entry 1, and only when the list has two or more entries, the
            // same check that decided whether the second slot was filled.
            R.id.ivPhoto2 -> {
                if(usefulContactMainBannerModel?.advertiseModel!!.size > 1){
                    usefulContactMainBannerModel?.advertiseModel!![POSITION_INDEX2].let {
                        starDetailAdvertise(it)
                    }
                }
            }
        }
    }

}
