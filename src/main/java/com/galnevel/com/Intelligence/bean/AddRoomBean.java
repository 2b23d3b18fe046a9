/*
 * Holds a name and a checked flag for one room entry, with a flag that starts false.
 */
package com.galnevel.com.Intelligence.bean;

/**
 * 添加房间
 */

public class AddRoomBean {

    /**
     * A new bean reads false until setIsChecked(true) is called, and toString prints the flag
     * inside quotes.
     */
    private boolean isChecked = false;
    private String name;

    public boolean getIsChecked() {
        return isChecked;
    }

    public String getName() {
        return name;
    }

    public void setIsChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return "AddRoomBean{" +
                "name='" + name + '\'' +
                ", isChecked='" + isChecked + '\'' +
                '}';
    }

}
