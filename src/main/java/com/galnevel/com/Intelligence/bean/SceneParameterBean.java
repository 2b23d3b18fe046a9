/*
 * Holds one scene's settings. The type and time fields plus a weekday list describe a schedule.
 * Latitude, longitude, distance, entity and fence fields describe a geofence, and a list of
 * DeviceParameterBean gives the device actions. Every field is a nullable String or List with a
 * plain getter and setter, and each field stays null until it is set. Because the class is
 * Serializable, the device entries must be serializable too, or writing a scene with devices
 * fails.
 */
package com.galnevel.com.Intelligence.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Description:场景设置(类型，定时，围栏，设备)，与SceneJsonBuilder写出的键同名
 */

public class SceneParameterBean implements Serializable {

    private String type;
    private String time;
    /**
     * Coordinates and distance are kept as text. Any code that computes with them must parse them
     * and handle null or malformed values itself.
     */
    private String latitude;
    private String longitude;
    private String distance;
    private String status;
    private String isLeave;
    private String entityName;
    private String scheduleId;
    private String fenceID;
    /**
     * setWeek stores the caller's list itself rather than a copy, so later changes to that list
     * show up here.
     */
    private List<String> week;
    /**
     * Like week, setDevices keeps the caller's list reference, and the list is null when nothing
     * has been set.
     */
    private List<DeviceParameterBean> devices;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getIsLeave() {
        return isLeave;
    }

    public void setIsLeave(String isLeave) {
        this.isLeave = isLeave;
    }

    public String getEntityName() {
        return entityName;
    }

    public void setEntityName(String entityName) {
        this.entityName = entityName;
    }

    public String getScheduleId() {
        return scheduleId;
    }

    public void setScheduleId(String scheduleId) {
        this.scheduleId = scheduleId;
    }

    public String getFenceID() {
        return fenceID;
    }

    public void setFenceID(String fenceID) {
        this.fenceID = fenceID;
    }

    public List<String> getWeek() {
        return week;
    }

    public void setWeek(List<String> week) {
        this.week = week;
    }

    public List<DeviceParameterBean> getDevices() {
        return devices;
    }

    public void setDevices(List<DeviceParameterBean> devices) {
        this.devices = devices;
    }
}
