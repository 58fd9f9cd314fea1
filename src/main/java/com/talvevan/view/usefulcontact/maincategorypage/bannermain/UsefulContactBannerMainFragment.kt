/*
 * Shows up to four advertisement banners taken from a UsefulContactMainBannerModel and passes taps
 * on their images to a usefulcontact controller. A caller builds the fragment with
 * newInstance(item), which stores the model. onCreateView then creates the controller, looks up
 * each slot's views into a ViewHolder, fills every slot that has a list entry through
 * ProcessViews.initDataAdvertise, and attaches click listeners. A tap is mapped from the image id
 * to a list index, checked against the list size and handed to starDetailAdvertise, which records
 * analytics and may open the detail screen. The steps must run in that order, because initListener
 * and initDataForViews dereference holder with !! and would fail if initView had not set it.
 */
package com.talvevan.view.usefulcontact.maincategorypage.bannermain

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

@Deprecated("This class no longer support!")
class UsefulContactBannerMainFragment : BaseFragment(), View.OnClickListener, Handler.Callback {

    /**
     * Slot indexes into advertiseModel; each one is the previous plus one, giving 0, 1, 2 and 3
     * for banners 1 to 4.
     */
    private val POSITION_INDEX1 = 0
    private val POSITION_INDEX2 = POSITION_INDEX1 + 1
    private val POSITION_INDEX3 = POSITION_INDEX2 + 1
    private val POSITION_INDEX4 = POSITION_INDEX3 + 1
    /**
     * Set only by initView when the inflated view is non-null; later steps read it with !!.
     */
    private var holder: ViewHolder? = null
    /**
     * Built in initController and used by starDetailAdvertise on every handled tap.
     */
    private var iUsefulcontactcontroller: IUsefulContactController? = null
    /**
     * The hosting activity, captured in onCreateView; it stays null until then.
     */
    private var mContext: Context? = null

    /**
     * Image URL of each filled slot, captured with also while initDataForViews passes it on; slots
     * beyond the list size keep the empty string.
     */
    private var url1 = ""
    private var url2 = ""
    private var url3 = ""
    private var url4 = ""
    /**
     * Second-line text of each filled slot, captured the same way as the URLs.
     */
    private var description1 = ""
    private var description2 = ""
    private var description3 = ""
    private var description4 = ""

    /**
     * Source of all banner content; when it is null, initDataForViews fills nothing and onClick
     * returns at once.
     */
    var usefulContactMainBannerModel: UsefulContactMainBannerModel? = null

    companion object {
        /**
         * Creates a fragment with no model, so its banners keep their layout defaults and taps are
         * ignored.
         */
        @JvmStatic
        fun newInstance(): UsefulContactBannerMainFragment {
            return UsefulContactBannerMainFragment()
        }

        /**
         * Attaches item to the new instance so that onCreateView can fill the banners from it.
         */
        @JvmStatic
        fun newInstance(item: UsefulContactMainBannerModel): UsefulContactBannerMainFragment {
            val fragment = UsefulContactBannerMainFragment()
            fragment.usefulContactMainBannerModel = item
            return fragment
        }
    }

    /**
     * The context is captured before the controller is built because the controller takes
     * mContext, and the views are looked up before listeners are attached to them.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.layout_useful_contact_banner_main, container, false)
        mContext = activity
        initController()
        initView(view)
        initListener()
        return view
    }

    private fun initController() {
        // The Handler wraps this fragment as its callback, so any message the controller posts
        // through it reaches handleMessage below.
        iUsefulcontactcontroller = UsefulContactController(mContext)
        (iUsefulcontactcontroller as UsefulContactController).addHandler(Handler(this))
    }

    /**
     * If view is null, holder stays null but initDataForViews still runs, and any filled slot
     * would then fail on holder!!.
     */
    private fun initView(view: View?) {
        if (view != null) {
            holder = ViewHolder()
            holder!!.ivPhoto1 = view.findViewById(R.id.ivPhoto1)
            holder!!.tvTitle1 = view.findViewById(R.id.tvTitle1)
            holder!!.tvDescription1 = view.findViewById(R.id.tvDescription1)
            holder!!.banner1 = view.findViewById(R.id.banner1)
            holder!!.rootBanner1 = view.findViewById(R.id.rootBanner1)

            holder!!.ivPhoto2 = view.findViewById(R.id.ivPhoto2)
            holder!!.tvTitle2 = view.findViewById(R.id.tvTitle2)
            holder!!.tvDescription2= view.findViewById(R.id.tvDescription2)
            holder!!.banner2 = view.findViewById(R.id.banner2)
            holder!!.rootBanner2 = view.findViewById(R.id.rootBanner2)

            holder!!.ivPhoto3 = view.findViewById(R.id.ivPhoto3)
            holder!!.tvTitle3 = view.findViewById(R.id.tvTitle3)
            holder!!.tvDescription3= view.findViewById(R.id.tvDescription3)
            holder!!.banner3 = view.findViewById(R.id.banner3)
            holder!!.rootBanner3 = view.findViewById(R.id.rootBanner3)

            holder!!.ivPhoto4 = view.findViewById(R.id.ivPhoto4)
            holder!!.tvTitle4 = view.findViewById(R.id.tvTitle4)
            holder!!.tvDescription4= view.findViewById(R.id.tvDescription4)
            holder!!.banner4 = view.findViewById(R.id.banner4)
            holder!!.rootBanner4 = view.findViewById(R.id.rootBanner4)
        }
        // Runs after every lookup so that all holder fields are set before they are passed on.
        initDataForViews()
    }

