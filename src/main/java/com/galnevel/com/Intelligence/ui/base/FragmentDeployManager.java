/*
 * Keeps one FragmentManager and the currently shown fragment in static fields, and switches
 * fragments by hiding the current one and adding or showing the next in a single faded
 * transaction. getInstance must run before switchFragment, which otherwise does nothing. reset
 * lets the next getInstance replace the manager, the context and the current fragment.
 */
package com.galnevel.com.Intelligence.ui.base;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.galnevel.com.Intelligence.R;

/**
 * <p>Fragment管理工具</p>
 */
public class FragmentDeployManager {

    private static String TAG = "FragmentDeployManager";

    private static Context context = null;
    private static FragmentManager fragmentManager = null;
    private static FragmentDeployManager instance = null;
    private static Fragment currentFragment = null;
    private static FragmentTransaction transaction;

    /**
     * 私有构造
     */
    private FragmentDeployManager(Context mContext, FragmentManager manager) {
        context = mContext;
        fragmentManager = manager;
    }

    /**
     * fragment管理器
     */
    public static FragmentDeployManager getInstance(Context mContext,
                                                    FragmentManager manager) {
        // The arguments are used only when no instance exists; later calls return the first
        // instance and ignore them until reset.
        if (instance == null) {
            instance = new FragmentDeployManager(mContext, manager);
            // A fresh placeholder gives the first switchFragment a non-null current fragment to
            // hide.
            currentFragment = new Fragment();
        }
        return instance;
    }

    /** 重新初始化fragment*/
    public static void reset() {
        instance = null;
    }

    /**
     * 切换不同的fragment
     */
    @SuppressLint("ResourceType")
    public static void switchFragment(BaseFragment fragment, int containerViewId) {
        if (fragmentManager != null) {
            transaction = fragmentManager.beginTransaction();
            transaction.setCustomAnimations(R.anim.fade_in, R.anim.fade_out, R.anim.fade_in, R.anim.fade_out);
            if (!fragment.isAdded()) {
                if (currentFragment != null) {
                    transaction.hide(currentFragment);
                }
                // The fragment's class name is its tag.
                transaction.add(containerViewId, fragment, fragment.getClass().getName());
            } else {
                transaction.hide(currentFragment).show(fragment);
            }

            transaction.commit();
            // commit schedules the transaction, but currentFragment is updated at once, so the
            // next switch hides this fragment.
            currentFragment = fragment;
        }

    }

}
