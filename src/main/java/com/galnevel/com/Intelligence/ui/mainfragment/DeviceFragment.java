/*
 * Shows the city and weather found from the device location above a list of rooms and their
 * devices loaded from the server, and lets the user toggle, open, edit or delete devices. initData
 * reads the user id, starts a one-shot location whose callback chains a live-weather search and
 * then a forecast search, and calls loadRooms, which fills the shared rooms list and then calls
 * loadUnboundDevices to append an extra group. The rooms list, currentPosition, itemType and
 * previousPowerState are shared between click handling and the asynchronous control and
 * activity-result callbacks. Pull-to-refresh, a local broadcast and a successful delete all reload
 * through loadRooms.
 */
package com.galnevel.com.Intelligence.ui.mainfragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.services.weather.LocalDayWeatherForecast;
import com.amap.api.services.weather.LocalWeatherForecast;
import com.amap.api.services.weather.LocalWeatherForecastResult;
import com.amap.api.services.weather.LocalWeatherLive;
import com.amap.api.services.weather.LocalWeatherLiveResult;
import com.amap.api.services.weather.WeatherSearch;
import com.amap.api.services.weather.WeatherSearchQuery;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.galnevel.com.Intelligence.R;
import com.galnevel.com.Intelligence.control.DeviceController;
import com.galnevel.com.Intelligence.bean.RoomListBean;
import com.galnevel.com.Intelligence.bean.RoomListDeviceList;
import com.galnevel.com.Intelligence.utils.StringUtils;
import com.galnevel.com.Intelligence.init.MyApplication;
import com.galnevel.com.Intelligence.ui.adapter.DeviceListAdapter;
import com.galnevel.com.Intelligence.ui.activity.DeviceModifyInfoActivity;
import com.galnevel.com.Intelligence.ui.activity.DeviceOperationActivity;
import com.galnevel.com.Intelligence.ui.base.BaseFragment;
import com.galnevel.com.Intelligence.ui.custom.MyRefreshHeander;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zhy.android.percent.support.PercentLinearLayout;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 设备页：显示天气、房间及设备列表
 */
public class DeviceFragment extends BaseFragment implements BaseQuickAdapter.OnItemChildClickListener, BaseQuickAdapter.OnItemClickListener, OnRefreshListener {


    private TextView tvCity;
    private TextView tvWeather;
    private TextView tvTemp;
    private TextView tvTempNumber;
    /**
     * Keeps loadRooms from showing the loading dialog; it starts true so the load from initData
     * runs without it, and only loadUnboundDevices sets it false.
     */
    private boolean firstLoad = true;
    private DeviceListAdapter adapter;
    /**
     * Flat data list handed to the adapter, holding RoomListBean group rows with
     * RoomListDeviceList rows as their sub-items. Click handlers index it directly by adapter
     * position and cast the entry according to the clicked view's id.
     */
    private List<MultiItemEntity> rooms;
    private RecyclerView recyclerView;
    private String userId;
    private RefreshLayout refreshLayout;
    /**
     * Only one of the two is made visible: noDeviceLayout when rooms ends up empty after the
     * unbound devices load, myDeviceLayout otherwise.
     */
    private PercentLinearLayout myDeviceLayout, noDeviceLayout;

