/*
 * Holds the selection and availability rules for the bookable time slots of courts, plus a few
 * date helpers for a booking calendar. A tap at a position enters through
 * getNewCourtByBookingPolicy, which picks a single-toggle path or a multi-select path from
 * maxPerBooking. It then rewrites the available and isSelected flags of the DurationBookingModel
 * list in place, so new selections extend the run at its ends and, with more than two selected,
 * only an end item can be removed. State is shared only through the lists callers pass in: the
 * duration list of the first slotTime and a running list of selected durations that several
 * methods read and change. initDataDefault must run before any tap, since it records the
 * isAvailableDefault and court position values the later rules read, and the neighbour arithmetic
 * assumes each duration's postion equals its list index.
 */
package com.talvevan.view.bookfacility.extensions

import android.text.TextUtils
import com.talvevan.entities.models.BookingSlotModel
import com.talvevan.entities.models.CalendarDateModel
import com.talvevan.entities.models.DurationBookingModel
import com.talvevan.entities.models.SlotTimeBookingModel
import com.talvevan.utilitiy.DateUtils
import com.talvevan.view.adapter.NewListCourtAdapter
import com.talvevan.view.bookfacility.DayFacilityModel
import com.prolificinteractive.materialcalendarview.CalendarDay
import java.text.DateFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Every function sits on the companion object and works only on the arguments it receives, so
 * callers use ProcessList.<name> without an instance.
 */
