/*
 * Lets the user pick a circular geofence on a Baidu map and hands it to the scene flow. Location
 * fixes from the LocationClient reach MyLocationListener, whose first fix sets the city for
 * suggestion queries and the fence center: the device position in create mode, or the saved scene
 * coordinates otherwise. Panning the map moves targetLatLng to the map center, bounces the pin,
 * and then shows the radius field again; a map tap turns the meters typed there into a drawn
 * circle. Typing in the search bar drives suggestion queries and nearby POI searches, and
 * viewState records which panel is open so Back can step out of them. The title's right button
 * either forwards the fence to SceneDeviceActivity or writes it back into the scene model as the
 * result.
 */
package com.galnevel.com.Intelligence.ui.activity;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.CircleOptions;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.Stroke;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.CityInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.search.poi.PoiSortType;
import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.baidu.mapapi.search.sug.SuggestionSearchOption;
import com.galnevel.com.Intelligence.R;
import com.galnevel.com.Intelligence.bean.SceneModeBean;
import com.galnevel.com.Intelligence.manager.OfflineMapManager;
import com.galnevel.com.Intelligence.receiver.NetWorkChangReceiver;
import com.galnevel.com.Intelligence.utils.StringUtils;
import com.galnevel.com.Intelligence.init.MyApplication;
import com.galnevel.com.Intelligence.ui.adapter.SuggestionAdapter;
import com.galnevel.com.Intelligence.ui.base.AnimatorEventHelper;
import com.galnevel.com.Intelligence.ui.base.BaseActivity;
import com.galnevel.com.Intelligence.ui.base.TextChangeWatcher;
import com.galnevel.com.Intelligence.ui.custom.SimpleEditText;
import com.galnevel.com.Intelligence.ui.mainfragment.SceneFragment;
import com.galnevel.com.Intelligence.ui.map.PoiOverlayManager;
import com.zhy.android.percent.support.PercentLinearLayout;
import com.zhy.android.percent.support.PercentRelativeLayout;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 地理围栏
 */

