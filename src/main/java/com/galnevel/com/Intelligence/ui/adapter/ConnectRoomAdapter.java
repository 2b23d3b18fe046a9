/*
 * Lists rooms in a single-layout list, one line per room showing its name and device count, e.g. a
 * room Kitchen with 2 devices reads Kitchen:(2).
 */
package com.galnevel.com.Intelligence.ui.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galnevel.com.Intelligence.R;
import com.galnevel.com.Intelligence.bean.RoomListBean;

import java.util.List;

public class ConnectRoomAdapter extends BaseQuickAdapter<RoomListBean, BaseViewHolder> {

    public ConnectRoomAdapter(int layoutResId,  @Nullable List<RoomListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, RoomListBean item) {
        // getDeviceList must not be null, because its size is read for every room.
        helper.setText(R.id.tv_recery_connect, item.getName() + ":(" + item.getDeviceList().size() + ")");
    }
}
