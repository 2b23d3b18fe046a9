/*
 * Supplies the fixed catalogue of device type codes paired with their display names, as
 * DeviceTypeBean values.
 */
package com.galnevel.com.Intelligence.utils;

import com.galnevel.com.Intelligence.bean.DeviceTypeBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：提供设备类型列表
 */

public class DeviceTypeList {
    /**
     * 返回设备类型列表
     *
     * @return List<DeviceTypeBean>设备类型列表对象
     */
    public static List<DeviceTypeBean> getDeviceTypes() {
        // A new list is built on each call, so a caller may reorder or trim it without affecting
        // later calls; it always holds these fourteen entries in this order.
        List<DeviceTypeBean> mTypes = new ArrayList<>();

        // Codes are strings here, while the filter and scene builders compare int device types.
        mTypes.add(new DeviceTypeBean("208", "空调"));
        mTypes.add(new DeviceTypeBean("219", "约克主机"));
        mTypes.add(new DeviceTypeBean("209", "地暖"));
        mTypes.add(new DeviceTypeBean("210", "灯光开关型"));
        mTypes.add(new DeviceTypeBean("212", "窗帘"));
        mTypes.add(new DeviceTypeBean("211", "灯光调光型"));
        mTypes.add(new DeviceTypeBean("217", "挂壁空调"));
        mTypes.add(new DeviceTypeBean("213", "场景"));
        mTypes.add(new DeviceTypeBean("214", "音乐"));
        mTypes.add(new DeviceTypeBean("215", "电视(含机顶盒)"));
        mTypes.add(new DeviceTypeBean("216", "门锁"));
        mTypes.add(new DeviceTypeBean("218", "开关面板"));
        mTypes.add(new DeviceTypeBean("223", "网关"));
        mTypes.add(new DeviceTypeBean("220", "WIFI安防"));
        return mTypes;
    }

}
