/*
 * Stand-in for BaseRecyclerViewAdapterHelper's BaseMultiItemQuickAdapter, which no registry serves: an adapter whose
 * items (MultiItemEntity) name their view type, each type with the layout registered by addItemType.
 */
package com.chad.library.adapter.base;

import android.util.SparseIntArray;

import java.util.List;

public abstract class BaseMultiItemQuickAdapter<T extends com.chad.library.adapter.base.entity.MultiItemEntity, K extends BaseViewHolder> extends BaseQuickAdapter<T, K> {
    private SparseIntArray layouts = new SparseIntArray();

    public BaseMultiItemQuickAdapter(List<T> data) {
        super(0, data);
    }

    protected void addItemType(int type, int layoutResId) {
        layouts.put(type, layoutResId);
    }

    @Override
    protected int itemType(int position) {
        return mData.get(position).getItemType();
    }

    @Override
    protected int itemLayout(int viewType) {
        // An unregistered type gives layout 0 here, while BaseRecyclerViewAdapterHelper looks it
        // up with its not-found value, -404.
        return layouts.get(viewType);
    }
}
