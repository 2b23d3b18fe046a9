/*
 * Watches an EditText and reports every text change with the position and field saved by bind,
 * letting one callback serve several fields.
 */
package com.galnevel.com.Intelligence.ui.base;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

/*
* 文本变化监听助手
* */

public class TextChangeHelper implements TextWatcher {

    private int position;
    private View editText;
    private TextChangeCallback callback;

    public void bind(int position, EditText editText, TextChangeCallback callback) {
        editText.addTextChangedListener(this);
        this.position = position;
        this.editText = editText;
        this.callback = callback;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Called for each edit with s as the full new text; beforeTextChanged and afterTextChanged
        // are left empty.
        callback.onTextEdited(position, editText, s);
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    public static interface TextChangeCallback {
        void onTextEdited(int position, View containerView, CharSequence s);
    }
}
