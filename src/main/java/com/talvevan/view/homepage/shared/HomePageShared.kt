/*
 * Stores and reads four home-page category visibility flags (chatterbox, find buddy, garage sale,
 * property) as booleans through the putBoolean and getBoolean helpers inherited from
 * TalveVanPreference. Each put and is pair shares one string key, so renaming the key in only one
 * function of a pair would make reads miss the written value.
 */
package com.talvevan.view.homepage.shared

import android.content.Context
import com.talvevan.utilitiy.TalveVanPreference

class HomePageShared : TalveVanPreference() {

    /**
     * The companion functions let callers use these flags without an instance, and each passes its
     * nullable Context straight to the base helpers.
     */
    companion object {

        fun putCategoryChatterBox(context: Context?, value: Boolean) {
            putBoolean(context, "home_category_isShowChatterBox", value)
        }

        fun isCategoryShowChatterBox(context: Context?) = getBoolean(context, "home_category_isShowChatterBox")


        fun putCategoryFindBuddy(context: Context?, value: Boolean) {
            putBoolean(context, "home_category_isShowFindBuddy", value)
        }

        fun isCategoryShowFindBuddy(context: Context?) = getBoolean(context, "home_category_isShowFindBuddy")


        fun putCategoryGarageSale(context: Context?, value: Boolean) {
            putBoolean(context, "home_category_isShowGarageSale", value)
        }

        fun isCategoryShowGarageSale(context: Context?) = getBoolean(context, "home_category_isShowGarageSale")


        fun putCategoryProperty(context: Context?, value: Boolean) {
            putBoolean(context, "home_category_isShowProperty", value)
        }

        fun isCategoryShowProperty(context: Context?) = getBoolean(context, "home_category_isShowProperty")
    }

}