    //声明AMapLocationClient类对象
    private AMapLocationClient locationClient = null;
    //声明定位回调监听器
    AMapLocationListener locationListener = new AMapLocationListener() {
        // Errors and null results are ignored, so the city and weather views keep their layout
        // text. On success the city name drives a live weather search whose result arrives in
        // weatherListener.
        @Override
        public void onLocationChanged(AMapLocation amapLocation) {
            if (amapLocation != null) {
                if (amapLocation.getErrorCode() == 0) {
                    city = amapLocation.getCity();
                    tvCity.setText(city);
                    WeatherSearchQuery query = new WeatherSearchQuery(city, WeatherSearchQuery.WEATHER_TYPE_LIVE);
                    weatherSearch = new WeatherSearch(getActivity());
                    weatherSearch.setOnWeatherSearchListener(weatherListener);
                    weatherSearch.setQuery(query);
                    weatherSearch.searchWeatherAsyn();
                }
            }
        }
    };
    /**
     * Set by the location callback and read again by the forecast query, so the forecast asks for
     * the same city as the live search.
     */
    private String city;
    /**
     * One search object serves both queries: the live callback swaps in a forecast query and
     * searches again on the same object.
     */
    private WeatherSearch weatherSearch;
    WeatherSearch.OnWeatherSearchListener weatherListener = new WeatherSearch.OnWeatherSearchListener() {
        @Override
        public void onWeatherLiveSearched(LocalWeatherLiveResult result, int rCode) {
            // Any rCode other than 1000, or a result without live data, ends the chain here, so
            // neither the forecast search nor stopLocation runs.
            if (rCode == 1000) {
                if (result != null && result.getLiveResult() != null) {
                    LocalWeatherLive weatherLive = result.getLiveResult();
                    tvWeather.setText("天气：" + weatherLive.getWeather());
                    tvTempNumber.setText(weatherLive.getTemperature());
                    // Second step of the chain, started only after the live weather has been
                    // shown.
                    WeatherSearchQuery query = new WeatherSearchQuery(city, WeatherSearchQuery.WEATHER_TYPE_FORECAST);
                    weatherSearch.setQuery(query);
                    weatherSearch.searchWeatherAsyn();
                }
            }
        }

        @Override
        public void onWeatherForecastSearched(LocalWeatherForecastResult result, int rCode) {
            if (rCode == 1000) {
                if (result != null && result.getForecastResult() != null
                        && result.getForecastResult().getWeatherForecast() != null
                        && result.getForecastResult().getWeatherForecast().size() > 0) {
                    LocalWeatherForecast weatherForecast = result.getForecastResult();
                    LocalDayWeatherForecast forecast = weatherForecast.getWeatherForecast().get(0);
                    // Uses only the first forecast day, night first: a night of 12 and a day of 20
                    // gives 温度： 12-20℃.
                    tvTemp.setText("温度： " + forecast.getNightTemp() + "-" + forecast.getDayTemp() + "℃");
                    // Stopping after the last weather step ends the location work; the client
                    // itself is released only in onDestroy.
                    stopLocation();
                }
            }
        }
    };

    /**
     * An empty id sends nothing. The dialog is not shown here; the reply reloads on code 200 and
     * toasts errMsg when errCode is present, and both checks can apply to one reply.
     */
    private void deleteDevice(String id) {
        if (!StringUtils.isEmpty(id)) {
            helper.deleteDevice(userId, id)
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            // A network failure only shows the exception text; the list is left as
                            // it is.
                            showToast(e.toString());
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                if (jsonObject.has("code")) {
                                    if (jsonObject.getInt("code") == 200) {
                                        // A successful delete refreshes by reloading every room
                                        // rather than removing the row locally.
                                        loadRooms();
                                    }
                                }
                                if (jsonObject.has("errCode")) {
                                    String errMsg = jsonObject.getString("errMsg");
                                    showToast(errMsg);
                                }
                                // Reached whether or not either key matched; a reply that fails to
                                // parse goes to the catch, which only logs.
                                loadingDialog.dismiss();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
        }
    }

