package com.talvevan.imagepicker

interface OnItemSelectedListener {
        /**
         * Receives the selected media as a mutable list.
         */
        fun onItemSelected(selected: MutableList<MediaEntity>)
}
