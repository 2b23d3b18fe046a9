/*
 * Shows the current user's rooms in a pull-to-refresh list, with a delete button on each row and a
 * title button that opens AddRoomActivity. loadRooms fetches the rooms and replaces the contents
 * of `rooms`, the same list object the adapter displays. After the server confirms a delete, the
 * room is removed locally and a "RoomRefresh" broadcast is sent. The local receiver registered in
 * onResume catches it and reloads. initListeners uses the adapter built in initData, so initData
 * must run first.
 */
package com.galnevel.com.Intelligence.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galnevel.com.Intelligence.R;
import com.galnevel.com.Intelligence.bean.RoomListBean;
import com.galnevel.com.Intelligence.init.MyApplication;
import com.galnevel.com.Intelligence.ui.adapter.RoomListAdapter;
import com.galnevel.com.Intelligence.ui.base.BaseActivity;
import com.galnevel.com.Intelligence.ui.custom.MyRefreshHeander;
import com.galnevel.com.Intelligence.ui.custom.SimpleDialog;
import com.galnevel.com.Intelligence.ui.custom.SwipeMenuLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class RoomListActivity extends BaseActivity implements BaseQuickAdapter.OnItemClickListener, RoomListAdapter.RoomItemBinder, OnRefreshListener {
    private RecyclerView roomList;
    private SwipeMenuLayout swipeMenu;
    private RefreshLayout refreshLayout;
    /**
     * Created once in initData and handed to the adapter, so it is changed in place, never
     * replaced, and each change is followed by notifyDataSetChanged.
     */
    private List<RoomListBean> rooms;
    private RoomListAdapter adapter;
    /**
     * Read once in initData from the stored "user_id", with "" as default, and used for both
     * listing and deleting.
     */
    private String userId;
    private LocalBroadcastManager broadcastManager;
    private IntentFilter filter;
    /**
     * The manager, filter and receiver are created together in onResume and stay null until the
     * first resume.
     */
    private BroadcastReceiver refreshReceiver;
    @Override
    public int getLayoutId() {
        return R.layout.activity_room_list;
    }

    @Override
    public void initData(Context context) {
        super.initData(context);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        roomList.setLayoutManager(layoutManager);
        setMainTitle("房间列表");
        setLeftTitleDrawable(R.drawable.selecter_bg_return);
        setRightTitleDrawable(R.drawable.selecter_bg_add_device);
        userId = MyApplication.getDbHelper().getString("user_id", "");
        // Only pull-down refresh is offered; the whole list comes back in one reply.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setRefreshHeader(new MyRefreshHeander(this));
        // The list must exist before loadRooms runs, because its reply clears and
        // fills it.
        rooms = new ArrayList<>();
        loadingDialog.show();
        loadRooms();
        adapter = new RoomListAdapter(R.layout.layout_item_room_list, rooms);
        roomList.setAdapter(adapter);
    }

    @Override
    public void readExtras(Bundle bundle) {

    }

    @Override
    public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {

    }

    @Override
    public void bind(BaseViewHolder viewHolder, final RoomListBean roomListBean) {
        viewHolder.setOnClickListener(R.id.btn_room_list_delete, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDelete(roomListBean);
            }
        });
    }

    private void confirmDelete(final RoomListBean roomListBean) {
        final SimpleDialog dialog = new SimpleDialog(this);
        dialog.setDialogTitle("警告");
        dialog.setDialogMessage("删除该房间及解绑房间下设备?");
        // Only the yes button leads to a request. The dialog closes before the request starts.
        dialog.setOnYesonClickListener(new SimpleDialog.onYesonClickListener() {
            @Override
            public void onYesClick(View view) {
                dialog.dismiss();
                requestDeleteRoom(roomListBean);
            }
        });
        dialog.show();
    }

    private void requestDeleteRoom(final RoomListBean roomListBean) {
        loadingDialog.show();
        helper.deleteRoom(userId, roomListBean.getId()).execute(new StringCallback() {
            @Override
            public void onResponse(String s, int i) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    if (jsonObject.has("code")) {
                        if (jsonObject.getInt("code") == 200) {
                            showToast("删除成功!");
                            // List.remove(Object) removes the first element that equals the bean,
                            // so matching follows RoomListBean's equals.
                            rooms.remove(roomListBean);
                            adapter.notifyDataSetChanged();
                            Intent intent = new Intent("android.intent.action.CART_BROADCAST");
                            intent.putExtra("data", "RoomRefresh");
                            // This local broadcast reaches this activity's own receiver, so a
                            // successful delete is followed by a full reload from the server. The
                            // same intent is also sent as a system-wide broadcast.
                            LocalBroadcastManager.getInstance(RoomListActivity.this).sendBroadcast(intent);
                            sendBroadcast(intent);
                        }
                    }
                    if (jsonObject.has("errCode")) {
                        showToast(jsonObject.getString("errMsg"));
                    }
                    loadingDialog.dismiss();
                } catch (JSONException e) {
                    e.printStackTrace();
                    loadingDialog.dismiss();
                    showToast(e.toString());
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                loadingDialog.dismiss();
                showToast(e.toString());
            }
        });
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        loadRooms();
    }

    @Override
    public void initListeners() {
        super.initListeners();
        adapter.setOnItemClickListener(this);
        adapter.setItemBinder(this);
        refreshLayout.setOnRefreshListener(this);
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        roomList = findView(R.id.rlv_room_list);
        swipeMenu = findView(R.id.smv_room_list);
        refreshLayout = findView(R.id.srl_add_room);
    }

    /**
     * Reloads the room list from the server. The list is emptied when a reply arrives so the
     * response replaces rather than appends, even when two reloads overlap.
     */
    private void loadRooms() {
        loadingDialog.show();
        helper.listRooms(userId).execute(new StringCallback() {
            @Override
            public void onResponse(String s, int i) {
                try {
                    Object jsonObject = new JSONTokener(s).nextValue();
                    rooms.clear();
                    // The server answers with an object carrying errMsg on failure, or with an
                    // array of rooms on success. Anything else (a plain-text or HTML error page) is
                    // a broken reply.
                    if (jsonObject instanceof JSONObject) {
                        JSONObject object = (JSONObject) jsonObject;
                        // getString throws if errMsg is missing, which sends the reply to the
                        // catch block. The list has already been cleared, so an error reply leaves
                        // it empty.
                        showToast(object.getString("errMsg"));
                        refreshLayout.finishRefresh(false);
                    } else if (jsonObject instanceof JSONArray) {
                        JSONArray jsonArray = (JSONArray) jsonObject;
                        // Each element is turned back into a string and parsed with gson. If a
                        // non-object element appears partway through, getJSONObject throws, and
                        // the rooms added before it stay in the list.
                        for (int j = 0; j < jsonArray.length(); j++) {
                            JSONObject jsonObject1 = jsonArray.getJSONObject(j);
                            rooms.add(gson.fromJson(jsonObject1.toString(), RoomListBean.class));
                        }
                        // finishRefresh() with no argument marks the refresh successful, and the
                        // error paths pass false.
                        refreshLayout.finishRefresh();
                    } else {
                        throw new JSONException("Not a JSON object or array: " + s);
                    }
                    adapter.notifyDataSetChanged();
                    loadingDialog.dismiss();
                } catch (JSONException e) {
                    e.printStackTrace();
                    adapter.notifyDataSetChanged();
                    loadingDialog.dismiss();
                    refreshLayout.finishRefresh(false);
                    showToast(e.toString());
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                // A network failure leaves the previous rooms in the list.
                loadingDialog.dismiss();
                refreshLayout.finishRefresh(false);
                showToast(e.toString());
            }
        });
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.txt_right_title:
                // Only the right title view is handled; clicks on any other view do nothing.
                navigateTo(AddRoomActivity.class);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume runs every time the screen returns to the foreground, and the null checks make
        // sure the receiver is registered only once.
        if (filter == null && broadcastManager == null && refreshReceiver == null) {
            filter = new IntentFilter();
            filter.addAction("android.intent.action.CART_BROADCAST");
            broadcastManager = LocalBroadcastManager.getInstance(this);
            refreshReceiver = new BroadcastReceiver() {
                public void onReceive(Context context, Intent intent) {
                    // Other values of the "data" extra on this action are ignored.
                    if ("RoomRefresh".equals(intent.getStringExtra("data"))) {
                        loadRooms();
                    }
                }


            };
            broadcastManager.registerReceiver(refreshReceiver, filter);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A closed list must not reload (and show its dialog) on a later RoomRefresh.
        if (broadcastManager != null) {
            broadcastManager.unregisterReceiver(refreshReceiver);
        }
    }

}