class ProcessList {
    companion object {
        /**
         * Applies a tap on the duration at position to the court parentModel and returns that same
         * court object. The duration list is changed in place, and listDurationSlotTimeSelected is
         * the caller's running selection, which the multi-select path adds to or removes from.
         * position must be a valid index into listDurationBookingModel; a null parentModel throws
         * NullPointerException inside the helper call below.
         */
        fun getNewCourtByBookingPolicy(
            parentModel: BookingSlotModel?,
            listDurationBookingModel: List<DurationBookingModel>,
            listDurationSlotTimeSelected: MutableList<DurationBookingModel>,
            position: Int
        ): BookingSlotModel {
            val newListDuration: List<DurationBookingModel> = getListDurationBookingModelByBookingPolicy(
                parentModel, listDurationBookingModel, listDurationSlotTimeSelected, position
            )
            // The result is written into the first slotTime only; a court with no slots, or an
            // empty result, keeps its slots as they were apart from the in-place edits.
            if (parentModel != null && parentModel.slotTime.size > 0) {
                if (newListDuration.isNotEmpty()) {
                    parentModel.slotTime[0].durations = newListDuration
                }
            }
            return parentModel ?: throw NullPointerException()
        }

        /**
         * Chooses the rule set from maxPerBooking: 0 and any value above 1 take the multi-select
         * path, while 1 and negative values take the single-toggle path. Example: maxPerBooking 3
         * allows a run of up to three, 0 allows a run of any length, 1 just toggles one item.
         */
        private fun getListDurationBookingModelByBookingPolicy(
            parentModel: BookingSlotModel?,
            listDurationBookingModel: List<DurationBookingModel>,
            listDurationSlotTimeSelected: MutableList<DurationBookingModel>,
            position: Int
        ): List<DurationBookingModel> {
            var newListDuration: List<DurationBookingModel>
            parentModel ?: throw NullPointerException()
            newListDuration = if (parentModel.maxPerBooking == 0) {
                getListDurationWithMaxPerBooking(
                    parentModel.maxPerBooking,
                    listDurationBookingModel,
                    position,
                    listDurationSlotTimeSelected
                )
            } else if (parentModel.maxPerBooking > 1) {
                getListDurationWithMaxPerBooking(
                    parentModel.maxPerBooking,
                    listDurationBookingModel,
                    position,
                    listDurationSlotTimeSelected
                )
            } else {
                getListDurationWithOutMaxPerBooking(listDurationBookingModel, position)
            }
            // isSingleSlot is false for 0 and for values above 1, so the time-continuity pass runs
            // exactly on the multi-select courts.
            if (!isSingleSlot(parentModel)) {
                newListDuration = getListHasCheckDurationBookingSequence(newListDuration)
            }
            return newListDuration
        }

        /**
         * Disables and deselects any available neighbour whose times do not meet a selected item's
         * times, so a selection cannot stretch across a time gap. Times are parsed with the
         * pattern hh:mm:ss in the default locale; an unparseable startTime or stopTime throws
         * ParseException out of this method. Example: a selected 10:00:00 to 11:00:00 item
         * followed by one starting 11:30:00 makes that next item unavailable, while one starting
         * 11:00:00 is left as is.
         */
        private fun getListHasCheckDurationBookingSequence(list: List<DurationBookingModel>): List<DurationBookingModel> {
            val dateFormat: DateFormat = SimpleDateFormat("hh:mm:ss", Locale.getDefault())
            for (i in list.indices) {
                if (list[i].isSelected) {
                    val startDate: Date = dateFormat.parse(list[i].startTime)
                    val endDate: Date = dateFormat.parse(list[i].stopTime)
                    // Only the immediate neighbours are checked; the first and last index skip the
                    // side that has no neighbour.
                    if (i > 0) {
                        if (startDate.compareTo(dateFormat.parse(list[i - 1].stopTime)) != 0) {
                            if (list[i - 1].available) {
                                list[i - 1].available = false
                                list[i - 1].isSelected = false
                            }
                        }
                    }

                    if (i < list.size - 1) {
                        if (endDate.compareTo(dateFormat.parse(list[i + 1].startTime)) != 0) {
                            if (list[i + 1].available) {
                                list[i + 1].available = false
                                list[i + 1].isSelected = false
                            }
                        }
                    }
                }
            }
            return list
        }

        /**
         * Dispatches on the tapped item's current state: an already selected item is a removal
         * request, an unselected one an addition. Both paths change the duration list and the
         * selected list in place, and the same duration list is returned.
         */
        private fun getListDurationWithMaxPerBooking(
            maxPerBooking: Int,
            listDurationBookingModel: List<DurationBookingModel>,
            position: Int,
            listDurationSlotTimeSelected: MutableList<DurationBookingModel>
        ): List<DurationBookingModel> {
            if (listDurationBookingModel[position].isSelected) {
                processLisHasItemSelected(
                    maxPerBooking,
                    listDurationBookingModel,
                    position,
                    listDurationSlotTimeSelected
                )
            } else {
                processWithListItemUnSelected(
                    maxPerBooking,
                    listDurationBookingModel,
                    position,
                    listDurationSlotTimeSelected
                )
            }
            return listDurationBookingModel
        }

        /**
         * Handles a tap on a selected item. With more than two selected, only the first or last
         * entry of the selected list may be dropped, and a tap on any other selected item changes
         * nothing. With two or fewer selected, the tapped item is the first or last of them, so
         * the small-selection path handles it.
         */
        private fun processLisHasItemSelected(
            maxPerBooking: Int,
            listDurationBookingModel: List<DurationBookingModel>,
            position: Int,
            mListDurationSlotTimeSelected: MutableList<DurationBookingModel>
        ) {
            if (mListDurationSlotTimeSelected.size > 2) {
                if (allowRemoveItemsInMiddle(
                        listDurationBookingModel[position],
                        mListDurationSlotTimeSelected
                    )
                ) {
                    // removeItem reads mListDurationSlotTimeSelected without changing it, so the
                    // tapped item still counts as the first or last selected entry in the end
                    // checks that follow.
                    removeItem(
                        listDurationBookingModel,
                        position,
                        mListDurationSlotTimeSelected
                    )
                } else {
                    // removing items between the first and the last selected one is not allowed
                    // a,b,c,d,e,f,g --> if select c = action not allow
                }
            } else {
                processLisHasItemSelectedLessThanTwoItemSelected(
                    maxPerBooking, mListDurationSlotTimeSelected,
                    listDurationBookingModel, position
                )
            }
        }

        /**
         * Handles a tap on an unselected item. Whether this is a first selection is decided from
         * the isSelected flags of the duration list, not from the selected list. Later selections
         * are appended and then either one further neighbour is opened or, once a maxPerBooking
         * limit is reached, every other open unselected item is closed.
         */
        private fun processWithListItemUnSelected(
            maxPerBooking: Int,
            listDurationBookingModel: List<DurationBookingModel>,
            position: Int,
            mListDurationSlotTimeSelected: MutableList<DurationBookingModel>
        ) {
            if (hasItemSelected(listDurationBookingModel)) {
                listDurationBookingModel[position].isSelected = true
                mListDurationSlotTimeSelected.add(listDurationBookingModel[position])

                // no max per booking

                if (maxPerBooking == 0) {
                    // With no limit, each added item only opens the next slot outward; nothing is
                    // closed on this branch.
                    updateListDurationDefault(
                        mListDurationSlotTimeSelected,
                        listDurationBookingModel,
                        position
                    )
                } else {
                    // limit by maxAllow booking
                    updateListDurationWithMaxPerBooking(
                        mListDurationSlotTimeSelected,
                        maxPerBooking,
                        listDurationBookingModel,
                        position
                    )
                }
            } else {
                // first selection: only positions (n - 1, n, n + 1) stay available
                // a , b, c, d, e, f, g ---> select c -> b, c ,d is available and others are unavailable
                listDurationBookingModel[position].isSelected = true
                mListDurationSlotTimeSelected.add(listDurationBookingModel[position])
                // Example with postion equal to the index: tapping index 2 gives positionStart 1
                // and positionEnd 3, so indexes 1, 2 and 3 become available and every other item
                // with isAvailableDefault true becomes unavailable.
                val positionStart: Int = listDurationBookingModel[position].postion - 1
                val positionEnd: Int = listDurationBookingModel[position].postion + 1
                // The range test compares list indexes with postion values, so it relies on
                // postion matching the index; items whose default is unavailable are never
                // touched.
                for (i in listDurationBookingModel.indices) {
                    if (listDurationBookingModel[i].isAvailableDefault) {
                        listDurationBookingModel[i].available =
                            (i == positionStart) or
                                    (i == position) or
                                    (i == positionEnd)
                    }
                }
            }
        }

        /**
         * Sets available on the single item at positionAvailable, but only when that item is
         * available by default, so a slot that was unavailable when initDataDefault ran is never
         * reopened. A negative position, such as the -1 from getPositionAvailable, or one past the
         * end matches no index and changes nothing.
         */
        private fun updateAvailableItemsByPosition(
            listDurationBookingModel: List<DurationBookingModel>,
            positionAvailable: Int,
            available: Boolean
        ) {
            if (positionAvailable > -1) {
                // update available of the item at positionAvailable if it is available by default
                for (i in listDurationBookingModel.indices) {
                    if (listDurationBookingModel[i].isAvailableDefault) {
                        if (i == positionAvailable) {
                            listDurationBookingModel[i].available = available
                        }
                    }
                }
            }
        }

        /**
         * available is nullable here and a null value on any item throws NullPointerException. It
         * is called right after the tapped item is unselected, so that item is counted too when it
         * is available.
         */
        private fun getCountItemsAvailableAndUnSelect(
            listDurationBookingModel: List<DurationBookingModel>
        ): Int {
            // number of items that are available and not selected
            var quantityBooking = 0
            for (i in listDurationBookingModel.indices) {
                if ((listDurationBookingModel[i].available ?: throw NullPointerException())
                    && !listDurationBookingModel[i].isSelected
                ) {
                    quantityBooking++
                }
            }
            return quantityBooking
        }

        /**
         * Splits removal handling on the number of open unselected items. Example: with c, d, e
         * selected at 2, 3, 4 and b, f open, tapping c leaves b, c and f open and unselected
         * (count 3), which takes the first branch; if f were closed the count would be 2 and the
         * second branch runs.
         */
        private fun processListByCountItemsAvailableAndUnSelect(
            countItemsAvailableAndUnSelect: Int,
            listDurationBookingModel: List<DurationBookingModel>,
            position: Int,
            mListDurationSlotTimeSelected: MutableList<DurationBookingModel>
        ) {
            if (countItemsAvailableAndUnSelect > 2) {
                processListAvailableAndUnSelectMoreThanTwoItem(
                    listDurationBookingModel,
                    position,
                    mListDurationSlotTimeSelected
                )
            } else {

                // a , b, (c-> remove) d, e, f, g ---> b, d available
                // available <= 2
                processListAvailableAndUnSelectLessThanTwoItem(
                    mListDurationSlotTimeSelected,
                    listDurationBookingModel, position
                )
            }
        }

        /**
         * Example: selected c, d, e at postion 2, 3, 4 and a tap on c: f at 5 is opened if its
         * default allows and b at 1 is closed, so c and f become the open slots around d, e. A tap
         * on e mirrors this, opening b and closing f.
         */
        private fun processListAvailableAndUnSelectLessThanTwoItem(
            mListDurationSlotTimeSelected: MutableList<DurationBookingModel>,
            listDurationBookingModel: List<DurationBookingModel>, position: Int
        ) {
            // Both flags compare against the selected list, which still holds the tapped item, so
            // its first and last entries are the ends as they were before the tap.
            val removeItemStart =
                isRemoveItemStart(listDurationBookingModel, position, mListDurationSlotTimeSelected)
            val removeItemEnd = isRemoveItemEnd(listDurationBookingModel, position, mListDurationSlotTimeSelected)

            // removing the first selected item: enable the item after the last selected one
            // and disable the item before the removed one
            if (removeItemStart) {
                updateAvailableItemsByPosition(
                    listDurationBookingModel, mListDurationSlotTimeSelected
                        [mListDurationSlotTimeSelected.size - 1].postion + 1, true
                )
                // disable prev item
                if (position - 1 > -1 && position - 1 < listDurationBookingModel.size) {
                    if (listDurationBookingModel[position - 1].available ?: throw NullPointerException()) {
                        listDurationBookingModel[position - 1].available = false
                    }
                }
            }

            // removing the last selected item: enable the item before the first selected one
            // and disable the item after the removed one
            if (removeItemEnd) {
                updateAvailableItemsByPosition(
                    listDurationBookingModel,
                    mListDurationSlotTimeSelected[0].postion - 1, true
                )
                // A tap on the last index has no following item, so nothing is closed on that
                // side.
                if (position + 1 < listDurationBookingModel.size) {
                    if (listDurationBookingModel[position + 1].available ?: throw NullPointerException()) {
                        listDurationBookingModel[position + 1].available = false
                    }
                }
            }
        }

        /**
         * Removal handling when more than two items are open and unselected: the opposite side is
         * not reopened. Removing the first selected item closes the slot before it; removing the
         * last closes the slot after the last selected entry, which is the slot just after the
         * tapped item because it is still last in the selected list.
         */
        private fun processListAvailableAndUnSelectMoreThanTwoItem(
            listDurationBookingModel: List<DurationBookingModel>,
            position: Int,
            mListDurationSlotTimeSelected: MutableList<DurationBookingModel>
        ) {
            val removeItemStart =
                isRemoveItemStart(listDurationBookingModel, position, mListDurationSlotTimeSelected)
            val removeItemEnd =
                isRemoveItemEnd(listDurationBookingModel, position, mListDurationSlotTimeSelected)
            if (removeItemStart) {
                updateAvailableItemsByPosition(listDurationBookingModel, -1, false)
                // disable prev item
                if (position - 1 > -1) {
                    if (listDurationBookingModel[position - 1].available ?: throw NullPointerException()) {
                        listDurationBookingModel[position - 1].available = false
                    }
                }
            }

            // disable the item after the last selected one
            if (removeItemEnd) {
                updateAvailableItemsByPosition(
                    listDurationBookingModel, mListDurationSlotTimeSelected
                        [mListDurationSlotTimeSelected.size - 1].postion + 1, false
                )
            }
        }

        /**
         * The tapped item was appended just before this call, so the selected list holds at least
         * that item. While the run is below maxPerBooking, the slot beyond the tapped item is
         * opened; once it reaches the limit, every open unselected item is closed. Example:
         * maxPerBooking 3, selecting c then d gives size 2, so e opens; selecting e makes size 3
         * and closes b and any other open slot.
         */
        private fun updateListDurationWithMaxPerBooking(
            mListDurationSlotTimeSelected: MutableList<DurationBookingModel>,
            maxPerBooking: Int,
            listDurationBookingModel: List<DurationBookingModel>,
            position: Int
        ) {
            if (mListDurationSlotTimeSelected.size > 0) {
                if (mListDurationSlotTimeSelected.size < maxPerBooking
                ) {

                    // a , b, c, d, e, f, g ---> b, c(select), d is available
                    // in this step just available one item --> d or b
                    val positionAvailable = getPositionAvailable(
                        listDurationBookingModel, position, mListDurationSlotTimeSelected
                    )
                    for (i in listDurationBookingModel.indices) {
                        if (listDurationBookingModel[i].isAvailableDefault) {
                            if (i == positionAvailable) {
                                listDurationBookingModel[i].available = true
                            }
                        }
                    }
                } else {
                    // disable items that are not selected
                    for (i in listDurationBookingModel.indices) {
                        // A null available throws NullPointerException before the item is judged.
                        if ((listDurationBookingModel[i].available ?: throw NullPointerException())
                            && !listDurationBookingModel[i].isSelected
                        ) {
                            listDurationBookingModel[i].available = false
                        }
                    }
                }
            }
        }

        /**
         * The unlimited counterpart of updateListDurationWithMaxPerBooking: it opens only the slot
         * beyond the tapped item and closes nothing.
         */
        private fun updateListDurationDefault(
            mListDurationSlotTimeSelected: MutableList<DurationBookingModel>,
            listDurationBookingModel: List<DurationBookingModel>,
            position: Int
        ) {
            // a , b, c, d, e, f, g ---> b, c(select), d is available
            // in this step just available one item --> d or b
            // get position available --> enable it
            val positionAvailable = getPositionAvailable(
                listDurationBookingModel, position, mListDurationSlotTimeSelected
            )
            for (i in listDurationBookingModel.indices) {
                if (listDurationBookingModel[i].isAvailableDefault) {
                    if (i == positionAvailable) {
                        listDurationBookingModel[i].available = true
                    }
                }
            }
        }

        /**
         * Returns the next slot outward from the tapped item, judged against the first selected
         * entry. Example: with the first selected at postion 2, a tap at postion 3 returns 4, a
         * tap at 1 returns 0, and a tap at 2 returns -1. No bounds check is made, so the result
         * may be -1 or equal to the list size; callers only compare it with real indexes.
         */
        private fun getPositionAvailable(
            listDurationBookingModel: List<DurationBookingModel>,
            position: Int,
            mListDurationSlotTimeSelected: List<DurationBookingModel>
        ): Int {
            if (listDurationBookingModel[position].postion >
                mListDurationSlotTimeSelected[0].postion
            ) {
                return listDurationBookingModel[position].postion + 1
            } else if (listDurationBookingModel[position].postion <
                mListDurationSlotTimeSelected[0].postion
            ) {
                return listDurationBookingModel[position].postion - 1
            }
            return -1
        }

        /**
         * Scans the isSelected flags; an empty list gives false.
         */
        private fun hasItemSelected(list: List<DurationBookingModel>): Boolean {
            for (i in list.indices) {
                if (list[i].isSelected) {
                    return true
                }
            }
            return false
        }

        /**
         * Refreshes the court list after a tap: parentModel is stored at its position in
         * newBookingSlotModels and passed to the adapter, and every other court is rebuilt from
         * the matching entry of bookingSlotModels with its selection cleared and availability
         * reset, so only the tapped court keeps a selection. Nothing happens without an adapter or
         * with an empty bookingSlotModels. bookingSlotModels needs an entry for each index of
         * newBookingSlotModels, and parentModel.position must be a valid index there.
         */
        fun updateListNewCourtUpdatedWithOldListCourt(
            parentModel: BookingSlotModel,
            newBookingSlotModels: MutableList<BookingSlotModel>,
            newListCourtAdapter: NewListCourtAdapter?,
            bookingSlotModels: List<BookingSlotModel>
        ) {
            if (newListCourtAdapter != null) {
                if (bookingSlotModels.isNotEmpty()) {
                    newBookingSlotModels[parentModel.position] = parentModel
                    for (i in newBookingSlotModels.indices) {
                        if (i == parentModel.position) {
                            newListCourtAdapter.updateItem(i, parentModel)
                        } else {
                            // get old list and then put to new list court
                            val newParentModel: BookingSlotModel = bookingSlotModels[i]
                            // Courts with no slots are passed to the adapter as they are.
                            if (bookingSlotModels[i].slotTime.size > 0) {
                                // just show one item get first
                                val listDurationBookingModel: List<DurationBookingModel> =
                                    bookingSlotModels[i].slotTime[0].durationsLocal
                                // unselect all items
                                val listDurationBookingModel1 =
                                    getListDurationBookingModelByIsSelected(listDurationBookingModel)
                                // reset availability to the default one
                                val listDurationBookingModelDefault =
                                    getListDurationBookingModelAvailable(listDurationBookingModel1)
                                // The other court's first slot is rebuilt from durationsLocal
                                // rather than from its current durations.
                                newParentModel.slotTime[0].durations = listDurationBookingModelDefault
                            }
                            newListCourtAdapter.updateItem(i, newParentModel)
                        }
                    }
                }
            }
        }

        private fun getListDurationBookingModelByIsSelected(listDurationSlotTime:
                                                            List<DurationBookingModel>):
                List<DurationBookingModel> {
            for (i in listDurationSlotTime.indices) {
                if (listDurationSlotTime[i].isSelected) {
                    // unselect
                    listDurationSlotTime[i].isSelected = false
                }
            }
            return listDurationSlotTime
        }

        /**
         * Clears isSelected and sets available back to isAvailableDefault on every item, undoing
         * all tap-driven changes; it depends on isAvailableDefault having been set by
         * initDataDefault.
         */
        private fun getListDurationBookingModelAvailable(listDurationBookingModel: List<DurationBookingModel>):
                List<DurationBookingModel> {
            for (i in listDurationBookingModel.indices) {
                if (listDurationBookingModel[i].isSelected) {
                    listDurationBookingModel[i].isSelected = false
                }
                listDurationBookingModel[i].available = listDurationBookingModel[i].isAvailableDefault
            }
            return listDurationBookingModel
        }

        /**
         * Single-toggle rule: the tapped item flips its isSelected and every other item is
         * unselected, so at most one item stays selected. available is not changed, and the
         * caller's selected list is not used on this path.
         */
        private fun getListDurationWithOutMaxPerBooking(
            listDurationBookingModel: List<DurationBookingModel>,
            position: Int
        ): List<DurationBookingModel> {
            for (i in listDurationBookingModel.indices) {
                if (i == position) {
                    listDurationBookingModel[i].isSelected = !listDurationBookingModel[i].isSelected
                } else {
                    listDurationBookingModel[i].isSelected = false
                }
            }
            return listDurationBookingModel
        }

        /**
         * True when the given item is the first or the last entry of the selected list, compared
         * with ==, so the result follows DurationBookingModel's equality. An empty selected list
         * would throw here; the caller only calls it with more than two entries.
         */
        private fun allowRemoveItemsInMiddle(
            l1: DurationBookingModel,
            mListDurationSlotTimeSelected: List<DurationBookingModel>
        ): Boolean {
            if (l1 == mListDurationSlotTimeSelected[0]) {
                return true
            }

            return if (l1 == mListDurationSlotTimeSelected[mListDurationSlotTimeSelected.size -
                        1]
            ) true
            else false
        }

        /**
         * Unselects the tapped item, counts the open unselected items, and lets that count decide
         * how the neighbours change.
         */
        private fun removeItem(
            listDurationBookingModel: List<DurationBookingModel>,
            position: Int,
            mListDurationSlotTimeSelected: MutableList<DurationBookingModel>
        ) {
            listDurationBookingModel[position].isSelected = false

            // count items available and unselected
            val countItemsAvailableAndUnSelect = getCountItemsAvailableAndUnSelect(
                listDurationBookingModel
            )

            processListByCountItemsAvailableAndUnSelect(
                countItemsAvailableAndUnSelect, listDurationBookingModel, position,
                mListDurationSlotTimeSelected
            )
        }

        /**
         * True when at least one item is open and unselected and the tapped item equals the first
         * selected entry; the loop only serves the first test, since the second does not depend on
         * i. A null available throws NullPointerException.
         */
        private fun isRemoveItemStart(
            listDurationBookingModel: List<DurationBookingModel>,
            position: Int,
            mListDurationSlotTimeSelected: List<DurationBookingModel>
        ): Boolean {
            // remove start item: true if an item is available and unselected
            // and the item at position is the first selected one
            for (i in listDurationBookingModel.indices) {
                if ((listDurationBookingModel[i].available ?: throw NullPointerException())
                    && !listDurationBookingModel[i].isSelected
                ) {
                    if (listDurationBookingModel[position] == mListDurationSlotTimeSelected[0]) {
                        return true
                    }
                }
            }
            return false
        }

        /**
         * Same test as isRemoveItemStart, made against the last entry of the selected list.
         */
        private fun isRemoveItemEnd(
            listDurationBookingModel: List<DurationBookingModel>,
            position: Int,
            mListDurationSlotTimeSelected: List<DurationBookingModel>
        ): Boolean {
            // remove end item
            for (i in listDurationBookingModel.indices) {
                if ((listDurationBookingModel[i].available ?: throw NullPointerException())
                    && !listDurationBookingModel[i].isSelected
                ) {
                    if (listDurationBookingModel[position] == mListDurationSlotTimeSelected[
                            mListDurationSlotTimeSelected.size -
                                    1
                        ]
                    ) {
                        return true
                    }
                }
            }
            return false
        }

        /**
         * Removal with at most two items selected. Order matters: neighbour closing runs while the
         * tapped item is still selected and still in the selected list, so its end checks see the
         * selection as it was before the tap; only then is the item unselected and removed.
         * Example: only c selected, tap c: b is closed, c is unselected and removed, the list is
         * empty, and every item returns to isAvailableDefault.
         */
        private fun processLisHasItemSelectedLessThanTwoItemSelected(
            maxPerBooking: Int,
            mListDurationSlotTimeSelected: MutableList<DurationBookingModel>,
            listDurationBookingModel: List<DurationBookingModel>,
            position: Int
        ) {
            // An empty selected list means no selection is tracked, and the tap changes nothing.
            if (mListDurationSlotTimeSelected.size > 0) {
                // at most two items selected: unselect the item at position,
                // update availability of its neighbours based on the list selected
                processListByItemsAvailableAndUnselected(
                    maxPerBooking, listDurationBookingModel, position,
                    mListDurationSlotTimeSelected
                )
                listDurationBookingModel[position].isSelected = false
                // remove follows DurationBookingModel equality and drops the first matching entry.
                mListDurationSlotTimeSelected.remove(listDurationBookingModel[position])
                processListByListSlotSelectWithSizeByOneAndLesMaxPerBooking(
                    mListDurationSlotTimeSelected, maxPerBooking, listDurationBookingModel
                )
                if (mListDurationSlotTimeSelected.size == 0) { // -- > reset all items to their default availability
                    for (i in listDurationBookingModel.indices) {
                        listDurationBookingModel[i].available =
                            listDurationBookingModel[i].isAvailableDefault
                    }
                }
            }
        }

        /**
         * Acts only when exactly one item remains selected and the limit is above 1; maxPerBooking
         * 0 never passes because 1 < 0 is false. For that item, when it is not at the first or
         * last index, an open slot on one side causes the slot on the other side to be unselected
         * and marked isAvailable, if its default allows. Example: one item left at index 2 with
         * index 1 open sets isAvailable on index 3, and with index 3 open sets it on index 1.
         */
        private fun processListByListSlotSelectWithSizeByOneAndLesMaxPerBooking(
            listSlot: MutableList<DurationBookingModel>,
            maxPerBooking: Int,
            listDuration: List<DurationBookingModel>
        ) {
            if (listSlot.size == 1 && listSlot.size < maxPerBooking
            ) {
                for (i in listDuration.indices) {
                    // i < listDuration.size - 1 keeps i + 1 in range for both checks below, and
                    // the i != 0 and i > 0 checks keep i - 1 in range.
                    if (listDuration[i].isSelected && i < listDuration.size - 1
                    ) {
                        if (i != 0) {
                            if (listDuration[i - 1].available ?:
                                throw NullPointerException()) {
                                if (listDuration[i + 1].isAvailableDefault) {
                                    listDuration[i + 1].isSelected = false
                                    listDuration[i + 1].isAvailable = true
                                }
                            }
                        }

                        if (i > 0) {
                            if (listDuration[i + 1].available
                                    ?: throw NullPointerException()) {
                                if (listDuration[i - 1].isAvailableDefault) {
                                    listDuration[i - 1].isSelected = false
                                    listDuration[i - 1].isAvailable = true
                                }
                            }
                        }
                    }
                }
            }
        }

        /**
         * Closes the slot outward of the tapped item before it is removed: the slot before it when
         * it is the first selected entry, the slot after it when it is the last. With one selected
         * entry both tests hold and only the first branch runs. The loop repeats the same update
         * once per open unselected item, so the effect equals a single update when any such item
         * exists and nothing otherwise.
         */
        private fun processListByItemsAvailableAndUnselected(
            maxPerBooking: Int,
            listDurationBookingModel: List<DurationBookingModel>,
            position: Int,
            mListDurationSlotTimeSelected: List<DurationBookingModel>
        ) {
            for (i in listDurationBookingModel.indices) {
                if ((listDurationBookingModel[i].available ?: throw NullPointerException())
                    && !listDurationBookingModel[i].isSelected) {
                    if (listDurationBookingModel[position] == mListDurationSlotTimeSelected[0]) {
                        updateAvailableItemsByPosition(
                            listDurationBookingModel,
                            listDurationBookingModel[position].postion - 1, false
                        )
                    } else if (
                        listDurationBookingModel[position] ==
                        mListDurationSlotTimeSelected[mListDurationSlotTimeSelected.size - 1]
                    ) {
                        updateAvailableItemsByPosition(
                            listDurationBookingModel,
                            listDurationBookingModel[position].postion + 1, false
                        )
                    }
                }
            }
        }

        /**
         * maxPerBooking 0 counts as unlimited, so not single; 1 and any negative value count as
         * single; 2 and above do not. A null model throws NullPointerException.
         */
        fun isSingleSlot(parentModel: BookingSlotModel?): Boolean {
            parentModel ?: throw NullPointerException()
            return if (parentModel.maxPerBooking == 0) {
                false
            } else {
                parentModel.maxPerBooking <= 1
            }
        }

        /**
         * Collects the selected durations of the first slotTime in list order; a null court, or
         * one without slots or durations, yields an empty list. The returned list is new, but its
         * elements are the same objects held by the court.
         */
        fun getListDurationBookingSelected(parentModel: BookingSlotModel?):
                MutableList<DurationBookingModel> {
            val list = mutableListOf<DurationBookingModel>()
            if (parentModel != null) {
                if (parentModel.slotTime.size > 0) {
                    val listDurationModel = parentModel.slotTime[0].durations
                    if (listDurationModel.size > 0) {
                        for (j in listDurationModel.indices) {
                            if (listDurationModel[j].isSelected) {
                                list.add(listDurationModel[j])
                            }
                        }
                    }
                }
            }
            return list
        }

        /**
         * Recomputes availability for the court that getCourtSelected returns and stores it back
         * at that court's position, which must index listCourt as initDataDefault sets it. An
         * empty court list throws NullPointerException. The list passed in is changed and
         * returned.
         */
        fun getListCourtWithCourtSelected(listCourt: MutableList<BookingSlotModel>):
                List<BookingSlotModel> {
            val court = getCourtSelected(listCourt) ?: throw NullPointerException()

            // return court with court selected
            val courtWith = getCourtWithListDurationSlotTimeSelected(court)
            listCourt[courtWith.position] = courtWith
            return listCourt
        }

        /**
         * Returns the first court whose first slot has a selected duration; when none has one,
         * model still holds the last court visited, so the last court is returned, and null only
         * for an empty list. Example: courts A, B, C with nothing selected return C.
         */
        fun getCourtSelected(modelList: List<BookingSlotModel>):
                BookingSlotModel? {
            var model: BookingSlotModel? = null
            // find court that has an item selected, otherwise the last one
            for (i in modelList.indices) {
                model = modelList[i]
                if (model.slotTime.size > 0) {
                    val durationBookingModel = model.slotTime[0].durations
                    if (hasItemSelected(durationBookingModel)) {
                        return model
                    }
                }
            }
            return model
        }

        /**
         * Recomputes a court's availability from its current isSelected flags. postion is first
         * reset to each item's index, which the positionStart and positionEnd arithmetic needs.
         * With nothing selected the court is returned unchanged apart from that renumbering. The
         * court must have at least one slotTime, or the next line throws.
         */
        private fun getCourtWithListDurationSlotTimeSelected(court: BookingSlotModel):
                BookingSlotModel {
            val durationBookingModel = court.slotTime[0].durations
            // all init set position
            var listDurationBookingModel =
                getListDurationBookingModelHasSetPosition(durationBookingModel)

            val listDurationSlotTimeSelected =
                getListDurationBookingSelected(court)
            if (listDurationSlotTimeSelected.isNotEmpty()) {

                // make selected items available
                listDurationBookingModel = getListDurationBookingModelAvailableBySelect(
                    listDurationBookingModel
                )

                // positions right before and after the selected items
                val positionStart: Int =
                    (listDurationSlotTimeSelected[0].postion - 1)
                // Example: c, d selected at postion 2, 3 give positionStart 1 and positionEnd 4,
                // the two slots that may extend the run.
                val positionEnd: Int =
                    (listDurationSlotTimeSelected[listDurationSlotTimeSelected.size -
                            1].postion + 1)

                // check max per booking, keep selected items and disable the others
                if (court.maxPerBooking == 0) {
                    // At least one item is selected here, so the count never equals a
                    // maxPerBooking of 0 and only the neighbour rule applies: every open slot
                    // outside indexes 1 and 4 in the example is closed.
                    listDurationBookingModel =
                        getListDurationBookingModelAvailableByUnSelect(
                            listDurationBookingModel, listDurationSlotTimeSelected,
                            court, positionStart, positionEnd
                        )
                } else if (court.maxPerBooking > 1) {
                    // With a limit above 1, reaching the limit closes all unselected items, and
                    // the next call also closes them when the selection exceeds the limit. Courts
                    // with maxPerBooking 1 or below, other than 0, skip both steps and only get
                    // the continuity check.
                    listDurationBookingModel = getListDurationBookingModelAvailableByUnSelect(
                        listDurationBookingModel, listDurationSlotTimeSelected,
                        court, positionStart, positionEnd
                    )
                    listDurationBookingModel =
                        getListDurationBookingHasNumberOfItemSelectedMoreThanMaxPerBooking(
                            listDurationSlotTimeSelected.size, court,
                            listDurationBookingModel
                        )
                }
                // The continuity check runs for every court that has a selection, single-slot
                // courts included.
                listDurationBookingModel = getListHasCheckDurationBookingSequence(
                    listDurationBookingModel
                )
                court.slotTime[0].durations =
                    listDurationBookingModel
            }
            return court
        }

        // listDurationBookingModel --> local list
        private fun getListDurationBookingHasNumberOfItemSelectedMoreThanMaxPerBooking(
            numberOfItemSelected: Int,
            court: BookingSlotModel,
            listDurationBookingModel: List<DurationBookingModel>?
        ): List<DurationBookingModel> {
            // Acts only when more items are selected than maxPerBooking allows, closing every
            // unselected item that the check below finds open. A null list throws
            // NullPointerException whether or not it acts.
            if (numberOfItemSelected > court.maxPerBooking) {
                // disable items not selected
                if (listDurationBookingModel == null) throw NullPointerException()
                for (i in listDurationBookingModel.indices) {
                    if (listDurationBookingModel[i].isAvailable &&
                        !listDurationBookingModel[i].isSelected
                    ) {
                        listDurationBookingModel[i].available = false
                    }
                }
            }
            return listDurationBookingModel ?: throw NullPointerException()
        }

        // currentListDuration --> local list
        private fun getListDurationBookingModelAvailableBySelect(currentListDuration:
                                                                 List<DurationBookingModel>):
                List<DurationBookingModel> {
            // Forces available to true for every selected item, so the selected run is never shown
            // as closed, whatever the loaded flags said.
            for (i in currentListDuration.indices) {
                if (currentListDuration[i].isSelected) {
                    currentListDuration[i].available = true
                }
            }
            return currentListDuration
        }

        // currentListDuration --> local list
        private fun getListDurationBookingModelAvailableByUnSelect(
            currentListDuration: List<DurationBookingModel>,
            listDurationSlotTimeSelected: List<DurationBookingModel>,
            court: BookingSlotModel,
            positionStart: Int,
            positionEnd: Int
        ): List<DurationBookingModel> {
            // Example for maxPerBooking 3 with c, d selected and positionStart 1, positionEnd 4:
            // the count of 2 differs from 3, so every open unselected item except indexes 1 and 4
            // is closed; with c, d, e selected the count equals 3 and every open unselected item
            // is closed. Items already unavailable stay so, and a null available throws
            // NullPointerException.
            for (i in currentListDuration.indices) {
                if (!currentListDuration[i].isSelected) {
                    // if size of list duration time selected == maxPerBooking
                    if (listDurationSlotTimeSelected.size == court.maxPerBooking) {
                        if (currentListDuration[i].available ?: throw NullPointerException()) {
                            // turn off other period
                            currentListDuration[i].available = false
                        }
                    } else {
                        // keep the items right before and after the selected ones available
                        if (currentListDuration[i].available ?: throw NullPointerException()) {
                            if (i != positionStart && i != positionEnd) {
                                // turn off other period
                                currentListDuration[i].available = false
                            }
                        }
                    }
                }
            }
            return currentListDuration
        }

        // currentListDuration --> local list
        private fun getListDurationBookingModelHasSetPosition(
            currentListDuration: List<DurationBookingModel>
        ):
                List<DurationBookingModel> {
            // Numbers postion by list index in place; the neighbour rules elsewhere compare
            // postion with indexes and assume they match.
            for (i in currentListDuration.indices) {
                currentListDuration[i].postion = i
            }
            return currentListDuration
        }

        /**
         * Prepares loaded courts before any tap: each court's position becomes its index, and each
         * duration of the first slot records its current available as isAvailableDefault. When
         * editing, selected durations are first marked available, so their default is open and the
         * reopening rules can bring them back after they are unselected.
         */
        fun initDataDefault(list: List<BookingSlotModel>, isEditBooking: Boolean):
                List<BookingSlotModel> {
            for (i in list.indices) {
                list[i].position = i
                if (list[i].slotTime.size > 0) {
                    val listDuration: List<DurationBookingModel>
                    if (isEditBooking) {
                        listDuration = setAvailableDefaultBySelected(
                            list[i].slotTime[0].durations
                        )
                        list[i].slotTime[0].durations =
                            setAvailableDefault(listDuration)
                    } else {
                        list[i].slotTime[0].durations =
                            setAvailableDefault(
                                list[i].slotTime[0].durations
                            )
                    }
                }
            }
            return list
        }

        private fun setAvailableDefault(l1: List<DurationBookingModel>):
                List<DurationBookingModel> {
            for (i in l1.indices) {
                // A null available throws NullPointerException. Calling this again after taps
                // would record tap-changed values as the defaults that the reset and reopening
                // paths read.
                l1[i].isAvailableDefault = l1[i].available ?: throw NullPointerException()
            }
            return l1
        }

        private fun setAvailableDefaultBySelected(l1: List<DurationBookingModel>):
                List<DurationBookingModel> {
            for (i in l1.indices) {
                if (l1[i].isSelected) {
                    l1[i].available = true
                }
            }
            return l1
        }

        /**
         * Maps every element to its id in order, with no isSelected filtering; the caller decides
         * which durations to pass.
         */
        fun getListDurationIdSelected(lists: List<DurationBookingModel>): List<String> {
            val list = ArrayList<String>()
            for (i in lists.indices) {
                list.add(lists[i].id)
            }
            return list
        }

        /**
         * Single-slot courts need at least one selected duration; the others need at least
         * minPerBooking. Example: minPerBooking 2 with one selected returns false. A null court
         * returns false.
         */
        fun checkNumberDurationSlotTimeSelectedValidation(
            mSlotBookingSelected: BookingSlotModel?,
            mListDurationSlotTimeSelected: List<DurationBookingModel>
        ): Boolean {
            if (mSlotBookingSelected != null) {
                if (isSingleSlot(mSlotBookingSelected)) {
                    if (mListDurationSlotTimeSelected.isNotEmpty()) {
                        return true
                    }
                } else if (mListDurationSlotTimeSelected.size >=
                    mSlotBookingSelected.minPerBooking) {
                    return true
                }
            }
            return false
        }

        /**
         * True only when both lists have the same length and each pair at the same index is equal
         * after DateUtils.trimTimeToZero, so order matters and two empty lists count as equal.
         */
        fun isOldDateList(list1: List<CalendarDateModel>, list2: List<Date>): Boolean {
            if (list1.size != list2.size) return false
            for (index in list1.indices) {
                if (DateUtils.trimTimeToZero(list1[index].date) !=
                    DateUtils.trimTimeToZero(list2[index])) {
                    return false
                }
            }

            return true
        }

        /**
         * Collects the days marked not available, parsed with DateUtils.getDateByTimeZone in the
         * given zone and passed through DateUtils.trimTimeToZero. Days with a null or empty date
         * string are skipped, and a null isAvailable throws NullPointerException. An empty input
         * gives an empty list; both returns hand back the same list.
         */
        fun getListDayUnAvailableSlot(
            dayFacilityModelsList: List<DayFacilityModel>,
            timeZone: String
        ):
                ArrayList<Date> {
            val listDayUnAvailableSlot = arrayListOf<Date>()
            if (dayFacilityModelsList.isNotEmpty()) {
                for (day in dayFacilityModelsList.indices) {
                    if (!(dayFacilityModelsList[day].isAvailable
                                ?: throw NullPointerException())) {
                        val date: String? = dayFacilityModelsList[day].date
                        if (!TextUtils.isEmpty(date)) {
                            val parseDate = DateUtils.getDateByTimeZone(date, timeZone)
                            listDayUnAvailableSlot.add(DateUtils.trimTimeToZero(parseDate))
                        }
                    }
                }
                return listDayUnAvailableSlot
            }
            return listDayUnAvailableSlot
        }

        /**
         * Returns a new list without every entry equal to date; Date equality compares the exact
         * millisecond, so a date with a different time of day is kept. The input list is left
         * unchanged.
         */
        fun getArrayList(list: ArrayList<Date>, date: Date): ArrayList<Date> {
            val arrayListDate = arrayListOf<Date>()
            for (day in list.indices) {
                if (list[day] != date) {
                    arrayListDate.add(list[day])
                }
            }
            return arrayListDate
        }

        /**
         * True when any entry compares equal to day.date down to the millisecond, so an entry and
         * the day only match when their time of day is the same too.
         */
        fun isDayUnavailable(list: ArrayList<Date>, day: CalendarDay): Boolean {
            try {
                for (i in list.indices) {
                    if (day.date.compareTo(list[i]) == 0) {
                        return true
                    }
                }
            } catch (e: ParseException) {
                e.printStackTrace()
            }
            return false
        }

        /**
         * Keeps, in their original order, the dates that DateUtils.isDateAvailable accepts for the
         * minDate to maxDate range; the input list is not changed.
         */
        fun getListDateAvailable(dateList: List<Date>, minDate: Date, maxDate: Date): List<Date> {
            val list: MutableList<Date> = arrayListOf()
            for (i in dateList.indices) {
                if (DateUtils.isDateAvailable(
                        dateList[i],
                        minDate,
                        maxDate
                    )
                ) {
                    list.add(dateList[i])
                }
            }
            return list
        }
    }
}
