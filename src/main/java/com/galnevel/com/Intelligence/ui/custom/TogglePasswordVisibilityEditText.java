/*
 * An EditText that shows an eye icon at its right edge and, when a touch is released over that
 * icon, switches the text between masked and plain and swaps the icon to match. onMeasure stores
 * the measured width, and on the first measure only, init picks the icon and sizes it from that
 * width. onTouchEvent sizes each new icon from the same stored width, so it depends on a measure
 * pass having run first.
 */
package com.galnevel.com.Intelligence.ui.custom;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import com.galnevel.com.Intelligence.R;

/**
 * <items>显示/隐藏密码</items>
 */
@SuppressLint("AppCompatCustomView")
public class TogglePasswordVisibilityEditText extends EditText {

    /**
     * Starts masked; each release over the icon flips it.
     */
    private boolean visibililty = false; //密码可见属性值：false为隐藏
    private Drawable visibilityDrawable; //眼睛图标
    private String TAG = "slj";
    /**
     * Last measured width in pixels, refreshed on every measure; icons are sized from it.
     */
    private int mWide;
    /**
     * Stays true until the first measure has run init, so the icon is set up once.
     */
    private boolean isonMeasure = true;

    public TogglePasswordVisibilityEditText(Context context) {
        this(context, null);
    }

    public TogglePasswordVisibilityEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public TogglePasswordVisibilityEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private void init() {
        //从该EditText设置的右侧图片素材文件中获取右侧图片(密码可见图标)
        visibilityDrawable = getCompoundDrawables()[2];

        //如果右边没有图片，使用默认的隐藏图标
        if (visibilityDrawable == null) {
            visibilityDrawable = getResources().getDrawable(R.mipmap.icon_hide_invisibile);
        }
        // Bounds are 10% of the width wide and 9% tall, e.g. a width of 500 gives a 50 by 45 icon.
        visibilityDrawable.setBounds(0, 0, (int) (mWide * 0.1), (int) (mWide * 0.09));

        //设置EditText文字右侧为密码可见图片
        setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1], visibilityDrawable, getCompoundDrawables()[3]);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // 获取测量后的宽度
        mWide = getMeasuredWidth();
        if (isonMeasure) {
            init();
            isonMeasure = false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        //当小眼睛被触摸到时，切换“密码可见”、“密码隐藏”并更改右侧小眼睛图片
        if (event.getAction() == MotionEvent.ACTION_UP) {
            //如果密码输入框有右侧小图标并且触摸点在小图标上
            boolean isInnerWidth = (event.getX() > (getWidth() - (visibilityDrawable.getIntrinsicWidth() + getCompoundPaddingRight())))
                    && (event.getX() < (getWidth() - (getTotalPaddingRight() - getCompoundPaddingRight())));
            // The release counts as a hit when x lies between the width minus (icon intrinsic
            // width plus right compound padding) and the width minus (total right padding minus
            // right compound padding).
            if (getCompoundDrawables()[2] != null && isInnerWidth) {
                //切换
                visibililty = !visibililty;
                if (visibililty) { //可见
                    visibilityDrawable = getResources().getDrawable(R.mipmap.icon_hide_visible);
                    //设置HideReturnsTransformationMethod方法，设置文本为可见的
                    setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    visibilityDrawable = getResources().getDrawable(R.mipmap.icon_hide_invisibile);
                    //设置PasswordTransformationMethod方法，设置文本为隐藏的
                    setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                //把光标设置到当前文本末尾
                CharSequence text = getText();
                // After the transformation changes, the caret is moved to after the last
                // character, but only when the text is Spannable.
                if (text instanceof Spannable) {
                    Spannable spanText = (Spannable) text;
                    Selection.setSelection(spanText, text.length());
                }

                // The newly loaded drawable gets the same bounds as in init, because
                // setCompoundDrawables draws a drawable using its bounds.
                visibilityDrawable.setBounds(0, 0, (int) (mWide * 0.1), (int) (mWide * 0.09));

                //设置EditText文字右侧图片
                setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1], visibilityDrawable, getCompoundDrawables()[3]);
            }
        }
        // Hits and misses alike still go to EditText's own touch handling, whose result is
        // returned.
        return super.onTouchEvent(event);
    }
}
