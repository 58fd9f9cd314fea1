/*
 * An AppCompatEditText that passes each key event it sees before the input method to an optional
 * KeyImeChange listener. Normal handling then continues because the method returns false. Every
 * constructor calls init, which attaches a text watcher with empty callbacks except in the layout
 * editor's preview. The text-size flag is only stored by its setter.
 */
package com.talvevan.view.pontiacland.customview;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;

public class CustomEditTextPontiacLand extends AppCompatEditText {

    private boolean isEnableTextSizeWatcher = false;
    private KeyImeChange keyImeChangeListener;

    public CustomEditTextPontiacLand(Context context) {
        super(context);
        init();
    }

    public CustomEditTextPontiacLand(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CustomEditTextPontiacLand(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void setKeyImeChangeListener(KeyImeChange keyImeChangeListener) {
        this.keyImeChangeListener = keyImeChangeListener;
    }

    private void init() {
        // isInEditMode is true in the layout editor preview, where the watcher is not attached.
        if (!isInEditMode()) {
            this.addTextChangedListener(textWatcher);
        }
    }

    public void setEnableTextSizeWatcher(boolean isEnableTextSizeWatcher) {
        this.isEnableTextSizeWatcher = isEnableTextSizeWatcher;
    }

    /**
     * All three callbacks are empty, so attaching this watcher leaves the text and its events
     * unchanged.
     */
    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * Called before the input method handles the key, such as back while the keyboard is open;
     * returning false lets the event continue normally after the listener is notified.
     */
    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        if (keyImeChangeListener != null) {
            keyImeChangeListener.onKeyIme(keyCode, event);
        }
        return false;
    }

    /**
     * The callback returns nothing, so a listener can observe pre-IME keys but cannot consume
     * them.
     */
    public interface KeyImeChange {
        void onKeyIme(int keyCode, KeyEvent event);
    }

}
