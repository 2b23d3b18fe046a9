/*
 * Fills two wheel views with zero-padded hours 00–23 and minutes 00–59, and reads the selection
 * back as an "HH:mm" string. buildPickerView must run before getTimeData, because getTimeData
 * reads the lists and wheels that buildPickerView sets.
 */
package com.galnevel.com.Intelligence.ui.custom;

import android.content.Context;

import com.galnevel.com.Intelligence.ui.adapter.WheelStringAdapter;
import com.galnevel.com.Intelligence.ui.custom.Wheel.view.WheelView;

import java.util.ArrayList;
import java.util.List;

public class MyPickerView {
    private Context mContext;
    private MyPickerView pickerView;
    private WheelView whHours, whMinute;
    private List<String> listHours, listMinute;

    public MyPickerView(Context mContext) {
        this.mContext = mContext;
    }

    public MyPickerView buildPickerView(WheelView whHours, WheelView whMinute) {
        this.whHours = whHours;
        this.whMinute = whMinute;
        // The lists are built first because the adapters below wrap them.
        initTimeLists();
        // Cyclic wheels wrap around, so scrolling past 59 returns to 00.
        whHours.setCyclic(true);
        whMinute.setCyclic(true);
        whHours.setAdapter(new WheelStringAdapter(listHours));
        whMinute.setAdapter(new WheelStringAdapter(listMinute));
        return this;
    }

    public String getTimeData() {
        // Wheel positions index the lists directly, e.g. positions 9 and 5 give "09:05".
        return listHours.get(whHours.getCurrentItem()) + ":" + listMinute.get(whMinute.getCurrentItem());
    }

    public void initTimeLists() {
        listHours = new ArrayList<>();
        listMinute = new ArrayList<>();
        for (int i = 0; i < 24; i++) {
            String hour = i + "";
            if (i < 10) {
                hour = "0" + i;
            }
            listHours.add(hour);
        }
        for (int i = 0; i < 60; i++) {
            String minute = i + "";
            if (i < 10) {
                minute = "0" + i;
            }
            listMinute.add(minute);
        }
    }
}
