/*
 * Holds one shared, mutable lookup table from visitor type keys to drawable resource ids.
 */
package com.talvevan.view.vmsvisitor

import com.talvevan.R

object VMSUtils {
    /**
     * DropOff and Pickup map to the same drawable. Keys are case-sensitive, and an unlisted key
     * returns null from get, so callers need a fallback. Because the map is global and mutable,
     * any runtime change affects every later lookup.
     */
    val mNotificationIcons = mutableMapOf(
            Pair("DriveIn", R.drawable.ic_vms_drive_in),
            Pair("WalkIn", R.drawable.ic_vms_walk_in),
            Pair("DropOff", R.drawable.ic_vms_drop_off_pick_up),
            Pair("Pickup", R.drawable.ic_vms_drop_off_pick_up),
            Pair("Renovation", R.drawable.ic_vms_renovation),
            Pair("BulkyDelivery", R.drawable.ic_vms_bulky_delivery),
            Pair("MovingInOut", R.drawable.ic_vms_moving),
            Pair("CoachTrainer", R.drawable.ic_vms_coach_trainer),
            Pair("ServiceProvider", R.drawable.ic_vms_service_provider),
            Pair("OvernightParking", R.drawable.ic_category_overnight_parking),
            Pair("OtherDelivery", R.drawable.ic_vms_other_delivery),
            Pair("Guest", R.drawable.ic_vms_guest)
    )
}
