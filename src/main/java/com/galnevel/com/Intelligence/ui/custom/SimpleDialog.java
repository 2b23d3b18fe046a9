/*
 * Dialog built entirely in code: a rounded white column holding a bold title, an optional message
 * and a row of two equal-width buttons, no then yes. The dialog itself receives both button clicks
 * and passes each one to its listener, or dismisses when that listener is missing. Title and
 * message are set after construction, and setIsCancel controls the back key and outside touches.
 */
package com.galnevel.com.Intelligence.ui.custom;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.NonNull;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnevel.com.Intelligence.R;

/**
 * 提示对话框：标题、内容、确定和取消
 * <p>
 * A button without a listener closes the dialog. A listener that is set decides itself whether
 * to dismiss.
 */
public class SimpleDialog extends Dialog implements View.OnClickListener {
    private TextView titleText, messageText, yesText, noText;
    private onYesonClickListener yesOnclickListener;
    private onNoOnclickListener noOnclickListener;

    public SimpleDialog(@NonNull Context context) {
        super(context);
        // This must run before setContentView, or requesting the window feature throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        float density = context.getResources().getDisplayMetrics().density;
        int padding = (int) (16 * density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        // A minimum width of 280 dp stops short text from shrinking the dialog.
        root.setMinimumWidth((int) (280 * density));
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(8 * density);
        root.setBackground(background);

        titleText = newText(context, 17, R.color.views_text_dark);
        titleText.setTypeface(Typeface.DEFAULT_BOLD);
        titleText.setPadding(padding, padding, padding, padding / 2);
        root.addView(titleText);
        // The message stays hidden until one is set.
        messageText = newText(context, 15, R.color.views_text_gray);
        messageText.setPadding(padding, 0, padding, padding / 2);
        messageText.setVisibility(View.GONE);
        root.addView(messageText);

        LinearLayout buttons = new LinearLayout(context);
        noText = newText(context, 16, R.color.views_text_gray);
        noText.setText(R.string.views_dialog_no);
        yesText = newText(context, 16, R.color.views_accent);
        yesText.setText(R.string.views_dialog_yes);
        // Both buttons get weight 1 and zero width, so they split the row equally whatever their
        // text length.
        for (TextView button : new TextView[]{noText, yesText}) {
            button.setPadding(0, padding, 0, padding);
            // One handler serves both buttons; onClick tells them apart by comparing the clicked
            // view with yesText and noText.
            button.setOnClickListener(this);
            buttons.addView(button, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
        root.addView(buttons);
        setContentView(root);
        // The transparent window background lets the rounded corners show instead of the default
        // dialog frame.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    private TextView newText(Context context, int sp, int colorRes) {
        TextView text = new TextView(context);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        text.setTextColor(context.getResources().getColor(colorRes));
        text.setGravity(Gravity.CENTER);
        return text;
    }

    /**
     * false keeps the dialog open on back and on touches outside it.
     */
    public void setIsCancel(boolean isCancel) {
        setCancelable(isCancel);
        setCanceledOnTouchOutside(isCancel);
    }

    public void setDialogTitle(String title) {
        titleText.setText(title);
    }

    public void setDialogMessage(String message) {
        // Any call makes the message visible, and no method in this class hides it again.
        messageText.setText(message);
        messageText.setVisibility(View.VISIBLE);
    }

    public void setOnYesonClickListener(onYesonClickListener yesOnclickListener) {
        this.yesOnclickListener = yesOnclickListener;
    }

    public void setOnNoOnclickListener(onNoOnclickListener noOnclickListener) {
        this.noOnclickListener = noOnclickListener;
    }

    @Override
    public void onClick(View v) {
        // Example: pressing yes with a yes listener set calls only that listener and leaves the
        // dialog open. Pressing no without a no listener falls through to dismiss.
        if (v == yesText && yesOnclickListener != null) {
            yesOnclickListener.onYesClick(v);
        } else if (v == noText && noOnclickListener != null) {
            noOnclickListener.onNoClick(v);
        } else {
            dismiss();
        }
    }

    public interface onYesonClickListener {
        void onYesClick(View view);
    }

    public interface onNoOnclickListener {
        void onNoClick(View view);
    }
}
