/*
 * Lists rooms with their name and device count, then passes each row to a RoomItemBinder supplied
 * by the host for further binding. The binder is kept in a field and called at the end of every
 * convert.
 */
package com.galnevel.com.Intelligence.ui.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galnevel.com.Intelligence.R;
import com.galnevel.com.Intelligence.bean.RoomListBean;

import java.util.List;

public class RoomListAdapter extends BaseQuickAdapter<RoomListBean, BaseViewHolder> {

    public RoomListAdapter(int layoutResId, @Nullable List<RoomListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, RoomListBean item) {
        helper.setText(R.id.tv_room_list_location, item.getName());
        // The count label puts the size in parentheses before a fixed suffix, e.g. 3 devices gives
        // (3)个设备.
        helper.setText(R.id.tv_room_list_number, "(" + item.getDeviceList().size() + ")个设备");
        // setItemBinder must be called before any row binds, because the binder is invoked for every
        // item.
        itemBinder.bind(helper, item);
    }

    private RoomItemBinder itemBinder;

    /**
     * Lets the host bind more views of a room row without a subclass; it runs after the name and
     * count are set, so it can overwrite them.
     */
    public interface RoomItemBinder {
        void bind(BaseViewHolder helper, RoomListBean item);
    }

    /**
     * A new binder only applies to rows bound after this call; rows already on screen keep what
     * the old binder set until they are rebound.
     */
    public void setItemBinder(RoomItemBinder itemBinder) {
        this.itemBinder = itemBinder;
    }
}
