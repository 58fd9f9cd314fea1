package com.talvevan.utilitiy;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Conversions between the fixed three-slot photo arrays of the chatterbox screens and the image
 * lists sent to or read from the server.
 */
public class ProcessesListAndArray {

    /**
     * Number of photo slots a comment offers.
     */
    private static final int MIN_ARRAY_SIZE = 3;

    /**
     * Copies the list into an array of at least three slots, in order; unused slots stay null.
     * A null list gives three null slots.
     */
    public static String[] convertListStringToArrayString(List<String> list) {
        int size = list == null ? 0 : list.size();
        String[] array = new String[Math.max(MIN_ARRAY_SIZE, size)];
        for (int i = 0; i < size; i++) {
            array[i] = list.get(i);
        }
        return array;
    }

    /**
     * Collects the filled slots of the array, in order. Null and empty slots (deleted photos) are
     * skipped; a null array gives an empty list.
     */
    public static List<String> convertArrayStringListString(String[] array) {
        List<String> list = new ArrayList<>();
        if (array == null) {
            return list;
        }
        for (String item : array) {
            if (!TextUtils.isEmpty(item)) {
                list.add(item);
            }
        }
        return list;
    }
}
