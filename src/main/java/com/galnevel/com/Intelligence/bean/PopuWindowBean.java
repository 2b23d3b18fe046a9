/*
 * Holds a title, a second string named weekint and an open flag for one entry. Its three
 * constructors set none, one or both strings, and the flag always starts false.
 */
package com.galnevel.com.Intelligence.bean;

public class PopuWindowBean {
    private String title;
    private String weekint;
    /**
     * None of the constructors touches this flag, so every new bean starts closed until
     * setOpen(true) is called.
     */
    private boolean isOpen = false;

    public PopuWindowBean() {

    }

    public PopuWindowBean(String title) {

        this.title = title;
    }

    /**
     * Sets both strings; the other constructors leave weekint null, and the no-argument one leaves
     * title null as well.
     */
    public PopuWindowBean(String title, String weekint) {
        this.title = title;
        this.weekint = weekint;
    }

    public String getTitle() {
        return title;
    }

    public String getWeekint() {
        return weekint;
    }

    public boolean isOpen() {
        return isOpen;
    }

    public void setOpen(boolean open) {
        isOpen = open;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setWeekint(String weekint) {
        this.weekint = weekint;
    }

    @Override
    public String toString() {
        return "PopuWindowBean{" +
                "title='" + title + '\'' +
                ", weekint='" + weekint + '\'' +
                ", isOpen=" + isOpen +
                '}';
    }
}
