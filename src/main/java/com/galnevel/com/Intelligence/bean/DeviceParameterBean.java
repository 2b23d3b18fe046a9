/*
 * Holds one device's identity strings, a numeric type and a nested setting, and the setting can
 * carry a list of ReadyStateBean entries. The outer class implements MultiItemEntity, so a
 * multi-type list adapter can choose a layout from getItemType(). It is Serializable, and so are
 * both nested classes, which lets a whole bean with its setting be serialized together. The
 * setting and its entries start with string defaults set in their constructors, while the outer
 * identity fields start from their declared values.
 */
package com.galnevel.com.Intelligence.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;
import java.util.List;

/**
 * Description:获取设备参数(继电器，调光，空调，地暖)下状态
 */

public class DeviceParameterBean implements MultiItemEntity, Serializable {

    private String id;
    /**
     * These four strings default to "", so their getters return "" until set, while getId()
     * returns null on a new bean.
     */
    private String deviceId = "";
    private String wifiMac = "";
    private String mac = "";
    private String deviceName = "";
    private int deviceType = 0;

    @Override
    public String toString() {
        // Nests deviceSetting's own toString, which in turn prints the readyState list, so one
        // call prints the whole tree or "null" for a missing setting.
        return "DeviceParameterBean{" +
                "id='" + id + '\'' +
                ", deviceId='" + deviceId + '\'' +
                ", wifiMac='" + wifiMac + '\'' +
                ", mac='" + mac + '\'' +
                ", deviceName='" + deviceName + '\'' +
                ", deviceType=" + deviceType +
                ", deviceSetting=" + deviceSetting +
                ", itemType=" + itemType +
                '}';
    }

    /**
     * Nothing in this class creates a setting, so getDeviceSetting() returns null until
     * setDeviceSetting is called.
     */
    private DeviceSettingBean deviceSetting;

    /**
     * Returns the itemType field set by the one-argument constructor or setItemType, not
     * deviceType; the two are independent ints.
     */
    @Override
    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    /**
     * Declared after its first use, which Java allows. It stays 0 when the no-argument constructor
     * is used.
     */
    private int itemType;

    /**
     * Sets only itemType; every other field keeps its declared default.
     */
    public DeviceParameterBean(int itemType) {
        this.itemType = itemType;

    }

    public DeviceParameterBean() {
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public DeviceSettingBean getDeviceSetting() {
        return deviceSetting;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public String getId() {
        return id;
    }

    public String getMac() {
        return mac;
    }

    public String getWifiMac() {
        return wifiMac;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setDeviceSetting(DeviceSettingBean deviceSetting) {
        this.deviceSetting = deviceSetting;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setWifiMac(String wifiMac) {
        this.wifiMac = wifiMac;
    }


    /**
     * Holds the adjustable state as strings, so callers parse any numbers themselves.
     */
    public static class DeviceSettingBean implements Serializable {
        private String isOn;
        private String model;
        private String temperature;
        private String speed;
        private String brightness;
        /**
         * The constructor leaves this null. For the serialization to succeed, the list assigned
         * must be a serializable implementation, because List itself does not extend Serializable.
         */
        private List<ReadyStateBean> readyState;

        /**
         * Four fields start as "0" but temperature starts empty, so code that parses a fresh
         * setting's temperature, as Integer.parseInt("") would, throws NumberFormatException.
         */
        public DeviceSettingBean() {
            this.isOn = "0";
            this.model = "0";
            this.temperature = "";
            this.speed = "0";
            this.brightness = "0";

        }

        public List<ReadyStateBean> getReadyState() {
            return readyState;
        }

        public void setReadyState(List<ReadyStateBean> readyState) {
            this.readyState = readyState;
        }

        public String getBrightness() {
            return brightness;
        }

        public String getIsOn() {
            return isOn;
        }

        public String getModel() {
            return model;
        }

        public String getSpeed() {
            return speed;
        }

        public String getTemperature() {
            return temperature;
        }

        public void setBrightness(String brightness) {
            this.brightness = brightness;
        }

        public void setIsOn(String isOn) {
            this.isOn = isOn;
        }

        public void setModel(String model) {
            this.model = model;
        }

        public void setSpeed(String speed) {
            this.speed = speed;
        }

        public void setTemperature(String temperature) {
            this.temperature = temperature;
        }

        @Override
        public String toString() {
            return "DeviceSettingBean{" +
                    "isOn='" + isOn + '\'' +
                    ", model='" + model + '\'' +
                    ", temperature='" + temperature + '\'' +
                    ", speed='" + speed + '\'' +
                    ", brightness='" + brightness + '\'' +
                    ", readyState=" + readyState +
                    '}';
        }

        /**
         * One entry of readyState, carrying its own id, device reference, status and level
         * strings.
         */
        public static class ReadyStateBean implements Serializable {
            private String id;
            private String deviceId;
            private String deviceName;
            private String status;
            private String level;

            /**
             * status and level start as "0", while id, deviceId and deviceName stay null until
             * set.
             */
            public ReadyStateBean() {
                this.status = "0";
                this.level = "0";

            }

            public String getDeviceId() {
                return deviceId;
            }

            public String getDeviceName() {
                return deviceName;
            }

            public String getId() {
                return id;
            }

            public String getLevel() {
                return level;
            }

            public String getStatus() {
                return status;
            }

            public void setDeviceId(String deviceId) {
                this.deviceId = deviceId;
            }

            public void setDeviceName(String deviceName) {
                this.deviceName = deviceName;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setLevel(String level) {
                this.level = level;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            @Override
            public String toString() {
                return "ReadyStateBean{" +
                        "id='" + id + '\'' +
                        ", deviceId='" + deviceId + '\'' +
                        ", deviceName='" + deviceName + '\'' +
                        ", status='" + status + '\'' +
                        ", level='" + level + '\'' +
                        '}';
            }
        }
    }
}
