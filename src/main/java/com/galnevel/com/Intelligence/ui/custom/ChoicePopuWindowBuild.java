/*
 * Shows a list chooser that slides up from the bottom of the screen and reports choices to an
 * OnItemChosenListener. Build stores the anchor view, items, mode flag and listener, then runs
 * three steps in order: read the screen size and inflate the views, create, place and animate the
 * window, and attach listeners, which need the window and adapter made in the step before. With
 * isButton false, a tap on a row reports its title at once and the activity stays dimmed while the
 * window is open. With isButton true, taps toggle each item's open flag and the confirm button
 * reports the open items.
 */
package com.galnevel.com.Intelligence.ui.custom;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.galnevel.com.Intelligence.R;
import com.galnevel.com.Intelligence.bean.PopuWindowBean;
import com.galnevel.com.Intelligence.ui.adapter.PopuWindowAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部弹出的列表选择窗口
 */

public class ChoicePopuWindowBuild implements View.OnClickListener, PopupWindow.OnDismissListener, BaseQuickAdapter.OnItemChildClickListener {
    /**
     * Screen size in pixels read in initViewss; the height is used to place the window in
     * initPopuWindow.
     */
    private int mWidthPixels, mHeightPixels;
    private PopupWindow window;
    private View popupView, btn;
    private RecyclerView listView;
    private TextView tvCancel, tvSure;
    private Activity mContext;
    private List<PopuWindowBean> list;
    /**
     * Chooses the mode: true for multi-select with the cancel and confirm row, false for single
     * tap.
     */
    private boolean isButton = false;
    private RelativeLayout relButton;
    private OnItemChosenListener itemChosenListener;
    private PopuWindowAdapter adapter;
    private TranslateAnimation animation;
    /**
     * Week values of the open items, rebuilt on each confirm tap and passed to the listener.
     */
    private List<String> weekList;

    public ChoicePopuWindowBuild(Activity mContext) {
        this.mContext = mContext;
    }


    private void addListener() {
        window.setOnDismissListener(this);
        adapter.setOnItemChildClickListener(this);
        tvCancel.setOnClickListener(this);
        tvSure.setOnClickListener(this);
    }

    /**
     * Needs the views from initViewss and the list from Build; it creates the adapter and window
     * that addListener later uses.
     */
    private void initPopuWindow() {
        //初始化适配器
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        listView.setLayoutManager(linearLayoutManager);
        adapter = new PopuWindowAdapter(R.layout.layout_item_popuwindow, list);
        listView.setAdapter(adapter);
        relButton.setVisibility(View.GONE);
        window = new PopupWindow(popupView,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                true);
        // Measuring with unspecified specs before showing gives the content's natural height,
        // which is needed to place it at the screen bottom.
        window.getContentView().measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int bottomHeight = window.getContentView().getMeasuredHeight();
        if (isButton) {
            relButton.setVisibility(View.VISIBLE);
            window.setFocusable(true);
        } else {
            window.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00F8F8F8")));
        }
        if (!isButton) {
            backgroundAlpha(0.5f);//背景半透明
        }
        // The y offset is screen height minus content height, e.g. a 1920 px screen and 600 px of
        // content give 1320.
        window.showAtLocation(btn, Gravity.LEFT, 0, mHeightPixels - bottomHeight);
        // Slides the content up from one parent height below to its place in 200 ms, speeding up
        // as it goes.
        animation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 0
                , Animation.RELATIVE_TO_PARENT, 1, Animation.RELATIVE_TO_PARENT, 0);
        animation.setInterpolator(new AccelerateInterpolator());
        animation.setDuration(200);
        popupView.startAnimation(animation);
        window.update();
    }

    private void initViewss() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        mContext.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        //设置宽高
        mWidthPixels = displayMetrics.widthPixels;
        mHeightPixels = displayMetrics.heightPixels;
        //初始化View
        popupView = View.inflate(mContext, R.layout.layout_choice_popuwindow, null);
        listView = popupView.findViewById(R.id.rv_popuwindow);
        relButton = popupView.findViewById(R.id.rl_popu_button);
        tvCancel = popupView.findViewById(R.id.tv_popu_cancel);
        tvSure = popupView.findViewById(R.id.tv_popu_sure);
    }

    @SuppressLint("ResourceAsColor")
    public ChoicePopuWindowBuild Build(View btn, List<PopuWindowBean> list, boolean isButton, OnItemChosenListener itemChosenListener) {
        this.btn = btn;
        this.list = list;
        this.isButton = isButton;
        this.itemChosenListener = itemChosenListener;
        initViewss();
        initPopuWindow();
        addListener();
        return this;
    }


    /**
     * 设置窗口的透明度
     *
     * @param bgAlpha 透明度
     */
    public void backgroundAlpha(float bgAlpha) {
        // Sets the alpha of the whole activity window: 0.5 dims everything behind the popup and 1
        // restores it.
        WindowManager.LayoutParams lp = mContext.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        mContext.getWindow().setAttributes(lp);
    }

    public void dismiss() {
        window.dismiss();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_popu_cancel:
                window.dismiss();
                break;
            case R.id.tv_popu_sure:
                // Confirm in multi-select mode collects every open item in list order and does not
                // close the window.
                String dayText = "";
                weekList = new ArrayList<>();
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).isOpen()) {
                        weekList.add(list.get(i).getWeekint());
                        // Titles are joined by commas using characters 1 and 2 of each, so titles
                        // "xABy" and "xCDy" give "AB,CD".
                        if (dayText == "") {
                            dayText = dayText + list.get(i).getTitle().substring(1, 3);
                        } else {
                            dayText = dayText + "," + list.get(i).getTitle().substring(1, 3);
                        }
                    }
                }
                itemChosenListener.onItemChosen(btn, dayText, weekList);
                break;
        }
    }

    @Override
    public void onDismiss() {
        // Only single-tap mode dimmed the activity, so only that mode restores full opacity.
        if (!isButton) {
            backgroundAlpha(1f);//背景不透明
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        switch (view.getId()) {
            // Taps on the row and on its selector are handled alike.
            case R.id.rl_item:
            case R.id.cb_popu_selecter:
                // Multi-select flips the item's open flag in the shared list, so a later confirm
                // sees it, and redraws only that row.
                if (isButton) {
                    boolean isOPen = list.get(position).isOpen();
                    list.get(position).setOpen(!isOPen);
                    adapter.notifyItemChanged(position);
                } else {
                    // A single tap reports the title at once with a null week list and does not
                    // dismiss the window.
                    itemChosenListener.onItemChosen(btn, list.get(position).getTitle(), null);
                }
                break;
        }
    }

    /**
     * Receives the anchor view, the chosen text and, in multi-select mode only, the week values of
     * the open items.
     */
    public interface OnItemChosenListener {
        /**
         * 返回Item
         */
        void onItemChosen(View btn, String str, List<String> list);
    }
}
