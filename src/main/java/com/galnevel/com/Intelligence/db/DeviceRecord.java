/*
 * Holds one device's stored control state as a LitePal row: the DataSupport parent supplies the
 * save, query and delete calls, and each field below becomes a column. Every value, including
 * temperature, mode, speed and level, is kept as a String, so callers convert before writing and
 * after reading.
 */
package com.galnevel.com.Intelligence.db;

import org.litepal.crud.DataSupport;

/**
 * 本地存储的设备参数记录
 */
public class DeviceRecord extends DataSupport {

    /**
     * Has a getter but no setter; LitePal assigns it when the row is saved.
     */
    private int id;
    private String type;
    private String name;
    /**
     * Stored as one string; nothing in this class splits or parses it.
     */
    private String ids;
    private String isOn;
    private String temp;
    private String mode;
    private String speed;
    private String level;

    public int getId() {
        return id;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setIds(String ids) {
        this.ids = ids;
    }

    public String getIds() {
        return ids;
    }

    public void setIsOn(String isOn) {
        this.isOn = isOn;
    }

    public String getIsOn() {
        return isOn;
    }

    public void setTemp(String temp) {
        this.temp = temp;
    }

    public String getTemp() {
        return temp;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public String getMode() {
        return mode;
    }

    public void setSpeed(String speed) {
        this.speed = speed;
    }

    public String getSpeed() {
        return speed;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getLevel() {
        return level;
    }

    @Override
    public String toString() {
        // Prints every field for logging, with the level value under the label written here.
        return "DeviceLitePalBean{" +
                "id=" + id +
                ", type='" + type + '\'' +
                ", name='" + name + '\'' +
                ", ids='" + ids + '\'' +
                ", isOn='" + isOn + '\'' +
                ", temp='" + temp + '\'' +
                ", mode='" + mode + '\'' +
                ", speed='" + speed + '\'' +
                ", leavel='" + level + '\'' +
                '}';
    }
}
