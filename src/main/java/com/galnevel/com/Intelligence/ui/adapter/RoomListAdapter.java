package com.galnevel.com.Intelligence.ui.adapter;

import android.support.annotation.Nullable;

import com.b.a.a.a.b_2;
import com.b.a.a.a.c_2;
import com.galnevel.com.Intelligence.R;
import com.galnevel.com.Intelligence.bean.RoomListBean;

import java.util.List;

public class RoomListAdapter extends b_2<RoomListBean, c_2> {

    public RoomListAdapter(int layoutResId, @Nullable List<RoomListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void a(c_2 helper, RoomListBean item) {
        helper.a(R.id.tv_room_list_location, item.getName());
        // Count label, e.g. three devices give "(3)个设备".
        helper.a(R.id.tv_room_list_number, "(" + item.getDeviceList().size() + ")个设备");
        // setListener must be called before any row binds, because the binder is invoked for every
        // item.
        listener.bind(helper, item);
    }

    private RoomItemBinder listener;

    public interface RoomItemBinder {
        void bind(c_2 helper, RoomListBean item);
    }

    public void setListener(RoomItemBinder listener) {
        this.listener = listener;
    }
}
