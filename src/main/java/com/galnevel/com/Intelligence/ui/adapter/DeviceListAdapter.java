/*
 * Shows rooms as header rows and their devices as expandable child rows for managing devices. View
 * type 0 binds a RoomListBean and view type 1 binds a RoomListDeviceList. Each device row has an
 * on/off label whose text, background and text colour all come from one parsed status value, plus
 * an icon chosen by device type. Taps on the headers, the arrow, the on/off label and the update
 * and delete buttons go to the host as child clicks. The context is kept so colours can be
 * resolved while binding.
 */
package com.galnevel.com.Intelligence.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.tu.loadingdialog.LoadingDailog;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galnevel.com.Intelligence.R;
import com.galnevel.com.Intelligence.api.ApiRequests;
import com.galnevel.com.Intelligence.base.DeviceBaseAdapter;
import com.galnevel.com.Intelligence.bean.RoomListBean;
import com.galnevel.com.Intelligence.bean.RoomListDeviceList;
import com.galnevel.com.Intelligence.init.MyApplication;

import java.util.List;

public class DeviceListAdapter  extends DeviceBaseAdapter<MultiItemEntity, BaseViewHolder> {
    private Context context;
    private LoadingDailog loadingDialog;
    private ApiRequests deviceCache = new ApiRequests();
    private String userId;

    public DeviceListAdapter(Context context, List<MultiItemEntity> data, LoadingDailog loadingDialog) {
        super(data);
        this.context = context;
        this.loadingDialog = loadingDialog;
        // The user id is read once at construction under the key user_id, with an empty string
        // passed as the fallback.
        userId = MyApplication.getDbHelper().getString("user_id", "");
        addItemType(0, R.layout.layout_item_main_device);
        addItemType(1, R.layout.layout_item_expandable_device);
    }

    @Override
    protected void convert(BaseViewHolder helper, MultiItemEntity item) {
        switch (helper.getItemViewType()) {
            case 0:
                RoomListBean roomListBean = (RoomListBean) item;
                // The header text is the room name, a colon and the device count, e.g. 4 devices
                // gives Name:4; the arrow image then follows the expanded flag.
                helper.setText(R.id.tv_item_device_room, roomListBean.getName() + ":" + roomListBean.getDeviceList().size());
                ImageView img = helper.getView(R.id.iv_item_device_kuozhan);
                img.setBackgroundResource(R.mipmap.icon_kuozhan_gray);
                img.setBackgroundResource(roomListBean.isExpanded() ? R.mipmap.icon_drop_dowm : R.mipmap.icon_kuozhan_gray);
                break;
            case 1:
                RoomListDeviceList deviceListBean = (RoomListDeviceList) item;
                TextView tvZhix = helper.getView(R.id.tv_item_expandable_zhix);
                ImageView iconImg = helper.getView(R.id.iv_scene_mode_icon);
                int deviceType = deviceListBean.getType();
                // Relay types (210, 211, 212) take their on/off state from the relay state, and all
                // other types take it from the power status. Both must parse as integers, and only 1
                // counts as on.
                if (deviceType == 210 || deviceType == 211 || deviceType == 212) {
                    helper.setText(R.id.tv_item_expandable_name, deviceListBean.getName());
                    // A missing or non-numeric relay status makes parseInt throw
                    // NumberFormatException and stops the bind, so the status must be a number;
                    // any value other than 1, such as 0 or 2, shows the off state.
                    int openBoolean = Integer.parseInt(deviceListBean.getSettings().getRelayState().getStatus());
                    tvZhix.setText(openBoolean == 1 ? "开" : "关");
                    // On uses the nufocus background with white text, and off uses the focus
                    // background with the theme colour.
                    tvZhix.setBackgroundResource(openBoolean == 1 ? R.drawable.selecter_bg_text_nufocus : R.drawable.selecter_bg_text_focus);
                    tvZhix.setTextColor(openBoolean == 1 ? context.getResources().getColor(R.color.white_ffffff) : context.getResources().getColor(R.color.app_theme_main_color));

                } else {
                    helper.setText(R.id.tv_item_expandable_name, deviceListBean.getName());
                    // Non-relay devices parse the power status instead, with the same rule that
                    // only 1 is on and the same styling.
                    int openBoolean = Integer.parseInt(deviceListBean.getSettings().getPowerStatus());
                    tvZhix.setText(openBoolean == 1 ? "开" : "关");
                    tvZhix.setBackgroundResource(openBoolean == 1 ? R.drawable.selecter_bg_text_nufocus : R.drawable.selecter_bg_text_focus);
                    tvZhix.setTextColor(openBoolean == 1 ? context.getResources().getColor(R.color.white_ffffff) : context.getResources().getColor(R.color.app_theme_main_color));

                }
                // An item number of 0 hides the divider of this entry; any other shows it again,
                // since a recycled row may have had it hidden.
                if (deviceListBean.getItemNumber() == 0) {
                    helper.getView(R.id.vv_item_expandable).setVisibility(View.GONE);
                } else {
                    helper.getView(R.id.vv_item_expandable).setVisibility(View.VISIBLE);
                }
                // Icons are set as the view background; types 210 and 211 share the light icon,
                // and other types set nothing.
                switch (deviceType) {
                    case 208:
                        iconImg.setBackgroundResource(R.mipmap.icon_air_conditioner_blue);
                        break;
                    case 209://地采暖
                        iconImg.setBackgroundResource(R.mipmap.icon_floor_heating_blue);
                        break;
                    case 210:
                    case 211:
                        iconImg.setBackgroundResource(R.mipmap.icon_light_blue);
                        break;
                    case 212://窗帘
                        iconImg.setBackgroundResource(R.mipmap.icon_win_curtains_blue);
                        break;
                }
                break;
        }

        // The update and delete buttons and the on/off label are registered together with the
        // header and arrow, so the host's child click handler must switch on the view id to tell
        // these actions apart.
        helper.addOnClickListener(R.id.rl_item_device)
                .addOnClickListener(R.id.iv_item_device_kuozhan)
                .addOnClickListener(R.id.rl_room_list)
                .addOnClickListener(R.id.tv_item_expandable_zhix)
                .addOnClickListener(R.id.btn_item_expandable_update)
                .addOnClickListener(R.id.btn_item_expandable_delete);
    }

}
