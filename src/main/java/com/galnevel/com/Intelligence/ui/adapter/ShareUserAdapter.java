package com.galnevel.com.Intelligence.ui.adapter;

import android.support.annotation.Nullable;

import com.b.a.a.a.b_2;
import com.b.a.a.a.c_2;
import com.galnevel.com.Intelligence.R;
import com.galnevel.com.Intelligence.bean.ShareListBean;
import com.galnevel.com.Intelligence.utils.StringUtils;

import java.util.List;

/**
 * 适配器
 */
public class ShareUserAdapter extends b_2<ShareListBean.JoinBean,c_2> {

    public ShareUserAdapter(int layoutResId, @Nullable List<ShareListBean.JoinBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void a(c_2 helper, ShareListBean.JoinBean item) {

        String nikeName ="";
        String mobile;
        String userName;
        nikeName = item.getUserInfo().getNickname();
        // With no nickname, the avatar shows the placeholder 姓 and the name field shows the
        // literal text "null".
        if(StringUtils.isEmpty(nikeName)){
            helper.a(R.id.iv_item_user_number_Surname,"姓");
            helper.a(R.id.tv_item_user_number_name,"null");
        }else {
            // The avatar letter is the first UTF-16 unit of the nickname, e.g. "张三" gives "张".
            userName =nikeName.substring(0,1);
                helper.a(R.id.iv_item_user_number_Surname,userName);
                helper.a(R.id.tv_item_user_number_name,nikeName);
        }

        mobile = item.getUserInfo().getPhone();
        helper.a(R.id.tv_item_user_number_number,mobile);


        helper.a(R.id.btn_item_user_number_edit);
    }
}
