/*
 * Fills the rows of a popup list with PopuWindowBean titles, and the whole look depends on the
 * list's length. Up to three items show a plain title. Four or more show a second title view with
 * a check box bound to each item's open flag. Taps on the row and on the check box reach the host
 * as child clicks.
 */
package com.galnevel.com.Intelligence.ui.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galnevel.com.Intelligence.R;
import com.galnevel.com.Intelligence.bean.PopuWindowBean;

import java.util.List;

public class PopuWindowAdapter extends BaseQuickAdapter<PopuWindowBean, BaseViewHolder> {
    private List<PopuWindowBean> items;

    public PopuWindowAdapter(int layoutResId, @Nullable List<PopuWindowBean> data) {
        super(layoutResId, data);
        // items is the list passed to the constructor and must not be null, because its size is
        // read on every bind.
        items = data;
    }

    @Override
    protected void convert(BaseViewHolder helper, PopuWindowBean item) {
        TextView textView1 = helper.getView(R.id.tv_popu_connect);
        TextView textView2 = helper.getView(R.id.tv_popu_worker);
        CheckBox checkBox = helper.getView(R.id.cb_popu_selecter);
        // The check uses that list's current size, so adding items can change the layout of every
        // row on its next bind, e.g. three items show plain titles and four show check boxes.
        if (items.size() <= 3) {
            textView1.setVisibility(View.VISIBLE);
            textView1.setText(item.getTitle());
            textView2.setVisibility(View.GONE);
            checkBox.setVisibility(View.GONE);
        } else {
            textView1.setVisibility(View.GONE);
            textView2.setVisibility(View.VISIBLE);
            checkBox.setVisibility(View.VISIBLE);
            textView2.setText(item.getTitle());
            checkBox.setChecked(item.isOpen());
        }

        helper.addOnClickListener(R.id.rl_item)
                .addOnClickListener(R.id.cb_popu_selecter);
    }
}
