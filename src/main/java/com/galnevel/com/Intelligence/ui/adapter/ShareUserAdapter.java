/*
 * Binds each joined user of a share list to a row that shows an avatar letter, a nickname and a
 * phone number, with an edit button reported as a child click.
 */
package com.galnevel.com.Intelligence.ui.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galnevel.com.Intelligence.R;
import com.galnevel.com.Intelligence.bean.ShareListBean;
import com.galnevel.com.Intelligence.utils.StringUtils;

import java.util.List;

/**
 * 适配器
 */
public class ShareUserAdapter extends BaseQuickAdapter<ShareListBean.JoinBean,BaseViewHolder> {

    public ShareUserAdapter(int layoutResId, @Nullable List<ShareListBean.JoinBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ShareListBean.JoinBean item) {

        String nikeName ="";
        String mobile;
        String avatarInitial;
        nikeName = item.getUserInfo().getNickname();
        // An empty nickname shows a placeholder character as the avatar and the literal text null
        // as the name.
        if(StringUtils.isEmpty(nikeName)){
            helper.setText(R.id.iv_item_user_number_Surname,"姓");
            helper.setText(R.id.tv_item_user_number_name,"null");
        }else {
            // The first character of the nickname becomes the avatar letter; for example, Ana
            // gives A.
            avatarInitial =nikeName.substring(0,1);
                helper.setText(R.id.iv_item_user_number_Surname,avatarInitial);
                helper.setText(R.id.tv_item_user_number_name,nikeName);
        }

        mobile = item.getUserInfo().getPhone();
        // The phone number is shown as received, with no formatting.
        helper.setText(R.id.tv_item_user_number_number,mobile);


        helper.addOnClickListener(R.id.btn_item_user_number_edit);
    }
}
