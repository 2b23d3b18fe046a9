package com.galnevel.com.Intelligence.ui.adapter;

import android.support.annotation.Nullable;

import com.b.a.a.a.b_2;
import com.b.a.a.a.c_2;
import com.galnevel.com.Intelligence.R;
import com.galnevel.com.Intelligence.bean.RoomListBean;

import java.util.List;

public class ConnectRoomAdapter extends b_2<RoomListBean, c_2> {

    public ConnectRoomAdapter(int layoutResId,  @Nullable List<RoomListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void a(c_2 helper, RoomListBean item) {
        // The label is the room name with the device count in parentheses, e.g. "Hall:(2)".
        helper.a(R.id.tv_recery_connect, item.getName() + ":(" + item.getDeviceList().size() + ")");
    }
}
