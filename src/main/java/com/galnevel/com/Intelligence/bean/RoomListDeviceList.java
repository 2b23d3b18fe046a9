/*
 * Holds one device row of a room's device list, with its settings nested as SettingsBean and
 * RelayStateBean and its model as TypeModelBean. The device fields have no setters or constructor
 * here, so outside code can only read them through the getters. Only perSonName, itemNumber, open
 * and some settings values can be written. The class and every nested class are Serializable, so a
 * whole item can be written as one object graph.
 */
package com.galnevel.com.Intelligence.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

/**
 * Description:房间下的设备(列表中的子项)
 */

public class RoomListDeviceList implements MultiItemEntity, Serializable {

    private String id;
    private String name;
    private int type;
    private String MAC;
    private String parentMAC;
    private String roomId;
    private String brand;
    private String modelName;
    /**
     * Its class must stay Serializable: writing an item whose typeModel or settings held a
     * non-serializable object would throw NotSerializableException.
     */
    private TypeModelBean typeModel;
    private SettingsBean settings;
    /**
     * 本地字段：所在房间名，房间下的设备数，是否选中
     */
    private String perSonName;
    private int itemNumber;
    /**
     * open starts false, so a new item counts as unselected until setOpen(true) is called.
     */
    private boolean open;

    /**
     * Every instance reports view type 1. A multi-type adapter from the
     * BaseRecyclerViewAdapterHelper library therefore draws all of them with the layout registered
     * for 1. Other item classes shown in the same list need different numbers.
     */
    @Override
    public int getItemType() {
        return 1;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }

    public String getMAC() {
        return MAC;
    }

    public String getParentMAC() {
        return parentMAC;
    }

    public String getRoomId() {
        return roomId;
    }

    public String getBrand() {
        return brand;
    }

    public String getModelName() {
        return modelName;
    }

    public TypeModelBean getTypeModel() {
        return typeModel;
    }

    public SettingsBean getSettings() {
        return settings;
    }

    public String getPerSonName() {
        return perSonName;
    }

    public void setPerSonName(String perSonName) {
        this.perSonName = perSonName;
    }

    public int getItemNumber() {
        return itemNumber;
    }

    public void setItemNumber(int itemNumber) {
        this.itemNumber = itemNumber;
    }

    public boolean isOpen() {
        return open;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }

    public static class TypeModelBean implements Serializable {

        private String id;
        private String name;

        public String getId() {
            return id;
        }
    }

    /**
     * The device state is all text, so callers compare or parse strings and must allow for null.
     * The setters let local code change the cached power, set temperature, run mode and wind speed
     * in place.
     */
    public static class SettingsBean implements Serializable {

        private String wifiMac;
        private String powerStatus;
        private String setTemp;
        private String roomTemp;
        private String runMode;
        private String windSpeed;
        private RelayStateBean relayState;

        public String getWifiMac() {
            return wifiMac;
        }

        public String getPowerStatus() {
            return powerStatus;
        }

        public void setPowerStatus(String powerStatus) {
            this.powerStatus = powerStatus;
        }

        public String getSetTemp() {
            return setTemp;
        }

        public void setSetTemp(String setTemp) {
            this.setTemp = setTemp;
        }

        public String getRoomTemp() {
            return roomTemp;
        }

        public String getRunMode() {
            return runMode;
        }

        public void setRunMode(String runMode) {
            this.runMode = runMode;
        }

        public String getWindSpeed() {
            return windSpeed;
        }

        public void setWindSpeed(String windSpeed) {
            this.windSpeed = windSpeed;
        }

        public RelayStateBean getRelayState() {
            return relayState;
        }

        /**
         * id can only be read, while status and level can be changed in place, like the writable
         * values in SettingsBean.
         */
        public static class RelayStateBean implements Serializable {

            private String id;
            private String status;
            private String level;

            public String getId() {
                return id;
            }

            public String getStatus() {
                return status;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            public String getLevel() {
                return level;
            }

            public void setLevel(String level) {
                this.level = level;
            }
        }
    }
}
