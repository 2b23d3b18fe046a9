package com.galnevel.com.Intelligence.base;

import com.b.a.a.a.a_2;
import com.b.a.a.a.c_2;

import java.util.List;

/**
 * 适配器基类
 */

public abstract class DeviceBaseAdapter<T extends com.b.a.a.a.b.c, K extends c_2> extends a_2<T, K> {

    public DeviceBaseAdapter(List<T> data) {
        super(data);
    }
}