    /**
     * Slot i is filled only when the list holds more than i entries. For example, a list of two
     * fills slots 1 and 2, leaves slots 3 and 4 as inflated, and leaves url3 and url4 empty. When
     * a model is set, advertiseModel must be non-null, or the !! throws.
     */
    private fun initDataForViews() {
        usefulContactMainBannerModel?.let {
            // An empty list fills no slot.
            if (!it.advertiseModel!!.isEmpty()) {
                // Passes the title text and color, the description text and color, the image URL,
                // the slot's views, the container color and the isDefault flag. In this slot,
                // secondLineColor and imageUrl go through toString, so a null value is passed as
                // the text "null" rather than throwing.
                ProcessViews.initDataAdvertise(context!!,
                    usefulContactMainBannerModel!!.advertiseModel!![POSITION_INDEX1].firstLineText!!,
                    usefulContactMainBannerModel!!.advertiseModel!![POSITION_INDEX1].firstLineColor!!,
                    holder!!.tvTitle1!!,
                    usefulContactMainBannerModel!!.advertiseModel!![POSITION_INDEX1].secondLineText!!.also { description1 = it },
                    usefulContactMainBannerModel!!.advertiseModel!![POSITION_INDEX1].secondLineColor.toString(),
                    holder!!.tvDescription1!!,
                    usefulContactMainBannerModel!!.advertiseModel!![POSITION_INDEX1].imageUrl.toString().also { url1 = it },
                    holder!!.ivPhoto1!!, holder!!.banner1!!,
                    usefulContactMainBannerModel!!.advertiseModel!![POSITION_INDEX1].containerColor!!,
                    holder!!.rootBanner1!!,
                    usefulContactMainBannerModel!!.advertiseModel!![POSITION_INDEX1].isDefault
                )

                // A size above 1 guarantees that index 1 exists; the two guards below work the
                // same way for indexes 2 and 3.
                if (usefulContactMainBannerModel!!.advertiseModel!!.size > 1) {
                    ProcessViews.initDataAdvertise(mContext!!,
                        usefulContactMainBannerModel!!.advertiseModel!![POSITION_INDEX2].firstLineText!!,
                        usefulContactMainBannerModel!!.advertiseModel!![POSITION_INDEX2].firstLineColor!!,
                        holder!!.tvTitle2!!,
                        usefulContactMainBannerModel!!.advertiseModel!![POSITION_INDEX2].secondLineText.orEmpty().also { description2 = it },
                        usefulContactMainBannerModel!!.advertiseModel!![POSITION_INDEX2].secondLineColor!!,
                        holder!!.tvDescription2!!,
                        usefulContactMainBannerModel!!.advertiseModel!![POSITION_INDEX2].imageUrl!!.also { url2 = it },
                        holder!!.ivPhoto2!!, holder!!.banner2!!,
                        usefulContactMainBannerModel!!.advertiseModel!![POSITION_INDEX2].containerColor!!,
                        holder!!.rootBanner2!!,
                        usefulContactMainBannerModel!!.advertiseModel!![POSITION_INDEX2].isDefault
                    )
                }

                if (usefulContactMainBannerModel!!.advertiseModel!!.size > 2) {
                    // Slots 3 and 4 require every field to be non-null, and any null throws at !!.
                    ProcessViews.initDataAdvertise(context!!,
                        usefulContactMainBannerModel!!.advertiseModel!![POSITION_INDEX3].firstLineText!!,
                        usefulContactMainBannerModel!!.advertiseModel!![POSITION_INDEX3].firstLineColor!!,
                        holder!!.tvTitle3!!,
                        usefulContactMainBannerModel!!.advertiseModel!![POSITION_INDEX3].secondLineText!!.also { description3 = it },
                        usefulContactMainBannerModel!!.advertiseModel!![POSITION_INDEX3].secondLineColor!!,
                        holder!!.tvDescription3!!,
                        usefulContactMainBannerModel!!.advertiseModel!![POSITION_INDEX3].imageUrl!!.also { url3 = it },
                        holder!!.ivPhoto3!!, holder!!.banner3!!,
                        usefulContactMainBannerModel!!.advertiseModel!![POSITION_INDEX3].containerColor!!,
                        holder!!.rootBanner3!!,
                        usefulContactMainBannerModel!!.advertiseModel!![POSITION_INDEX3].isDefault
                    )
                }

                if (usefulContactMainBannerModel!!.advertiseModel!!.size > 3) {
                    ProcessViews.initDataAdvertise(context!!,
                        usefulContactMainBannerModel!!.advertiseModel!![POSITION_INDEX4].firstLineText!!,
                        usefulContactMainBannerModel!!.advertiseModel!![POSITION_INDEX4].firstLineColor!!,
                        holder!!.tvTitle4!!,
                        usefulContactMainBannerModel!!.advertiseModel!![POSITION_INDEX4].secondLineText!!.also { description4 = it },
                        usefulContactMainBannerModel!!.advertiseModel!![POSITION_INDEX4].secondLineColor!!,
                        holder!!.tvDescription4!!,
                        usefulContactMainBannerModel!!.advertiseModel!![POSITION_INDEX4].imageUrl!!.also { url4 = it },
                        holder!!.ivPhoto4!!, holder!!.banner4!!,
                        usefulContactMainBannerModel!!.advertiseModel!![POSITION_INDEX4].containerColor!!,
                        holder!!.rootBanner4!!,
                        usefulContactMainBannerModel!!.advertiseModel!![POSITION_INDEX4].isDefault
                    )
                }
            }
        }
    }

