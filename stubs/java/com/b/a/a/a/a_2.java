/*
 * Stand-in for BaseRecyclerViewAdapterHelper's BaseMultiItemQuickAdapter (obfuscated name
 * com.b.a.a.a.a_2), which no registry serves: an adapter whose items (com.b.a.a.a.b.c) name their
 * view type, each type with the layout registered by addItemType.
 */
package com.b.a.a.a;

import android.util.SparseIntArray;

import java.util.List;

public abstract class a_2<T extends com.b.a.a.a.b.c, K extends c_2> extends b_2<T, K> {
    private SparseIntArray layouts = new SparseIntArray();

    public a_2(List<T> data) {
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
        return layouts.get(viewType);
    }
}
