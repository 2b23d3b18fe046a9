/*
 * Holds a room's id, name, sort value, owner id, creation date and its device list. As an
 * expandable first-level entry, it reports item type 0 and level 0 for every instance. Its
 * expandable children come from the inherited AbstractExpandableItem storage, not from deviceList.
 */
package com.galnevel.com.Intelligence.bean;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

/**
 * Extends AbstractExpandableItem with RoomListDeviceList as its type argument and implements
 * MultiItemEntity. deviceList below is a separate field of this class.
 */
public class RoomListBean extends AbstractExpandableItem<RoomListDeviceList> implements MultiItemEntity {

    private String id;
    private String name;
    /**
     * Typed Object, so the getter returns whatever was set, with no conversion to a number or a
     * string.
     */
    private Object sort;
    private String userId;
    private String createDate;
    /**
     * Setting this list does not add the devices as expandable children; anything shown under the
     * room when it is expanded has to go through the inherited sub-item methods.
     */
    private List<RoomListDeviceList> deviceList;

    public String getId() {
        return id;
    }

    /**
     * Always 0, so every room uses the same view type in a multi-type adapter.
     */
    @Override
    public int getItemType() {
        return 0;
    }

    /**
     * Always 0, which puts every room at the top level of the expandable list.
     */
    public int getLevel() {
        return 0;
    }

    public String getName() {
        return name;
    }

    public Object getSort() {
        return sort;
    }

    public String getUserId() {
        return userId;
    }

    public String getCreateDate() {
        return createDate;
    }

    public List<RoomListDeviceList> getDeviceList() {
        return deviceList;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSort(Object sort) {
        this.sort = sort;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public void setDeviceList(List<RoomListDeviceList> deviceList) {
        this.deviceList = deviceList;
    }

    @Override
    public String toString() {
        // id is printed without quotes, unlike name, userId and createDate.
        return "RoomListBean{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", sort=" + sort +
                ", userId='" + userId + '\'' +
                ", createDate='" + createDate + '\'' +
                ", deviceList=" + deviceList +
                '}';
    }


}