    /**
     * Only the four image views take clicks; taps on the titles, descriptions or cards are not
     * handled here.
     */
    private fun initListener() {
        holder!!.ivPhoto1!!.setOnClickListener(this)
        holder!!.ivPhoto1!!.setOnClickListener(this)
        holder!!.ivPhoto2!!.setOnClickListener(this)
        holder!!.ivPhoto3!!.setOnClickListener(this)
        holder!!.ivPhoto4!!.setOnClickListener(this)
    }

    /**
     * The analytics call runs for every tapped banner, while the detail screen opens only for
     * banners whose isDefault is false.
     */
    private fun starDetailAdvertise(usefulContactsBannerModel: UsefulContactsBannerModel) {
        iUsefulcontactcontroller!!.advertisingAnalytics(usefulContactsBannerModel.id)
        if (!usefulContactsBannerModel.isDefault) {
            iUsefulcontactcontroller!!.startAdvertiseDetail(usefulContactsBannerModel.advertiseCondoModel)
        }
    }

    /**
     * The size checks repeat those in initDataForViews, so a tap on a slot with no list entry does
     * nothing. v is assumed non-null by the !!.
     */
    override fun onClick(v: View?) {
        if (usefulContactMainBannerModel == null) return
        when (v!!.id) {
            R.id.ivPhoto1 -> {
                if (!usefulContactMainBannerModel!!.advertiseModel!!.isEmpty())
                    starDetailAdvertise(usefulContactMainBannerModel!!.advertiseModel!!.get(POSITION_INDEX1))
            }
            R.id.ivPhoto2 -> {
                if (usefulContactMainBannerModel!!.advertiseModel!!.size > 1)
                    starDetailAdvertise(usefulContactMainBannerModel!!.advertiseModel!!.get(POSITION_INDEX2))
            }
            R.id.ivPhoto3 -> {
                if (usefulContactMainBannerModel!!.advertiseModel!!.size > 2)
                    starDetailAdvertise(usefulContactMainBannerModel!!.advertiseModel!!.get(POSITION_INDEX3))
            }
            R.id.ivPhoto4 -> {
                if (usefulContactMainBannerModel!!.advertiseModel!!.size > 3)
                    starDetailAdvertise(usefulContactMainBannerModel!!.advertiseModel!!.get(POSITION_INDEX4))
            }
        }
    }

    /**
     * Returning false tells the Handler that the message was not consumed, so it falls back to its
     * own handling.
     */
    override fun handleMessage(msg: Message?): Boolean {
        return false
    }

    /**
     * Caches five views per slot: the clickable image, the title and description texts, the inner
     * ConstraintLayout and the enclosing CardView. The numeric suffix matches the slot number used
     * in the layout ids.
     */
    class ViewHolder {
        var ivPhoto1: ImageView? = null
        var tvTitle1: TextView? = null
        var tvDescription1: TextView? = null
        var banner1: ConstraintLayout? = null
        var rootBanner1: CardView? = null

        var ivPhoto2: ImageView? = null
        var tvTitle2: TextView? = null
        var tvDescription2: TextView? = null
        var banner2: ConstraintLayout? = null
        var rootBanner2: CardView? = null

        var ivPhoto3: ImageView? = null
        var tvTitle3: TextView? = null
        var tvDescription3: TextView? = null
        var banner3: ConstraintLayout? = null
        var rootBanner3: CardView? = null

        var ivPhoto4: ImageView? = null
        var tvTitle4: TextView? = null
        var tvDescription4: TextView? = null
        var banner4: ConstraintLayout? = null
        var rootBanner4: CardView? = null
    }

}
