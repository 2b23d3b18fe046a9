/*
 * EditText subclass that adds two hooks. One is a left icon that switches with focus once
 * setIconFocusHeader supplies both resources. The other is a text callback that passes the field
 * itself along with the change range. setIsSend only narrows input to digits.
 */
package com.galnevel.com.Intelligence.ui.custom;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;

/**
 * 输入框：左侧图标随焦点切换，文本变化连同自身一起回调
 */
public class SimpleEditText extends EditText {
    /**
     * A value of 0 means no icons have been set, and onFocusChanged relies on this to skip
     * swapping.
     */
    private int iconNoFocusRes, iconFocusRes;
    private onGetTextChanged getOnTextChanged;

    public SimpleEditText(Context context) {
        super(context);
    }

    public SimpleEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The left icon shows iconFocusRes while the field has focus and iconNoFocusRes otherwise.
     */
    public void setIconFocusHeader(int iconNoFocusRes, int iconFocusRes) {
        this.iconNoFocusRes = iconNoFocusRes;
        this.iconFocusRes = iconFocusRes;
        // Applies the icon for the current focus right away, since no focus change may follow.
        showHeader(isFocused());
    }

    private void showHeader(boolean focused) {
        // Keeps the existing top, right and bottom drawables, so only the left one changes.
        Drawable[] drawables = getCompoundDrawables();
        setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(focused ? iconFocusRes : iconNoFocusRes),
                drawables[1], drawables[2], drawables[3]);
    }

    /**
     * A send field holds the verification code that the send button beside it requests, so it
     * takes digits only.
     */
    public void setIsSend(boolean isSend) {
        // Passing false leaves the input type as it was; it does not restore an earlier type.
        if (isSend) {
            setInputType(InputType.TYPE_CLASS_NUMBER);
        }
    }

    public void setGetOnTextChanged(onGetTextChanged getOnTextChanged) {
        this.getOnTextChanged = getOnTextChanged;
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        // Before setIconFocusHeader runs, iconNoFocusRes is 0 and the icons are left alone.
        if (iconNoFocusRes != 0) {
            showHeader(focused);
        }
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // The super constructor sets the text before the listener can exist.
        if (getOnTextChanged != null) {
            getOnTextChanged.onGetTextChanged(this, text, start, lengthBefore, lengthAfter);
        }
    }

    /**
     * view is this field, so one listener can tell several fields apart by id.
     */
    public interface onGetTextChanged {
        void onGetTextChanged(View view, CharSequence s, int start, int before, int count);
    }
}