    //加载未绑定设备
    private void loadUnboundDevices() {
        // Second half of a reload, called only from loadRooms after the named rooms are added, so
        // the unbound group comes after them in rooms. It also decides which of the two layouts is
        // visible and finishes the pull-to-refresh.
        helper.listUnboundDevices(userId).execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // On failure the rooms already added by loadRooms stay, and the list is redrawn
                // with them.
                adapter.notifyDataSetChanged();
                loadingDialog.dismiss();
                refreshLayout.finishRefresh(false);
                showToast(e.toString());
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    Object object = new JSONTokener(response).nextValue();
                    if (object instanceof JSONObject) {
                        JSONObject jsonObject = (JSONObject) object;
                        // A JSON object here is an error reply; getString throws if errMsg is
                        // missing, which lands in the catch below.
                        String errMsg = jsonObject.getString("errMsg");
                        showToast(errMsg);
                        refreshLayout.finishRefresh(false);
                        loadingDialog.dismiss();
                    } else if (object instanceof JSONArray) {
                        // The raw array is cached under this key before it is parsed.
                        MyApplication.getDbHelper().putString("WithUnbind_info_", response);
                        JSONArray array = (JSONArray) object;
                        // An empty array adds no group, so no 未绑定 header appears.
                        if (array.length() != 0) {
                            RoomListBean roomListBean = new RoomListBean();
                            roomListBean.setName("未绑定");
                            roomListBean.setDeviceList(new ArrayList<RoomListDeviceList>());
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject jsonObject = array.getJSONObject(i);
                                RoomListDeviceList deviceList = gson.fromJson(jsonObject.toString(), RoomListDeviceList.class);
                                // Each device gets its index in the array as its item number and
                                // 未绑定 as its room name, and is added both to the bean's device
                                // list, which the expand click checks, and as a sub-item. Three
                                // unbound devices are numbered 0, 1 and 2.
                                deviceList.setItemNumber(i);
                                deviceList.setPerSonName("未绑定");
                                roomListBean.getDeviceList().add(deviceList);
                                roomListBean.addSubItem(deviceList);
                            }
                            rooms.add(roomListBean);
                        }
                        // Counted after the unbound group is added: with no room that has devices
                        // and an empty unbound array, the empty-state layout shows.
                        if (rooms.size() == 0) {
                            noDeviceLayout.setVisibility(View.VISIBLE);
                            myDeviceLayout.setVisibility(View.GONE);
                        } else {
                            noDeviceLayout.setVisibility(View.GONE);
                            myDeviceLayout.setVisibility(View.VISIBLE);
                            adapter.notifyDataSetChanged();
                        }
                    } else {
                        // A plain-text or HTML error page is a broken reply.
                        throw new JSONException("Not a JSON object or array: " + response);
                    }
                    // firstLoad is cleared only in the first branch, which is tested after dismiss
                    // has been called; in the other branch the pull-to-refresh is finished as
                    // successful.
                    loadingDialog.dismiss();
                    if (loadingDialog.isShowing()) {
                        firstLoad = false;
                    } else {
                        refreshLayout.finishRefresh();
                    }
                    adapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    // A parse failure redraws whatever is in rooms, marks the refresh failed and
                    // shows the exception text.
                    e.printStackTrace();
                    adapter.notifyDataSetChanged();
                    refreshLayout.finishRefresh(false);
                    loadingDialog.dismiss();
                    showToast(e.toString());
                }
            }
        });
    }

    //启动定位
    private void startLocation() {
        //初始化定位
        locationClient = new AMapLocationClient(getActivity());
        //初始化定位参数
        locationOption = createLocationOption();
        //设置定位参数
        locationClient.setLocationOption(locationOption);
        //设置定位监听
        locationClient.setLocationListener(locationListener);
        locationClient.setLocationOption(locationOption);
        // Begins the request; with the once-location option a single result reaches
        // locationListener.
        locationClient.startLocation();
    }

    //创建定位设置
    private AMapLocationClientOption createLocationOption() {
        // Builds a one-shot, high-accuracy request for startLocation.
        AMapLocationClientOption option = new AMapLocationClientOption();
        //设置定位模式为高精度模式
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // The interval is in milliseconds, so 2000 is two seconds.
        option.setInterval(2000);
        option.setOnceLocation(true);
        //获取最近3s内精度最高的一次定位结果
        option.setOnceLocationLatest(true);
        // A static setter, so the HTTP protocol is set on the option class as a whole rather than
        // on this option object.
        AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTP);//设置网络请求的协议
        return option;
    }

    //销毁定位
    private void destroyLocation() {
        // Null-checked so repeated calls do nothing; clearing both fields lets stopLocation see
        // that the client is gone.
        if (null != locationClient) {
            locationClient.onDestroy();
            locationClient = null;
            locationOption = null;
        }
    }

    //停止定位
    private void stopLocation() {
        // A forecast that arrives after destroyLocation finds no client left to stop.
        if (null != locationClient) {
            locationClient.stopLocation();
        }
    }

    //声明AMapLocationClientOption对象
    private AMapLocationClientOption locationOption = null;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_main_device;
    }

    @Override
    public void initData(Context context) {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        // The user id is read once here and passed to every request in this fragment; when none is
        // stored, the empty default is sent.
        userId = MyApplication.getDbHelper().getString("user_id", "");
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setRefreshHeader(new MyRefreshHeander(getActivity()));//设置下拉刷新头
        rooms = new ArrayList<>();
        // Location and room loading start together and run independently; nothing orders their
        // callbacks.
        startLocation();
        loadRooms();
        // The adapter is built on the same rooms list that the load callbacks clear and fill, and
        // on the shared loading dialog.
        adapter = new DeviceListAdapter(getActivity(), rooms, loadingDialog);
        //关闭item变化时的动画
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(linearLayoutManager);
    }

    @Override
    public void initViews(View view) {
        // Views are looked up from rootView, not the passed view; initData uses refreshLayout and
        // recyclerView found here, so this must run first.
        tvTempNumber = findView(rootView, R.id.tv_main_device_temp_number);
        tvTemp = findView(rootView, R.id.tv_main_device_temp);
        tvWeather = findView(rootView, R.id.tv_main_device_weather);
        tvCity = findView(rootView, R.id.tv_main_device_city);
        myDeviceLayout = findView(rootView, R.id.pll_my_device);
        noDeviceLayout = findView(rootView, R.id.pll_none_device);
        recyclerView = findView(rootView, R.id.rv_main_device);
        refreshLayout = findView(rootView, R.id.srl_main_device);
    }

    /**
     * Whole-row clicks do nothing; every action comes through onItemChildClick.
     */
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

    }

    @Override
    public void onHiddenStateChanged(boolean hidden) {
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // A pull reload; the pull is ended from the callbacks of loadRooms and loadUnboundDevices.
        loadRooms();
    }

    @Override
    public void initListeners() {
        // Uses adapter, so it must be called after initData has created it.
        adapter.setOnItemChildClickListener(this);
        adapter.setOnItemClickListener(this);
        refreshLayout.setOnRefreshListener(this);
    }

    @Override
    public void onWidgetClick(View view) {

    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        LocalBroadcastManager manager = LocalBroadcastManager.getInstance(getActivity());
        IntentFilter filter = new IntentFilter();
        // Any local broadcast with this action and a data extra of DeviceFragmentRefresh reloads
        // the rooms; other extras are ignored.
        filter.addAction("android.intent.action.CART_BROADCAST");//添加刷新Fragment的广播
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String data = intent.getStringExtra("data");
                if ("DeviceFragmentRefresh".equals(data)) {
                    Log.i("DeviceFragment", "onReceive: 刷新房间：");
                    loadRooms();
                }
            }
        };
        // Registered here and unregistered in onDestroy; the receiver field links the two.
        manager.registerReceiver(receiver, filter);
    }

    private BroadcastReceiver receiver;
    private int currentPosition;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 comes from the device-detail launch; resultCode is not checked, so any
        // returned intent is applied.
        switch (requestCode) {
            case 1://控制完设备后刷新对应的item
                if (data != null) {
                    RoomListDeviceList deviceList = (RoomListDeviceList) data.getSerializableExtra("serializable");
                    // The returned device replaces the entry at currentPosition, the position
                    // recorded when the detail screen was opened.
                    rooms.set(currentPosition, deviceList);
                    adapter.notifyItemChanged(currentPosition);
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the location client, then stops listening for refresh broadcasts.
        destroyLocation();
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(receiver);
    }

    /**
     * Reloads the room list. The dialog is skipped on the very first load, because firstLoad
     * starts true. A failed request dismisses the dialog, ends the pull, says why and leaves rooms
     * unchanged.
     */
    public void loadRooms() {
        if (!firstLoad) {
            loadingDialog.show();
        }
        helper.listRooms(userId).execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                loadingDialog.dismiss();
                refreshLayout.finishRefresh(false);
                showToast(e.toString());
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    // rooms is emptied and redrawn before the reply is parsed, so an error or
                    // unparsable reply leaves the list empty.
                    rooms.clear();
                    adapter.notifyDataSetChanged();
                    Object object = new JSONTokener(response).nextValue();
                    // An object response is an error carrying errMsg; only an array is treated as
                    // the room list. Anything else (a plain-text or HTML error page) is a broken reply.
                    if (object instanceof JSONObject) {
                        JSONObject jsonObject = (JSONObject) object;
                        String errMsg = jsonObject.getString("errMsg");
                        showToast(errMsg);
                        refreshLayout.finishRefresh(false);
                        loadingDialog.dismiss();
                    } else if (object instanceof JSONArray) {
                        // The raw array is cached under room_info before parsing.
                        MyApplication.getDbHelper().putString("room_info", response);
                        JSONArray array = (JSONArray) object;
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject jsonObject = array.getJSONObject(i);
                            RoomListBean roomListBean = gson.fromJson(jsonObject.toString(), RoomListBean.class);
                            // Rooms with no devices are skipped entirely, so they never show as
                            // headers.
                            if (roomListBean.getDeviceList().size() != 0) {
                                for (int j = 0; j < roomListBean.getDeviceList().size(); j++) {
                                    RoomListDeviceList deviceList = roomListBean.getDeviceList().get(j);
                                    // The item number is the device's index inside its own room,
                                    // restarting at 0 for every room, and the room name is copied
                                    // onto it; devices A and B of one room get 0 and 1.
                                    deviceList.setItemNumber(j);//设备在房间中的序号
                                    deviceList.setPerSonName(roomListBean.getName());
                                    roomListBean.addSubItem(deviceList);
                                }
                                rooms.add(roomListBean);
                            }
                        }
                        // Called only on the array path, so the unbound group is requested after
                        // the named rooms are in place.
                        loadUnboundDevices();//加载未绑定设备
                    } else {
                        throw new JSONException("Not a JSON object or array: " + response);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    adapter.notifyDataSetChanged();
                    refreshLayout.finishRefresh(false);
                    loadingDialog.dismiss();
                    showToast(e.toString());
                }
            }
        });
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        switch (view.getId()) {
            case R.id.tv_item_expandable_zhix:
                // The clicked view id decides the row type: the switch, detail, edit and delete
                // ids are cast as devices, the expand ids as rooms.
                RoomListDeviceList deviceList = (RoomListDeviceList) rooms.get(position);
                itemType = deviceList.getType();
                // itemType and currentPosition are kept for requestCallback and restoreSwitch,
                // which run after the command completes.
                currentPosition = position;
                switch (itemType) {
                    case 208:
                    case 209:
                        // The switch flips locally before sending: a status of 1 becomes "0" and
                        // any other number becomes "1", and the old value is saved for a rollback.
                        // For "1" the row shows "0" and previousPowerState is 1. A non-numeric
                        // status makes parseInt throw.
                        int powerStatus = Integer.parseInt(deviceList.getSettings().getPowerStatus());
                        deviceList.getSettings().setPowerStatus((powerStatus == 1) ? "0" : "1");
                        previousPowerState = powerStatus;
                        break;
                    case 210:
                    case 212:
                    case 211:
                        // Relay types toggle the relay status the same way.
                        int switchStatus = Integer.parseInt(deviceList.getSettings().getRelayState().getStatus());
                        Log.i("DeviceFragment", "onItemChildClick: 现在的weitchs:" + switchStatus);
                        deviceList.getSettings().getRelayState().setStatus((switchStatus == 1) ? "0" : "1");
                        Log.i("DeviceFragment", "onItemChildClick: 之后的weitchs:" + deviceList.getSettings().getRelayState().getStatus());
                        previousPowerState = switchStatus;
                        break;
                }
                // Other types skip the flip but still send a command, and previousPowerState keeps
                // its value from the last toggle.
                loadingDialog.show();
                new DeviceController().sendControlCommand(deviceList, requestCallback);
                break;
            case R.id.rl_item_device:
            case R.id.iv_item_device_kuozhan://展开或收起房间
                RoomListBean roomListBean = (RoomListBean) rooms.get(position);
                // Expand and collapse apply only to rooms with devices; a room with an empty
                // device list ignores the click.
                if (roomListBean.getDeviceList().size() != 0) {
                    if (roomListBean.isExpanded()) {
                        adapter.collapse(position);
                    } else {
                        adapter.expand(position);
                    }
                }
                break;
            case R.id.rl_room_list://点击设备详情
                deviceList = (RoomListDeviceList) rooms.get(position);
                int type = deviceList.getType();
                // Only these four types open the operation screen; type 210 and all others do
                // nothing here.
                switch (type) {
                    case 208:
                    case 209:
                    case 211:
                    case 212:
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("serializable", deviceList);
                        Intent intent = new Intent(getActivity(), DeviceOperationActivity.class);
                        intent.putExtras(bundle);
                        startActivityForResult(intent, 1);
                        // Recorded for onActivityResult, which replaces this entry with the device
                        // sent back.
                        currentPosition = position;
                        break;
                }
                break;
            case R.id.btn_item_expandable_update://跳转到修改设备信息的activity
                deviceList = (RoomListDeviceList) rooms.get(position);
                Bundle bundle = new Bundle();
                // The edit screen is opened without a request code, so no result comes back to
                // onActivityResult.
                bundle.putSerializable("datadatas", deviceList);
                navigateTo(DeviceModifyInfoActivity.class, bundle);
                break;
            case R.id.btn_item_expandable_delete://删除设备
                deviceList = (RoomListDeviceList) rooms.get(position);
                // The id is turned into a string for deleteDevice, whose emptiness check then
                // decides whether to send.
                deleteDevice(deviceList.getId() + "");
                break;
        }
    }

    /**
     * Status before the last toggle; restoreSwitch writes it back as text, so 1 becomes "1".
     */
    private int previousPowerState;//切换开关之前的状态
    private int itemType;//点击的Item的类型

    DeviceController.DeviceCallback requestCallback = new DeviceController.DeviceCallback() {
        @Override
        public void onSuccess(final String result, int id) {
            try {
                // Parsed first so that a reply which is not a JSON object goes to the catch, which
                // rolls the switch back.
                JSONObject jsonObject = new JSONObject(result);
                // The check is case-sensitive, so an errMsg key alone does not count as success.
                if (result.contains("msg")) {//设备控制成功
                    // For types 208, 210 and 212 the status is written again as the inverse of
                    // previousPowerState, which is the same value already set before sending;
                    // other types keep the locally flipped value.
                    switch (itemType) {
                        case 208:
                            ((RoomListDeviceList) rooms.get(currentPosition)).getSettings().setPowerStatus((previousPowerState == 1) ? "0" : "1");
                            break;
                        case 210:
                        case 212:
                            ((RoomListDeviceList) rooms.get(currentPosition)).getSettings().getRelayState().setStatus((previousPowerState == 1) ? "0" : "1");
                            break;
                    }
                    // Redrawn for every type once msg is found, including types whose status was
                    // not written again.
                    adapter.notifyItemChanged(currentPosition);
                }
                // This check is independent of the "msg" check above, so both can run on one
                // response; an error reply puts the switch back as it was before the click.
                if (result.contains("errCode")) {
                    restoreSwitch();
                    showToast(jsonObject.getString("errMsg"));
                }
                loadingDialog.dismiss();
            } catch (JSONException e) {
                e.printStackTrace();
                restoreSwitch();
                loadingDialog.dismiss();
                showToast(e.toString());
            }
        }

        @Override
        public void onError(Call call, Exception e, int id) {
            // A failed request rolls back the local flip and closes the dialog without a toast.
            restoreSwitch();
            loadingDialog.dismiss();
        }
    };

    //控制失败时恢复开关之前的状态
    private void restoreSwitch() {
        // Acts on the row and type recorded by the last switch click; types outside the two groups
        // are only redrawn.
        RoomListDeviceList deviceList = (RoomListDeviceList) rooms.get(currentPosition);
        switch (itemType) {
            case 208:
            case 209:
                deviceList.getSettings().setPowerStatus(previousPowerState + "");
                break;
            case 210:
            case 212:
            case 211:
                deviceList.getSettings().getRelayState().setStatus(previousPowerState + "");
                break;
        }
        adapter.notifyItemChanged(currentPosition);
    }
}
