/*
 * A Dialog that, once created, closes on a touch outside it and then calls its view, data and
 * listener setup methods in that order; those three methods have empty bodies.
 */
package com.galnevel.com.Intelligence.ui.custom;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;

public class MyListDialog extends Dialog {

    //region 构造方法
    public MyListDialog(@NonNull Context context) {
        super(context);
    }

    /**
     * Passes the theme resource id straight to Dialog.
     */
    public MyListDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }
    //endregion

    //region 保留
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // TODO: 未完成内容，以后继续
        setCanceledOnTouchOutside(true);
        initView();
        initDate();
        initListener();
    }

    private void initListener() {

    }

    private void initDate() {

    }

    private void initView() {

    }
}
