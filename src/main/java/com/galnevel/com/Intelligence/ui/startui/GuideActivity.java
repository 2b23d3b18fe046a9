/*
 * Runs the first-launch guide: a pager of five full-screen images, a permission prompt, and an
 * enter button that appears only on the last page. initView binds the pager and button, which
 * initData then needs: it sizes the button's bottom margin, builds the image views in initPages
 * and hands them to ImagePagerAdapter, then checks permissions. Page changes drive the button's
 * visibility through onPageSelected. A click on the button opens LoginActivity and stores
 * activity_guide as yes, the value WelcomeActivity.openNextScreen checks to skip this screen
 * later.
 */
package com.galnevel.com.Intelligence.ui.startui;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.galnevel.com.Intelligence.R;
import com.galnevel.com.Intelligence.manager.ActivityCollector;
import com.galnevel.com.Intelligence.init.MyApplication;
import com.galnevel.com.Intelligence.ui.adapter.ImagePagerAdapter;
import com.galnevel.com.Intelligence.ui.base.BaseNoToolbarActivity;
import com.galnevel.com.Intelligence.ui.custom.SimpleDialog;
import com.hjq.permissions.OnPermission;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>描述：（引导页）</p>
 */
public class GuideActivity extends BaseNoToolbarActivity implements ViewPager.OnPageChangeListener {

    private List<ImageView> pageViews;
    private RelativeLayout guideLayout;
    private ViewPager guidePager;
    private Button enterButton;
    /**
     * Drawable ids in page order; the array length sets the page count, so its last index is the
     * page that reveals the enter button.
     */
    private int[] guideImages = {R.mipmap.icon_guide_bg_1,
            R.mipmap.icon_guide_bg_2, R.mipmap.icon_guide_bg_3,
            R.mipmap.icon_guide_bg_4, R.mipmap.icon_guide_bg_5};
    /**
     * Read once in initData and used only to place the enter button.
     */
    private int screenHeight; // 屏幕高度


    @Override
    public int getLayoutId() {
        return R.layout.activity_guide;
    }

    /**
     * Must run after initView, since it dereferences enterButton and guidePager, which initView
     * assigns.
     */
    @Override
    public void initData(Context context) {
        // 获取屏幕高度
        screenHeight = getResources().getDisplayMetrics().heightPixels;
        // 设置"立即体验"按钮的margin值
        RelativeLayout.LayoutParams buttonParams = (RelativeLayout.LayoutParams) enterButton
                .getLayoutParams();
        // A fifth of the screen height, so on a 1920-pixel-tall display the button sits 384 pixels
        // above the bottom. The cast above only succeeds when the button's parent is a
        // RelativeLayout.
        buttonParams.bottomMargin = screenHeight / 5;
        enterButton.setLayoutParams(buttonParams);

        // 加载ViewPager要显示的图片
        initPages();

        // ViewPager加载适配器
        guidePager.setAdapter(new ImagePagerAdapter(pageViews));
        // Comes last, after the pager already has its adapter.
        checkPermissions();
    }

    /**
     * 判断权限
     */
    private void checkPermissions() {
        // The dialog appears only when isHasPermission returns false for these two groups; otherwise
        // nothing is shown.
        if (!XXPermissions.isHasPermission(this, Permission.Group.STORAGE, Permission.Group.CAMERA)) {
            SimpleDialog dialog = new SimpleDialog(this);
            dialog.setIsCancel(false);
            dialog.setDialogTitle("权限声明");
            dialog.setDialogMessage("为了不影响应用使用，请同意以下权限");
            dialog.setOnYesonClickListener(new SimpleDialog.onYesonClickListener() {
                @Override
                public void onYesClick(View view) {
                    // Yes calls requestAppPermissions, which passes four groups to XXPermissions.with(this)
                    // rather than two.
                    requestAppPermissions();
                    dialog.dismiss();
                }
            });
            dialog.setOnNoOnclickListener(new SimpleDialog.onNoOnclickListener() {
                @Override
                public void onNoClick(View view) {
                    // No does not dismiss the dialog; it calls ActivityCollector's finishAll, so
                    // the guide does not continue after a refusal.
                    ActivityCollector.getInstance().finishAll();
                }
            });
            dialog.show();
        }
    }

