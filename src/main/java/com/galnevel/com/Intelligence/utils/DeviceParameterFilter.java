/*
 * Merges light and curtain entries that share a mac into one entry before scene settings are
 * serialised. Types 210, 211 and 212 are grouped: the first bean seen for a mac goes into the
 * result with its own id and name stamped onto its first ready state, and each later bean with
 * that mac adds one ready state to that first bean. Every other type passes through in input
 * order.
 */
package com.galnevel.com.Intelligence.utils;

import com.galnevel.com.Intelligence.bean.DeviceParameterBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能:设置时对设备参数对象进行必要过滤。
 */

public class DeviceParameterFilter {

    /**
     * 将灯类、窗帘设备按mac分组。
     *
     * @param list 设备参数列表
     * @return 分组后的设备列表
     */
    public static List<DeviceParameterBean> groupByMac(List<DeviceParameterBean> list) {
        List<DeviceParameterBean> mList = new ArrayList<>();

        for (int i = 0; i < list.size(); i++) {
            int deviceType = list.get(i).getDeviceType();
            // Grouped beans need a deviceSetting whose readyState list is non-empty, because
            // element 0 is read in every branch; otherwise this throws.
            if (deviceType == 211 || deviceType == 210 || deviceType == 212) {

                String mac = list.get(i).getMac();
                boolean macAlreadyAdded = false;
                if (mList.size() == 0) {
                    DeviceParameterBean bean = list.get(i);
                    bean.getDeviceSetting().getReadyState().get(0).setDeviceId(bean.getDeviceId());
                    bean.getDeviceSetting().getReadyState().get(0).setDeviceName(bean.getDeviceName());
                    mList.add(bean);//没有数据的话直接添加
                } else {

                    // Declared outside the loop so that after the break it still points at the
                    // matching bean.
                    int index = 0;
                    for (; index < mList.size(); index++) {
                        // Only beans of the grouped types are matched, so a light is never attached
                        // to another kind of device that has the same mac.
                        int addedType = mList.get(index).getDeviceType();
                        // The current bean's own type is not compared, so a 210 and a 212 sharing
                        // a mac merge into whichever came first.
                        if ((addedType == 211 || addedType == 210 || addedType == 212) && mList.get(index).getMac().equals(mac)) { //判断Mac已加入的是否有相同的
                            macAlreadyAdded = true;
                            break;
                        }
                    }
                    if (macAlreadyAdded) {//列表有相同的mac，则添加子设备到readyState里
                        // The input beans themselves are returned and their readyState lists grow,
                        // so the caller's objects change too. Example: A(210, mac m) then B(210,
                        // mac m) leaves A with two ready states, A's then B's.
                        DeviceParameterBean.DeviceSettingBean.ReadyStateBean bean = new DeviceParameterBean.DeviceSettingBean.ReadyStateBean();
                        bean.setId(list.get(i).getDeviceSetting().getReadyState().get(0).getId());
                        bean.setStatus(list.get(i).getDeviceSetting().getReadyState().get(0).getStatus());
                        bean.setDeviceId(list.get(i).getDeviceId());
                        bean.setDeviceName(list.get(i).getDeviceName());
                        if (deviceType == 211) {
                            bean.setLevel(list.get(i).getDeviceSetting().getReadyState().get(0).getLevel());
                        }
                        mList.get(index).getDeviceSetting().getReadyState().add(bean);
                    } else {
                        DeviceParameterBean bean = list.get(i);
                        bean.getDeviceSetting().getReadyState().get(0).setDeviceId(bean.getDeviceId());
                        bean.getDeviceSetting().getReadyState().get(0).setDeviceName(bean.getDeviceName());
                        mList.add(bean);
                    }
                }
            } else {
                mList.add(list.get(i));
            }
        }

        return mList;
    }

}
