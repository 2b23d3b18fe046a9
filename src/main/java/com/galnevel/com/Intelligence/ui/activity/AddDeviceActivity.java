/*
 * Runs a swipeable add-device guide with four background images in a ViewPager, one indicator dot
 * per image, a caption that follows the page, and a next button that moves on to the Wi-Fi step.
 * buildPagesAndDots creates the page images and dots together from bgImageIds, so page i and dot i
 * share an index. titleIds is read with that same index. onPageSelected keeps the dots and caption
 * in step, using currentPosition as the dot that was selected before the swipe.
 */
package com.galnevel.com.Intelligence.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnevel.com.Intelligence.R;
import com.galnevel.com.Intelligence.ui.adapter.ImagePagerAdapter;
import com.galnevel.com.Intelligence.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class AddDeviceActivity extends BaseActivity implements ViewPager.OnPageChangeListener{

    //viewPager
    private ViewPager viewPager;
    //指示点父控件；
    private LinearLayout pointContainer;
    //每页的背景图片；
    private List<ImageView> pageViews;

    private ImagePagerAdapter pagerAdapter;

    //下一步
    private Button nextButton;

    //文字显示
    private TextView orderText;

    //当前点的位置;
    private int currentPosition = 0;

    //背景图片集合
    private int[] bgImageIds = {R.mipmap.icon_vp_bg_1,
                                R.mipmap.icon_vp_bg_2,
                                R.mipmap.icon_vp_bg_3,
                                R.mipmap.icon_vp_bg_4};

    //文字提示集合
    private int[] titleIds = {
            R.string.text_1,
            R.string.text_2,
            R.string.text_3,
            R.string.text_4,
    };

    /**
     * 创建每页的图片和指示点
     */
    private void buildPagesAndDots() {
        //1，初始化数据
        pageViews = new ArrayList<>();
        // Each pass over a background image adds both a page and its dot, so the number of dots
        // equals the number of pages.
        for (int i = 0; i < bgImageIds.length; i++) {
            ImageView imageView = new ImageView(this);
            imageView.setImageResource(bgImageIds[i]);
            pageViews.add(imageView);

            ImageView pointView = new ImageView(this);
            pointView.setImageResource(R.drawable.shape_point_selector); //指示点动态改变；
            // Each dot is a square whose side is the point_size dimension in pixels.
            int pointWH = getResources().getDimensionPixelSize(R.dimen.point_size);
            LinearLayout.LayoutParams pointLp = new LinearLayout.LayoutParams(pointWH,pointWH);

            // Every dot after the first gets point_margin as left spacing, so there is space
            // between dots but none before the first. The first dot starts selected to match page
            // 0, which shows when the page opens.
            if (i > 0) {
                pointLp.leftMargin = getResources().getDimensionPixelSize(R.dimen.point_margin);
                pointView.setSelected(false);
            }else {
                //默认第一张图片
                pointView.setSelected(true);
            }
            pointView.setLayoutParams(pointLp);

            pointContainer.addView(pointView);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_add_device;
    }

    @Override
    public void initData(Context mContext) {
        super.initData(mContext);

        hideRightTitle();
        setMainTitle("添加设备");
        setLeftTitleDrawable(R.drawable.selecter_bg_return);

        nextButton.setTextColor(getResources().getColorStateList(R.color.login_rdobtn_text_selected));
        // Must run after initView has found pointContainer and before the adapter is built,
        // because it fills pageViews.
        buildPagesAndDots();
        pagerAdapter = new ImagePagerAdapter(pageViews);
        viewPager.setAdapter(new ImagePagerAdapter(pageViews));
    }

    @Override
    public void readExtras(Bundle intentExtras) {

    }

    @Override
    public void initListeners() {
        super.initListeners();
        // The activity receives page changes through onPageSelected, which updates the dots and
        // the caption.
        viewPager.addOnPageChangeListener(this);
        nextButton.setOnClickListener(this);
    }

    @Override
    public void initView(View rootView) {
        super.initView(rootView);
        viewPager = findView(R.id.vp_add_device);
        pointContainer = findView(R.id.ll_point);
        nextButton = findView(R.id.btn_add_device_next);
        orderText = findView(R.id.tv_add_device_order);
    }


    @Override
    public void onPageScrolled(int position, float v, int i1) {

    }

    @Override
    public void onPageSelected(int position) {
        //1，取消上一个点的选中，当前点选中

        position %= pageViews.size();
        // Example: swiping from the first page to the third selects dot 2, clears dot 0 (the
        // stored currentPosition), records 2 and shows text_3.
        pointContainer.getChildAt(position).setSelected(true);
        pointContainer.getChildAt(currentPosition).setSelected(false);

        currentPosition = position;

        // titleIds is indexed by the same position, so it needs at least as many entries as there
        // are pages.
        orderText.setText(titleIds[position]);
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.btn_add_device_next://下一步
                // Next opens DeviceWifiActivity whichever guide page is showing.
                navigateTo(DeviceWifiActivity.class);
                break;
        }
    }
}
