/*
 * Abstract base for list adapters whose items implement MultiItemEntity, so each row can report
 * its own item type to BaseMultiItemQuickAdapter.
 */
package com.galnevel.com.Intelligence.base;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

/**
 * 适配器基类
 */

public abstract class DeviceBaseAdapter<T extends MultiItemEntity, K extends BaseViewHolder> extends BaseMultiItemQuickAdapter<T, K> {

    /**
     * Hands the item list to the superclass unchanged, without copying or checking it.
     */
    public DeviceBaseAdapter(List<T> data) {
        super(data);
    }
}
