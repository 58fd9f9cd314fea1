/*
 * Reformats card-number input into groups of four characters separated by single spaces after each
 * edit, then hands the text to the listener. beforeTextChanged records the old length so that
 * afterTextChanged can tell a deletion, which is passed on without reformatting, from an
 * insertion.
 */
package com.talvevan.utilitiy;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.talvevan.view.activity.AddCardActivity;

public class CustomCreditCardNumberTextWatcher implements TextWatcher {
    private static final char mSpace = ' ';
    private AddCardActivity.CreditCardNumberListener mListener;
    private int mPreviousLength = 0;

    public CustomCreditCardNumberTextWatcher(EditText editText, AddCardActivity.CreditCardNumberListener listener) {
        mListener = listener;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        mPreviousLength = s.length();
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        if (s.length() < mPreviousLength) {
            mListener.processAddTextChangedCustomCreditCarNumber(s);
            return;
        }
        for (int i = 0; i < s.length(); i++) {
            if (mSpace == s.charAt(i)) {
                int pos = i + 1;
                // A space survives only at index 4, 9, 14 and so on, and only when it is not the
                // last character; for example, "4242 " loses its trailing space.
                if (pos % 5 == 0 && pos != s.length()) {
                    continue;
                }
                s.delete(i, pos);
                // stay on the same index, the next char has moved into it
                i--;
            }
        }
        // This inserts a space at index 4, 9, 14 wherever a digit sits there; the digit shifts
        // right, so stepping by 5 reaches the start of the next group.
        int pos = 4;
        while (pos < s.length()) {
            if ("0123456789".indexOf(s.charAt(pos)) >= 0) {
                s.insert(pos, " ");
            }
            pos += 5;
        }
        mListener.processAddTextChangedCustomCreditCarNumber(s);
    }
}
