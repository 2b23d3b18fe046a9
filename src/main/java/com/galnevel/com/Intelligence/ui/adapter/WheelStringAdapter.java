/*
 * Gives the wheel picker a list of strings through WheelAdapter, by index lookup, item count and
 * reverse lookup.
 */
package com.galnevel.com.Intelligence.ui.adapter;

import com.galnevel.com.Intelligence.ui.custom.Wheel.adapter.WheelAdapter;

import java.util.List;

/**
 * 滚动器String适配器
 */

public class WheelStringAdapter implements WheelAdapter {

    private List<String> items;

    public WheelStringAdapter(List<String> items) {
        this.items = items;
    }

    @Override
    public Object getItem(int index) {
        // An index outside 0 to size minus 1, such as -1 or size itself, returns an empty string
        // instead of throwing.
        if (index >= 0 && index < items.size()) {
            return items.get(index);
        }
        return "";
    }

    @Override
    public int getItemsCount() {
        return items.size();
    }

    @Override
    public int indexOf(Object o) {
        // Returns -1 when o is not in the list, as List.indexOf does.
        return items.indexOf(o);
    }
}
