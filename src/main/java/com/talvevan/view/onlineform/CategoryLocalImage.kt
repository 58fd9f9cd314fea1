/*
 * Maps online-form category template ids to bundled image resources. typesAsList gives the ids
 * that have their own icon, and getCategoryImageFromType turns an id into a resource id. Each id
 * in that list has a named branch in the mapping, and any other string falls back to a generic
 * no-image mipmap.
 */
package com.talvevan.view.onlineform

import com.talvevan.R

object CategoryLocalImage {

    /**
     * Builds a new list on every call, so a caller can change it without affecting other callers.
     * Its 15 ids match the named branches of getCategoryImageFromType one for one.
     */
    fun typesAsList() : ArrayList<String> = arrayListOf(
            "AccessCard",
            "BicycleTag",
            "PetRegistration",
            "OvernightParking",
            "VehicleRegistration",
            "BulkyDelivery",
            "Renovation",
            "AirconChemicalWashing",
            "MovingInOut",
            "SeasonParking",
            "AGMRegistration",
            "ResolutionVoting",
            "ElectionOfCouncilMembers",
            "NoOfCouncilMembers",
            "CustomResolutionVoting"
    )

    /**
     * Matching is exact and case-sensitive. ResolutionVoting and CustomResolutionVoting share one
     * drawable, and any string not listed here returns R.mipmap.icon_no_image.
     */
    fun getCategoryImageFromType(type: String): Int {
        return when(type) {
            "OvernightParking" -> R.drawable.ic_category_overnight_parking
            "ElectionOfCouncilMembers" -> R.drawable.ic_category_election_of_council_members
            "CustomResolutionVoting" -> R.drawable.ic_category_resolution_voting
            "AirconChemicalWashing" -> R.drawable.ic_category_air_conditioning
            "SeasonParking" -> R.drawable.ic_category_season_parking
            "BicycleTag" -> R.drawable.ic_category_bicycle_tag
            "ResolutionVoting" -> R.drawable.ic_category_resolution_voting
            "VehicleRegistration" -> R.drawable.ic_category_vehicle_registration
            "AGMRegistration" -> R.drawable.ic_category_agm_registration
            "PetRegistration" -> R.drawable.ic_category_pet_registration
            "NoOfCouncilMembers" -> R.drawable.ic_category_no_of_council_members
            "MovingInOut" -> R.drawable.ic_category_moving_in_out
            "Renovation" -> R.drawable.ic_category_renovation
            "AccessCard" -> R.drawable.ic_category_access_card
            "BulkyDelivery" -> R.drawable.ic_category_bulky_delivery
            else -> R.mipmap.icon_no_image
        }
    }
}
