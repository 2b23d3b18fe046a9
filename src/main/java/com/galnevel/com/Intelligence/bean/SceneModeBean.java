/*
 * Holds one scene: a numeric id, a name, a status and the settings object that describes when it
 * runs and what it does. It is Serializable, and that only holds if the SceneParameterBean stored
 * in settings serializes too.
 */
package com.galnevel.com.Intelligence.bean;

import java.io.Serializable;

/**
 * Description:场景列表中的一个场景
 */

public class SceneModeBean implements Serializable {

    private int id;
    private String name;
    private String userId;
    private String sort;
    private String status;
    private String createDate;
    /**
     * Null until setSettings is called. The setter stores the given object itself, so later
     * changes to it show up here.
     */
    private SceneParameterBean settings;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * userId, sort and createDate have setters but no getters in this class, so outside code can
     * write them here but not read them back.
     */
    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public SceneParameterBean getSettings() {
        return settings;
    }

    public void setSettings(SceneParameterBean settings) {
        this.settings = settings;
    }
}
