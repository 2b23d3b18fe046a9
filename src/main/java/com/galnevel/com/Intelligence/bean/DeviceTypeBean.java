/*
 * Holds a device type's id and display name; the constructor sets both and no shown code changes
 * them afterwards.
 */
package com.galnevel.com.Intelligence.bean;

/**
 * Description:设备类型(编号，名称)
 */

public class DeviceTypeBean {

    private String id;
    private String name;

    public DeviceTypeBean(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