    /**
     * 初始化图片
     */
    private void initPages() {
        // A new list is built on each call. Each image is stretched with FIT_XY to fill its page
        // whatever its aspect ratio.
        pageViews = new ArrayList<ImageView>();
        ImageView iv = null;
        for (int i = 0; i < guideImages.length; i++) {
            iv = new ImageView(this);
            iv.setAdjustViewBounds(true);
            iv.setScaleType(ImageView.ScaleType.FIT_XY);
            iv.setImageResource(guideImages[i]);
            pageViews.add(iv);

            ImageView pointView = new ImageView(this);
            pointView.setImageResource(R.drawable.shape_point_selector);
            int size = getResources().getDimensionPixelSize(R.dimen.point_size);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            if (i > 0) {
                params.leftMargin = getResources().getDimensionPixelSize(R.dimen.point_margin);
                pointView.setSelected(false);
            } else {
                pointView.setSelected(true);
            }
            pointView.setLayoutParams(params);
        }

    }

    @Override
    public void readExtras(Bundle data) {

    }

    @Override
    public void initListeners() {
        // Passes this activity as the click listener; widgetClick below switches on the clicked
        // view's id.
        enterButton.setOnClickListener(this);
        guidePager.addOnPageChangeListener(this);


    }

    /**
     * 申请权限
     */
    public void requestAppPermissions() {
        // Asks for four groups at once. The callbacks react only to a partial or failed grant, so
        // a full grant leaves the guide as it is.
        XXPermissions.with(this)
                .permission(Permission.Group.STORAGE, Permission.Group.CAMERA, Permission.Group.LOCATION, Permission.Group.PHONE)
                .request(new OnPermission() {
                    @Override
                    public void hasPermission(List<String> permissions, boolean all) {
                        // In hasPermission, the prompt opens only when all is false; noPermission
                        // always opens it.
                        if (!all) {
                            showPermissionsDeniedDialog();
                        }
                    }

                    @Override
                    public void noPermission(List<String> permissions, boolean never) {
                        // The never flag is not consulted, so a permanent denial gets the same
                        // settings prompt as any other denial.
                        showPermissionsDeniedDialog();
                    }
                });


    }

    /**
     * 提示权限未全部授予
     */
    public void showPermissionsDeniedDialog() {
        SimpleDialog dialog = new SimpleDialog(GuideActivity.this);
        dialog.setIsCancel(false);
        dialog.setDialogTitle("权限声明");
        dialog.setDialogMessage("部分权限未正常授予,请授权");
        dialog.setOnYesonClickListener(new SimpleDialog.onYesonClickListener() {
            @Override
            public void onYesClick(View view) {
                // Yes sends the user to the app's system permission settings rather than asking
                // again in place.
                XXPermissions.gotoPermissionSettings(GuideActivity.this);
                dialog.dismiss();
            }
        });
        dialog.setOnNoOnclickListener(new SimpleDialog.onNoOnclickListener() {
            @Override
            public void onNoClick(View view) {
                ActivityCollector.getInstance().finishAll();
            }
        });
        dialog.show();
    }

    /**
     * 显示立即体验按钮
     */
    public void showEnterButton() {
        // 显示"立即体验"按钮
        enterButton.setVisibility(View.VISIBLE);
        // 设置动画，逐渐显示
        ObjectAnimator anim = ObjectAnimator.ofFloat(enterButton, "alpha",
                0f, 1f);
        // Fades alpha from 0 to 1 over 500 ms. The view is made VISIBLE first, otherwise the fade
        // would run on a hidden button, and each call restarts the fade from 0.
        anim.setDuration(500);
        anim.start();
    }

    /**
     * 进入登陆页面，结束当前Activity
     */
    public void goToLogin() {
        // finish removes the guide from the back stack, so going back from login does not return
        // here.
        navigateTo(LoginActivity.class);
        finish();
    }

    @Override
    public void initView(View view) {
        guideLayout = findView(R.id.rl_guide);
        guidePager = findView(R.id.vp_guide_image);
        enterButton = findView(R.id.btn_enter);

    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageSelected(int position) {
        // 判断是否是最后一页，若是则显示“立即体验”按钮
        if (position % pageViews.size() == pageViews.size() - 1) {
            showEnterButton();
        } else {
            enterButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.btn_enter:
                // 进入登陆页面
                goToLogin();
                // Marks the guide as seen; WelcomeActivity.openNextScreen reads this key and skips
                // the guide once it equals yes.
                MyApplication.getDbHelper().putString("activity_guide", "yes");
                break;
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }
}
