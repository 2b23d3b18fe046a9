/*
 * Shows rooms as header rows and their devices as expandable child rows for picking devices. View
 * type 0 binds a RoomListBean and view type 1 binds a RoomListDeviceList, so each item's view type
 * must match its class or the cast in convert fails. The child row's check box mirrors the
 * device's open flag. Taps on the rows, the expand arrow and the check box are passed to the host
 * screen as child clicks.
 */
package com.galnevel.com.Intelligence.ui.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galnevel.com.Intelligence.R;
import com.galnevel.com.Intelligence.base.DeviceBaseAdapter;
import com.galnevel.com.Intelligence.bean.RoomListBean;
import com.galnevel.com.Intelligence.bean.RoomListDeviceList;

import java.util.List;

public class ChoiceDeviceAdapter extends DeviceBaseAdapter<MultiItemEntity, BaseViewHolder> {
    private List<MultiItemEntity> items;

    public ChoiceDeviceAdapter(List<MultiItemEntity> data) {
        super(data);
        items = data;
        addItemType(0, R.layout.layout_item_main_choice_device);
        addItemType(1, R.layout.layout_item_expandable_choice_device);
    }

    @Override
    protected void convert(BaseViewHolder helper, MultiItemEntity item) {
        ImageView imageView;
        switch (helper.getItemViewType()) {
            case 0:
                RoomListBean roomListBean = (RoomListBean) item;
                // The header reads as the room name, a colon and the device count, e.g. a room
                // Hall with 3 devices shows Hall:3; getDeviceList must not be null.
                helper.setText(R.id.tv_item_device_room, roomListBean.getName() + ":" + roomListBean.getDeviceList().size());
                imageView = helper.getView(R.id.iv_item_device_kuozhan);
                imageView.setBackgroundResource(R.mipmap.icon_kuozhan_gray);
                // The arrow follows the room's expanded flag, so it changes only when the header
                // row is rebound after the room is expanded or collapsed.
                imageView.setBackgroundResource(roomListBean.isExpanded() ? R.mipmap.icon_drop_dowm : R.mipmap.icon_kuozhan_gray);
                break;
            case 1:
                RoomListDeviceList deviceListBean = (RoomListDeviceList) item;
                CheckBox ck = helper.getView(R.id.ck_item_expandable_zhix);
                helper.setText(R.id.tv_item_expandable_name, deviceListBean.getName());
                // The check box only reflects isOpen at bind time; a tap on it reaches the host
                // through the child click registered below.
                ck.setChecked(deviceListBean.isOpen());
                ImageView iconImg = helper.getView(R.id.iv_scene_mode_icon);
                int deviceType = deviceListBean.getType();
                // An item number of 0 hides the divider of this entry; any other shows it.
                if (deviceListBean.getItemNumber() == 0) {
                    helper.getView(R.id.vv_item_expandable).setVisibility(View.GONE);
                } else {
                    helper.getView(R.id.vv_item_expandable).setVisibility(View.VISIBLE);
                }
                // Types 210 and 211 share one icon, and a type outside 208 to 212 sets no image on
                // the view.
                switch (deviceType) {
                    case 208:
                        iconImg.setImageResource(R.mipmap.icon_air_conditioner);
                        break;
                    case 209://地采暖
                        iconImg.setImageResource(R.mipmap.icon_floor_heating);
                        break;
                    case 210:
                    case 211:
                        iconImg.setImageResource(R.mipmap.icon_light);
                        break;
                    case 212://窗帘
                        iconImg.setImageResource(R.mipmap.icon_win_curtains);
                        break;
                }
                break;
        }

        // Both row types register the same ids, so the host's child click listener must tell the
        // actions apart by view id.
        helper.addOnClickListener(R.id.rl_item_device)
                .addOnClickListener(R.id.iv_item_device_kuozhan)
                .addOnClickListener(R.id.rl_room_list)
                .addOnClickListener(R.id.ck_item_expandable_zhix);
    }
}
