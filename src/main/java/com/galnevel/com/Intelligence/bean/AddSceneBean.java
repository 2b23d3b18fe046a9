/*
 * Holds a scene's name, an on/off flag and its device information as one string. A new bean starts
 * with a false flag and null strings.
 */
package com.galnevel.com.Intelligence.bean;

/**
 * 添加情景
 */

public class AddSceneBean {

    /**
     * 情景名字
     */
    private String name;

    /**
     * 是否开启
     */
    private boolean isopen;

    /**
     * 设备信息
     */
    private String deviceInfo;

    public String getDeviceInfo() {
        return deviceInfo;
    }

    public String getName() {
        return name;
    }

    public boolean isIsopen() {
        return isopen;
    }

    public void setDeviceInfo(String deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    public void setIsopen(boolean isopen) {
        this.isopen = isopen;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        // deviceInfo is printed inside quotes and isopen is not, so a null deviceInfo shows as
        // 'null'.
        return "AddSceneBean{" +
                "name='" + name + '\'' +
                ", isopen=" + isopen +
                ", deviceInfo='" + deviceInfo + '\'' +
                '}';
    }
}
