/*
 * Lists the devices of a scene with a summary of their settings. Types 208 and 209 show a
 * temperature and an on/off line; every other type shows only the on/off line, taken from its
 * first ready state. The divider is hidden on the first row and shown on all others.
 */
package com.galnevel.com.Intelligence.ui.adapter;

import android.support.annotation.Nullable;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galnevel.com.Intelligence.R;
import com.galnevel.com.Intelligence.bean.DeviceParameterBean;

import java.util.List;

public class DeviceParameterAdapter extends BaseQuickAdapter<DeviceParameterBean, BaseViewHolder> {
    public DeviceParameterAdapter(int layoutResId, @Nullable List<DeviceParameterBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, DeviceParameterBean item) {
        holder.setText(R.id.tv_add_scene_name, item.getDeviceName());
        // getAdapterPosition is RecyclerView.NO_POSITION (-1) while the holder is not yet laid
        // out, and the divider is then shown.
        int position = holder.getAdapterPosition();
        if (position == 0) {
            //第一项隐藏分割线
            holder.getView(R.id.vv_line).setVisibility(View.GONE);
        } else {
            holder.getView(R.id.vv_line).setVisibility(View.VISIBLE);
        }
        int deviceType = item.getDeviceType();
        if (deviceType == 208 || deviceType == 209) {
            holder.setText(R.id.tv_add_scene_info, "温度：" + item.getDeviceSetting().getTemperature());
            // The on flag is compared with the string 1, so any other value, including 0 or empty,
            // shows the closed text; getIsOn must not be null.
            holder.setText(R.id.tv_add_scene_open, item.getDeviceSetting().getIsOn().equals("1") ? "开关：开启" : "开关：关闭");
        } else {
            // getReadyState must hold at least one entry, because only the status of the first
            // entry is read.
            holder.setText(R.id.tv_add_scene_open, item.getDeviceSetting().getReadyState().get(0).getStatus().equals("1") ? "开关：开启" : "开关：关闭");
        }
    }
}
