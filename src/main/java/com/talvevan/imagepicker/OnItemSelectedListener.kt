package com.talvevan.imagepicker

interface OnItemSelectedListener {
        /**
         * Receives the selected media as a list.
         */
        fun onItemSelected(selected: List<MediaEntity>)
}
