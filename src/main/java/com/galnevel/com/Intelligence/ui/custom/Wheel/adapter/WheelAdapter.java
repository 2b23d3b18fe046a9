/*
 * Supplies a wheel's items by index, their count, and the index of a given item.
 */
package com.galnevel.com.Intelligence.ui.custom.Wheel.adapter;

/**
 * 滚动器数据源
 */
public interface WheelAdapter {
    Object getItem(int index);

    int getItemsCount();

    int indexOf(Object o);
}
