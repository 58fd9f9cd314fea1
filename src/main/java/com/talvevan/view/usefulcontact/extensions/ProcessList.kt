/*
 * Builds banner entry lists for the useful-contact screens. One method lays server banners out
 * into 1-based position slots and pads the gaps with empty entries. Another finds the highest
 * position, and three return fixed local default lists of four, two and one entries. The companion
 * functions share no state; they only read or mutate the models passed in or newly created.
 */
package com.talvevan.view.usefulcontact.extensions

import com.talvevan.entities.models.AdvertiseCondoModel
import com.talvevan.view.usefulcontact.models.UsefulContactsBannerModel

import java.util.ArrayList
import java.util.Collections
import java.util.LinkedList

class ProcessList {

    companion object {

        /**
         * Places each banner at index position minus one in a slot array, then fills the gaps with
         * new empty models. The array's length is the highest position rounded up to a multiple of
         * numberBanner, and every input entry must carry a position of at least 1. Example:
         * positions 2 and 5 with numberBanner 4 give max 5, padded to 8. The result then has 8
         * entries, with the inputs at indexes 1 and 4.
         */
        fun getLisUsefulContactsBanner(listSorted: List<UsefulContactsBannerModel>?, numberBanner: Int): List<UsefulContactsBannerModel>? {
            if (listSorted == null || numberBanner < 0) return null

            val list = ArrayList<Int>()
            for (i in listSorted.indices) {
                list.add(listSorted[i].position!!.toInt())
            }

            // Round the highest position up to a multiple of numberBanner
            var max = Collections.max(list)
            if (max % numberBanner != 0) {
                max += (numberBanner - max % numberBanner)
            }

            val targets = arrayOfNulls<UsefulContactsBannerModel>(max)
            for (i in listSorted.indices) {
                // Placed entries are marked not default; the filler models are left as
                // constructed.
                listSorted[i].isDefault = false
                targets[listSorted[i].position!!.toInt() - 1] = listSorted[i]
            }

            for (i in targets.indices) {
                if (targets[i] == null) targets[i] = UsefulContactsBannerModel()
            }

            val linkedList = LinkedList<UsefulContactsBannerModel>()
            for (item in targets) {
                linkedList.add(item!!)
            }

            return linkedList
        }

        /**
         * Returns the largest position in the list; the list must be non-null and non-empty, since
         * Collections.max throws on an empty collection.
         */
        fun getMaxPosition(listSorted: List<UsefulContactsBannerModel>?): Int {
            val list = ArrayList<Int>()
            for (i in listSorted!!.indices) {
                list.add(listSorted[i].position!!.toInt())
            }
            return Collections.max(list)
        }

        fun getListDefaultLocalMainBanner(): List<UsefulContactsBannerModel> {
            val list = ArrayList<UsefulContactsBannerModel>()

            // The four entries differ only in their seventh argument and all carry the "url_local"
            // string that initDataAdvertise compares against to hide a banner.
            val obj1 = UsefulContactsBannerModel("", "", "", "", "", "", "1", "url_local", "", "", "", "", "", true, AdvertiseCondoModel())
            val obj2 = UsefulContactsBannerModel("", "", "", "", "", "", "2", "url_local", "", "", "", "", "", true, AdvertiseCondoModel())
            val obj3 = UsefulContactsBannerModel("", "", "", "", "", "", "3", "url_local", "", "", "", "", "", true, AdvertiseCondoModel())
            val obj4 = UsefulContactsBannerModel("", "", "", "", "", "", "4", "url_local", "", "", "", "", "", true, AdvertiseCondoModel())

            list.add(obj1)
            list.add(obj2)
            list.add(obj3)
            list.add(obj4)

            return list
        }

        fun getListDefaultLocalSubBanner(): List<UsefulContactsBannerModel> {
            val list = ArrayList<UsefulContactsBannerModel>()

            val obj1 = UsefulContactsBannerModel("", "", "", "", "", "", "1", "url_local", "", "", "", "", "", true, AdvertiseCondoModel())
            val obj2 = UsefulContactsBannerModel("", "", "", "", "", "", "2", "url_local", "", "", "", "", "", true, AdvertiseCondoModel())

            list.add(obj1)
            list.add(obj2)

            return list
        }

        fun getListDefaultLocalIndividualBanner(): List<UsefulContactsBannerModel> {
            val list = ArrayList<UsefulContactsBannerModel>()

            val obj1 = UsefulContactsBannerModel("", "", "", "", "", "", "1", "url_local", "", "", "", "", "", true, AdvertiseCondoModel())
            list.add(obj1)

            return list
        }
    }
}
