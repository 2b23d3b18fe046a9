/*
 * Turns TextWatcher into a single callback that reports the changed view together with its current
 * text, so one listener can serve several fields. bind stores the pair, onTextChanged forwards
 * every change, and the before and after hooks do nothing.
 */
package com.galnevel.com.Intelligence.ui.base;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

/*
* 输入变化监听助手
* */

public class TextChangeWatcher implements TextWatcher {

    /**
     * Stored as a plain View because the callback only hands it back to identify which field
     * changed.
     */
    private View editText;
    private OnInputChangeListener listener;

    /**
     * Like AnimatorEventHelper, bind does not register itself: the caller adds this watcher to
     * the EditText, and bind names the view to report with.
     */
    public void bind(EditText editText, OnInputChangeListener listener) {
        this.editText = editText;
        this.listener = listener;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * bind must be called before the first change. Until then listener is null and the forwarding
     * call throws NullPointerException.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Fires on every change, including setText, with the full current text in s.
        listener.onInputChanged(editText, s);
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    public static interface OnInputChangeListener {
        void onInputChanged(View view, CharSequence s);
    }
}