public class AreaFenceActivity extends BaseActivity implements
        TextView.OnEditorActionListener, BaseQuickAdapter.OnItemClickListener,
        BaiduMap.OnMapClickListener, BaiduMap.OnMapStatusChangeListener,
        OnGetPoiSearchResultListener,
        OnGetSuggestionResultListener, AnimatorEventHelper.AnimatorCallback,
        TextChangeWatcher.OnInputChangeListener {

    // 界面状态
    private static final int VIEW_SEARCH_DEFAULT = 1;
    /**
     * Values of viewState; onBackPressed steps from the POI list to suggestions to the default
     * search layout before it leaves the screen.
     */
    private static final int VIEW_SUGGESTION = 2;
    private static final int VIEW_POI_LIST = 3;

    private MapView mapView;
    private SimpleEditText searchEdit;
    private Button confirmButton,searchButton;
    private BaiduMap baiduMap;
    private LocationClient locationClient;
    private ImageView gpsIcon;
    private EditText radiusEdit;
    public MyLocationListener locationListener = new MyLocationListener();
    /**
     * Holds the map status built on the first location fix (that center at zoom 16); the
     * btn_area_fence click animates back to it and does nothing while it is null.
     */
    private MapStatus.Builder builder;

    private MyLocationConfiguration.LocationMode locationMode;
    private BitmapDescriptor locationIcon;
    private MyLocationData data;
    /**
     * targetLatLng is the fence center. The first fix sets it, and the map center replaces it
     * after each pan; the POI search and the circle both use it.
     */
    private LatLng currentLocation, targetLatLng;
    /**
     * Radius in meters as digits, e.g. "1500". drawFence parses it as an int for the circle, and
     * it is passed on unchanged as both distance and circleRadius.
     */
    private String radiusText;

    /**
     * Empty or containing "create" means a new scene; any other value means the saved
     * sceneModeBean is being edited (see isCreateMode).
     */
    private String createMode = "";

    private RecyclerView recyclerView;
    /**
     * The same list instance is given to suggestionAdapter, so results are copied into it in place
     * rather than assigned as a new list.
     */
    private List<SuggestionResult.SuggestionInfo> suggestions;
    private SuggestionAdapter suggestionAdapter;
    private PercentLinearLayout searchLayout,searchResultLayout;
    private PercentRelativeLayout listLayout;

    /**
     * 搜索半径
     */
    private int searchRadius = 5000;
    /**
     * Multiplier on searchRadius. onGetPoiResult raises it by one for each empty result, up to 10,
     * so the search widens from 5000 m to 50000 m, and resets it to 1 afterwards.
     */
    private int radiusScale = 1;
    private int pageIndex = 0;
    private PoiSearch poiSearch = null;
    private SuggestionSearch suggestionSearch = null;

    /**
     * Filled only from the first location fix; until then, typed text opens the suggestion panel
     * but sends no suggestion request.
     */
    private String city = null;
    private String sceneName, sceneType, userId;
    private SceneModeBean sceneModeBean;

    private int direction = 0;
    /**
     * Makes the centering, city and fence setup in onReceiveLocation run once, although a fix
     * arrives every second.
     */
    boolean firstLocation = true;
    private int viewState = VIEW_SEARCH_DEFAULT;

    @Override
    public int getLayoutId() {
        return R.layout.activity_area_fence;
    }

    @Override
    public void initData(Context mContext) {
        super.initData(mContext);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        setMainTitle("地理围栏");
        setLeftTitleDrawable(R.drawable.selecter_bg_return);
        setRightTitle("确定");

        // 从缓存中将user_id取出给成员变量赋值
        userId = MyApplication.getDbHelper().getString("user_id", "");
        setRightTitleColor(getResources().getColorStateList(R.color.selector_bg_text_white));

        searchEdit.setIconFocusHeader(
                R.mipmap.icon_area_search_nofocus, R.mipmap.icon_area_search_focus);

        // The list is created before the adapter because the adapter keeps this exact list for
        // later in-place updates.
        suggestions = new ArrayList<>();
        suggestionAdapter = new SuggestionAdapter(
                R.layout.layout_item_area_search, suggestions);
        recyclerView.setAdapter(suggestionAdapter);

        switch (NetWorkChangReceiver.NetworkTypeUtils.getNetworkType(this)) {
            // Only Wi-Fi starts the offline map download. The missing break only falls
            // through into the empty default.
            case NetWorkChangReceiver.NetworkTypeUtils.WIFI:
                OfflineMapManager.getInstance(this)
                        .init().startDownload(1);
            default:
                break;
        }
        // initMap must run first because initLocationConfig configures the baiduMap that initMap
        // takes from the view.
        initMap();
        initLocationConfig();
    }

    /**
     * 初始化地图
     */
    private void initMap() {      //其中有初始化百度地图相关信息
        baiduMap = mapView.getMap();
        baiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        baiduMap.setMyLocationEnabled(true);
        baiduMap.setOnMapStatusChangeListener(this);
        baiduMap.setOnMapClickListener(this);

        /**
         * 声明LocationClient类
         */
        locationClient = new LocationClient(this);
        /**
         * 注册位置监听函数
         */
        locationClient.registerLocationListener(locationListener);

        // Address info is requested, which the first fix reads for the city, and coordinates come
        // as bd09ll to match the map, with a fix every 1000 ms.
        LocationClientOption option = new LocationClientOption();   //locationOption主要用来设置各项参数。

        /**
         * 设置需要获取Address信息
         */
        option.setIsNeedAddress(true);      //设置需要地址信息

        /**
         * 设置开启GPS定位
         */
        option.setOpenGps(true);                 //设置打开gps进行定位

        /**
         * 设置百度经纬度坐标系："bd09ll"表示百度经纬度。
         */
        option.setCoorType("bd09ll");

        /**
         * 设置扫描间隔，单位是毫秒
         */
        option.setScanSpan(1000);

        /**
         * 设置定位参数
         */
        locationClient.setLocOption(option);
        // Location updates start here; the listener drops any fix that arrives after onDestroy has
        // set mapView to null.
        locationClient.start();

        // Both search clients report back to this activity through onGetSuggestionResult and
        // onGetPoiResult; onDestroy destroys both.
        suggestionSearch = SuggestionSearch.newInstance();
        suggestionSearch.setOnGetSuggestionResultListener(this);

        poiSearch = PoiSearch.newInstance();
        poiSearch.setOnGetPoiSearchResultListener(this);
    }

    private void initLocationConfig() {
        locationMode = MyLocationConfiguration.LocationMode.NORMAL;
        locationIcon = BitmapDescriptorFactory.fromResource(R.mipmap.gps_point);
        // Shows the device position with the gps_point icon in normal mode, using the same fill
        // and stroke colors as the fence circle in drawFence.
        baiduMap.setMyLocationConfiguration(
                new MyLocationConfiguration(locationMode, true, locationIcon,
                        0x301B94EF,
                        0xAA1B94EF));
    }

    @Override
    public void readExtras(Bundle extras) {
        if (extras != null) {
            // 取出在场景创建页面返回的场景名称
            sceneName = extras.getString("scene_name");
            sceneType = extras.getString("scene_type");
            sceneModeBean = (SceneModeBean) extras.getSerializable("sceneModeBean");
            createMode = extras.getString("createOrModify");
        }
    }

    @Override
    public void onAnimationStarted(View view, Animator animator) {

    }

    @Override
    public void onAnimationEnded(View view, Animator animator) {
        // Runs when the pin bounce started in onMapStatusChangeFinish ends; the helper was bound
        // to radiusEdit, whose id here marks the point to show the radius field again.
        switch (view.getId()) {
            case R.id.et_send_radius:
                radiusEdit.setVisibility(View.VISIBLE);
                radiusEdit.setCursorVisible(true);
                break;
            default:
                break;
        }
    }

    @Override
    public void onInputChanged(View view, CharSequence charSequence) {
        // Empty input clears the suggestions but keeps the panel open, so a cleared field sends no
        // query.
        if (charSequence.length() <= 0) {
            suggestions.clear();
            suggestionAdapter.notifyDataSetChanged();
            showSuggestions();
        } else {
            showSuggestions();
            if (city != null) {
                suggestionSearch.requestSuggestion((new SuggestionSearchOption())
                        .keyword(charSequence.toString()).city(city));
            }
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Setting the key into the search bar also fires the input watcher; searchPoi then
        // searches for that text around the fence center.
        searchEdit.setText(suggestions.get(position).key);
        searchPoi();
    }

    /**
     * 绘制地理围栏
     *
     * @param text 生效范围
     */
    public void drawFence(String text) {
        radiusEdit.setCursorVisible(false);
        // Converts meters to a one-decimal km label: text "1500" gives 1.5 and "R=1.5km". The
        // label replaces the typed number in radiusEdit, while radiusText keeps the meters.
        float size = Float.parseFloat(text) / 1000;
        DecimalFormat format = new DecimalFormat("0.0");
        radiusEdit.setText("R=" + format.format(size) + "km");

        /**
         * 绘制圆形围栏
         */
        baiduMap.clear();
        // The map was just cleared, so only this one circle shows and any POI markers are gone;
        // the radius comes from radiusText, not from the label written above.
        CircleOptions ooCircle = new CircleOptions()
                .fillColor(0x301B94EF)
                .center(targetLatLng)
                .stroke(new Stroke(5, 0xAA1B94EF))
                .radius(Integer.parseInt(radiusText));
        baiduMap.addOverlay(ooCircle);
    }

    @Override
    public void initListeners() {
        super.initListeners();

        searchEdit.setOnEditorActionListener(this);
        confirmButton.setOnClickListener(this);
        searchLayout.setOnClickListener(this);
        searchButton.setOnClickListener(this);

        /**
         * 输入变化监听
         */
        TextChangeWatcher changeWatcher = new TextChangeWatcher();
        searchEdit.addTextChangedListener(changeWatcher);
        changeWatcher.bind(searchEdit, this);

        suggestionAdapter.setOnItemClickListener(this);
    }

    public void searchPoi() {
        // Nearby search around targetLatLng, sorted by distance, with a radius of 5000 m times
        // radiusScale, e.g. 15000 m on the third try; pageIndex stays 0 here.
        PoiNearbySearchOption option = new PoiNearbySearchOption().keyword(searchEdit.getText().toString())
                .sortType(PoiSortType.distance_from_near_to_far)
                .location(targetLatLng)
                .radius(searchRadius * radiusScale)
                .pageNum(pageIndex);
        poiSearch.searchNearby(option);
    }

    /**
     * 展示搜索布局
     */
    public void showSearchLayout() {
        listLayout.setVisibility(View.GONE);
        searchResultLayout.setVisibility(View.GONE);
        searchLayout.setVisibility(View.VISIBLE);
        // Each show method sets viewState together with the panels so onBackPressed knows the
        // screen; only this default state shows confirmButton.
        viewState = VIEW_SEARCH_DEFAULT;
        confirmButton.setVisibility(View.VISIBLE);
    }

    /**
     * 下拉布局显示
     */
    public void showSuggestions() {
        listLayout.setVisibility(View.VISIBLE);
        searchResultLayout.setVisibility(View.VISIBLE);
        searchLayout.setVisibility(View.GONE);
        viewState = VIEW_SUGGESTION;
        confirmButton.setVisibility(View.GONE);
    }

    /**
     * 展示地址列表
     */
    public void showPoiList() {
        listLayout.setVisibility(View.GONE);
        searchResultLayout.setVisibility(View.VISIBLE);
        searchLayout.setVisibility(View.GONE);
        viewState = VIEW_POI_LIST;
        confirmButton.setVisibility(View.GONE);
    }

    /**
     * 判断是否为新建模式
     *
     * @return 是-true 否-false
     */
    public boolean isCreateMode() {
        // 判断是否是修改模式
        return StringUtils.isEmpty(createMode) || createMode.contains("create");
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        searchEdit = findView(R.id.set_area_fence);   //搜索bar
        confirmButton = findView(R.id.btn_area_fence);
        mapView = findView(R.id.mv_area_fence_mapView);

        gpsIcon = findView(R.id.iv_gps_location);
        radiusEdit = findView(R.id.et_send_radius);
        searchLayout = findView(R.id.ll_area_fence_search);
        listLayout = findView(R.id.prl_area_fence_list);
        recyclerView = findView(R.id.rv_area_search_list);
        searchButton = findView(R.id.btn_search_area);
        searchResultLayout = findView(R.id.pll_area_search);
    }

    @Override
    public void onBackPressed() {
        // Back closes the suggestion panel, or from the POI list clears the query and returns to
        // suggestions; only the default state leaves the activity.
        switch (viewState) {
            case VIEW_SEARCH_DEFAULT:
                super.onBackPressed();
                break;
            case VIEW_SUGGESTION:
                showSearchLayout();
                break;
            case VIEW_POI_LIST:
                searchEdit.setText("");
                showSuggestions();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Location and searches are stopped before the map is destroyed. mapView is then set to
        // null, which the location listener and onPause/onResume check.
        locationClient.stop();
        poiSearch.destroy();
        baiduMap.setMyLocationEnabled(false);

        suggestionSearch.destroy();

        mapView.onDestroy();
        mapView = null;
        super.onDestroy();
    }

    @Override
    public boolean onEditorAction(
            TextView textView, int actionId, KeyEvent keyEvent) {
        // Blank or whitespace-only text never searches. True is returned in every case, so the
        // editor action is always consumed.
        if (searchEdit.getText().toString().trim().length() != 0) {
            // 输入法点击搜索时触发
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                hideKeyboard();
                searchEdit.clearFocus();
                searchPoi();
            }
        }
        return true;
    }

    @Override
    public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {
        if (poiDetailResult.error != SearchResult.ERRORNO.NO_ERROR) {
            showToast("抱歉，未找到结果");
        } else {
            showToast(poiDetailResult.getName() + ": " + poiDetailResult.getAddress());
        }
    }

    @Override
    public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {

    }

    @Override
    public void onGetPoiResult(PoiResult poiResult) {
        if (poiResult == null ||
                poiResult.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
            // 未找到结果时扩大搜索范围重新搜索，最多扩大到10倍，仍未找到则提示并复位
            if (radiusScale < 10) {
                // A null or not-found result retries with a wider radius. After the tenth scale it
                // reports no result and resets radiusScale to 1.
                radiusScale++;
                searchPoi();
                return;
            }
            radiusScale = 1;
            showToast("抱歉，未找到结果");
            return;
        }
        // 下一次搜索从初始半径开始
        radiusScale = 1;
        // Success switches to the POI panel and replaces the map overlays, which also removes a
        // drawn fence circle, with the markers zoomed to fit.
        if (poiResult.error == SearchResult.ERRORNO.NO_ERROR) {
            showPoiList();
            hideKeyboard();
            searchEdit.clearFocus();

            baiduMap.clear();
            PoiOverlayManager overlay = new PoiOverlayManager(baiduMap, this);
            baiduMap.setOnMarkerClickListener(overlay);
            overlay.setPoiResult(poiResult);
            //添加poi图层
            overlay.addOverlays();
            //调整比例使poi点全部显示
            overlay.zoomToFit();
            return;
        }
        if (poiResult.error == SearchResult.ERRORNO.AMBIGUOUS_KEYWORD) {
            // An ambiguous keyword lists the suggested cities with a comma after each, e.g.
            // "在A,B,找到结果".
            String strInfo = "在";
            for (CityInfo cityInfo : poiResult.getSuggestCityList()) {
                strInfo += cityInfo.city;
                strInfo += ",";
            }
            strInfo += "找到结果";
            showToast(strInfo);
        }
    }

    @Override
    public void onGetSuggestionResult(SuggestionResult suggestionResult) {
        // Null results keep the previous list; otherwise the shared list is refilled in place and
        // the adapter is notified.
        if (suggestionResult == null || suggestionResult.getAllSuggestions() == null) {
            return;
        }

        suggestions.clear();
        for (SuggestionResult.SuggestionInfo info :
                suggestionResult.getAllSuggestions()) {
            suggestions.add(info);
        }
        suggestionAdapter.notifyDataSetChanged();
    }

    @Override
    public void onMapClick(LatLng latLng) {
        // The trimmed input decides whether anything was entered; the untrimmed text is checked
        // for the "R=" label and passed to drawFence.
        String input = radiusEdit.getText().toString().trim();
        hideKeyboard();
        searchEdit.clearFocus();

        String text = String.valueOf(radiusEdit.getText());
        // 输入了生效范围且尚未绘制时绘制围栏；已绘制时radiusText保留所输入的米数，不取"R="标签
        if (!"".equals(input) && input.length() != 0 && !text.contains("R=")) {
            // Once a fence is drawn the field holds the "R=…km" label, so further taps do nothing
            // until a pan clears the field.
            radiusText = input;
            drawFence(text);
        }
    }

    @Override
    public boolean onMapPoiClick(MapPoi mapPoi) {
        return false;
    }

    @Override
    public void onMapStatusChange(MapStatus mapStatus) {

    }

    /**
     * 地图位置改变结束
     *
     * @param mapStatus
     */
    @Override
    public void onMapStatusChangeFinish(MapStatus mapStatus) {
        // translationY of 0, -60, 0, 0 over 500 ms bounces the pin up and back, with the last
        // third of the time at rest.
        ObjectAnimator animator = ObjectAnimator.ofFloat(gpsIcon, "translationY",
                0f, -60f, 0f, 0f);
        animator.setDuration(500);
        animator.start();
        AnimatorEventHelper bounceListener = new AnimatorEventHelper();
        animator.addListener(bounceListener);
        bounceListener.bind(radiusEdit, this);
        // The fence center follows the map center after each pan, so the circle is drawn where the
        // pin sits.
        targetLatLng = mapStatus.target;
        radiusEdit.setCursorVisible(true);

    }

    /**
     * 地图开始改变监听
     *
     * @param mapStatus
     */
    @Override
    public void onMapStatusChangeStart(MapStatus mapStatus) {
        // Hiding and clearing the field when a pan starts removes any "R=" label, so the next tap
        // after the pan can draw again.
        radiusEdit.setVisibility(View.GONE);
        radiusEdit.setText("");
    }

    @Override
    public void onMapStatusChangeStart(MapStatus mapStatus, int i) {

    }

    @Override
    protected void onPause() {
        if (mapView != null) {
            mapView.onPause();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        if (mapView != null) {
            mapView.onResume();
        }
        super.onResume();
    }

    @Override
    public void widgetClick(View view) {
        switch (view.getId()) {
            case R.id.btn_area_fence:
                // Re-centers on the first-fix status; before that fix, builder is null and the
                // click is ignored.
                if (builder != null && baiduMap != null) {
                    baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(
                            builder.build()));
                }
                break;
            case R.id.ll_area_fence_search:
                showSuggestions();
                searchEdit.setFocusable(true);
                searchEdit.setFocusableInTouchMode(true);
                searchEdit.requestFocus();
                // Toggles the soft keyboard so it opens for the search bar that has just taken
                // focus.
                InputMethodManager m = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                m.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                break;
            case R.id.btn_search_area:
                if (searchEdit.getText().toString().trim().length() != 0) {
                    searchPoi();
                }
                break;
            case R.id.txt_right_title:
                // Like the button above, this does nothing until the first location fix (or a
                // pan) has set the fence center, nor before a fence radius has been drawn.
                if (targetLatLng == null || radiusText == null) {
                    break;
                }
                // 判断是否为创建模式
                if (isCreateMode()) {
                    // 新建跳转到场景绑定设备页面
                    Bundle islocation = new Bundle();
                    // 传递场景名称
                    islocation.putString("scene_name", sceneName);
                    islocation.putString("scene_type", SceneFragment.sceneTypeByLocation);

                    // 传递经纬度
                    islocation.putString("latitude", targetLatLng.latitude + "");
                    islocation.putString("longitude", targetLatLng.longitude + "");
                    islocation.putString("distance", radiusText);

                    // Scene types containing "arrive" are sent as isLeave "2"; all others are sent
                    // as "1".
                    islocation.putString("isLeave", sceneType.contains("arrive") ? "2" : "1");
                    islocation.putString("entityName", userId);
                    islocation.putString("circleRadius", radiusText);

                    // 界面跳转时绑定相关数据
                    navigateTo(SceneDeviceActivity.class, islocation);
                } else {
                    Bundle bundle = new Bundle();
                    Intent intent = new Intent();

                    // 修改模式将所需属性写回原场景模型并返回
                    sceneModeBean.getSettings().setLatitude(targetLatLng.latitude + "");
                    sceneModeBean.getSettings().setLongitude(targetLatLng.longitude + "");
                    sceneModeBean.getSettings().setDistance(radiusText);

                    // 绑定所需属性
                    bundle.putSerializable("sceneModeBean", sceneModeBean);
                    bundle.putString("circleRadius", radiusText);

                    intent.putExtras(bundle);
                    // The edited coordinates and radius have overwritten the passed-in model,
                    // which goes back to the caller under result code REQUEST_AREA_FENCE before
                    // this screen closes.
                    setResult(AddNewSceneActivity.REQUEST_AREA_FENCE, intent);
                    finish();
                }
                break;
            default:
                break;
        }
    }

    public class MyLocationListener implements BDLocationListener {           //实现了BDLocationListener 接口

        @Override
        public void onReceiveLocation(BDLocation location) {        //必须重写的方法
            // Fixes that arrive after onDestroy, when mapView is null, are dropped. Every other
            // fix updates the position marker with its accuracy and a direction of 0.
            if (location == null || mapView == null) {
                return;
            }
            data = new MyLocationData.Builder()
                    .accuracy(location.getRadius())
                    .direction(direction)
                    .latitude(location.getLatitude())
                    .longitude(location.getLongitude())
                    .build();
            baiduMap.setMyLocationData(data);

            if (firstLocation) {
                // Setting city here enables suggestion requests from this point on.
                city = location.getCity();
                firstLocation = false;
                if (isCreateMode()) {
                    currentLocation = new LatLng(location.getLatitude(),
                            location.getLongitude());
                    targetLatLng = currentLocation;
                } else {
                    // Modify mode starts from the saved coordinates, parsed from strings, and
                    // redraws the saved radius if one exists, so the current fence is visible.
                    double latitude = Double.parseDouble(sceneModeBean.getSettings().getLatitude());
                    double longitude = Double.parseDouble(sceneModeBean.getSettings().getLongitude());

                    currentLocation = new LatLng(latitude, longitude);
                    targetLatLng = currentLocation;

                    // 取出修改时所需的布防范围参数，绘制围栏所用
                    radiusText = sceneModeBean.getSettings().getDistance();
                    if (!StringUtils.isEmpty(radiusText)) {
                        drawFence(radiusText);
                    }
                }
                // Kept in builder so btn_area_fence can return to this view later.
                builder = new MapStatus.Builder();
                builder.target(currentLocation).zoom(16f);
                baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(
                        builder.build()));
            }
        }
    }
}
