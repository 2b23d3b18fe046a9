/*
 * Builds a bottom sheet entirely in code. show lays out a fixed title row above a scrolling column
 * of item rows split by one-pixel lines, opens it in a PopupWindow at the bottom of the activity
 * and slides it in. Each row's click reads the current listener and passes that row's index. show
 * must run before dismiss. Calling show again builds a new window and replaces the stored one.
 */
package com.galnevel.com.Intelligence.ui.custom;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.galnevel.com.Intelligence.R;

import java.util.List;

/**
 * 底部滑出的列表窗口：标题加若干项，点击项回调其下标
 * <p>
 * A null list shows the title alone. Touching outside closes the window.
 */
public class AnimotionPopupWindow {
    private Activity mContext;
    private List<String> items;
    private String title;
    private PopupWindow window;
    private AnimotionPopupWindowOnClickListener listener;

    public AnimotionPopupWindow(Activity mContext, List<String> items, String title) {
        this.mContext = mContext;
        this.items = items;
        this.title = title;
    }

    public void show() {
        // Converts 14 dp to pixels. For example, a density of 3 gives 42 px of padding on every
        // side of each row.
        int padding = (int) (14 * mContext.getResources().getDisplayMetrics().density);
        LinearLayout popupView = new LinearLayout(mContext);
        popupView.setOrientation(LinearLayout.VERTICAL);
        popupView.setBackgroundColor(Color.WHITE);
        TextView titleText = newRow(mContext.getResources().getColor(R.color.views_text_gray), padding);
        titleText.setText(title);
        popupView.addView(titleText);
        LinearLayout list = new LinearLayout(mContext);
        list.setOrientation(LinearLayout.VERTICAL);
        if (items != null) {
            for (int i = 0; i < items.size(); i++) {
                View line = new View(mContext);
                line.setBackgroundColor(mContext.getResources().getColor(R.color.views_line));
                // A 1-pixel divider goes above each item, so n items add n lines, and the first of
                // them sits right under the title.
                list.addView(line, ViewGroup.LayoutParams.MATCH_PARENT, 1);
                TextView row = newRow(mContext.getResources().getColor(R.color.views_text_dark), padding);
                row.setText(items.get(i));
                // The index is copied to a final local so each anonymous listener keeps its own
                // row number rather than the loop variable.
                final int index = i;
                // The listener is read at click time, so it may be set after show.
                row.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onItemClick(index);
                        }
                    }
                });
                list.addView(row);
            }
        }
        // The ScrollView lets a long item list scroll instead of growing past the screen. Only the
        // items scroll; the title stays in place.
        ScrollView scrollView = new ScrollView(mContext);
        scrollView.addView(list);
        popupView.addView(scrollView);
        // The window is full width and as tall as its content. It is focusable, so the back key
        // reaches this window.
        window = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A background drawable is set so that touches outside can close the window. Making it
        // transparent leaves the white content as the only visible surface.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setOutsideTouchable(true);
        window.showAtLocation(mContext.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        // Slides up from one parent height below over 200 ms, as ChoicePopuWindowBuild does.
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 0,
                Animation.RELATIVE_TO_PARENT, 1, Animation.RELATIVE_TO_PARENT, 0);
        animation.setInterpolator(new AccelerateInterpolator());
        animation.setDuration(200);
        popupView.startAnimation(animation);
    }

    /**
     * Gives the title and the item rows one shared style: centered 16 sp text in the given color,
     * with equal padding on all sides.
     */
    private TextView newRow(int color, int padding) {
        TextView row = new TextView(mContext);
        row.setTextColor(color);
        row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        row.setGravity(Gravity.CENTER);
        row.setPadding(padding, padding, padding, padding);
        return row;
    }

    /**
     * Only valid after show has created the window.
     */
    public void dismiss() {
        window.dismiss();
    }

    public void setAnimotionPopupWindowOnClickListener(AnimotionPopupWindowOnClickListener listener) {
        this.listener = listener;
    }

    /**
     * position is the index into the list given to the constructor.
     */
    public interface AnimotionPopupWindowOnClickListener {
        void onItemClick(int position);
    }
}
