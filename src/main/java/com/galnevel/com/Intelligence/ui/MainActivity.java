/*
 * Main screen with bottom tabs for devices, scenes and settings, plus a side drawer that lists
 * rooms between a user header and a footer. initView finds the views, and initData builds the bar,
 * the drawer adapter, the fragments and the fragment manager, then loads rooms and scenes for the
 * stored user id. The scene load caches the response and starts the geofence service. The room
 * load caches its response and fills the drawer list. Drawer clicks store a target activity that
 * opens only once the drawer has closed, and a local broadcast registered on the first onResume
 * reloads the rooms.
 */
package com.galnevel.com.Intelligence.ui;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.ashokvarma.bottomnavigation.BottomNavigationItem;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.bumptech.glide.Glide;
import com.galnevel.com.Intelligence.api.ApiRequests;
import com.galnevel.com.Intelligence.R;
import com.galnevel.com.Intelligence.bean.LoginBean;
import com.galnevel.com.Intelligence.bean.RoomListBean;
import com.galnevel.com.Intelligence.init.MyApplication;
import com.galnevel.com.Intelligence.service.BaiduEnclosureService;
import com.galnevel.com.Intelligence.ui.adapter.ConnectRoomAdapter;
import com.galnevel.com.Intelligence.ui.activity.AddDeviceActivity;
import com.galnevel.com.Intelligence.ui.activity.AddSceneActivity;
import com.galnevel.com.Intelligence.ui.activity.RoomListActivity;
import com.galnevel.com.Intelligence.ui.activity.UserCenterActivity;
import com.galnevel.com.Intelligence.ui.base.BaseActivity;
import com.galnevel.com.Intelligence.ui.base.FragmentDeployManager;
import com.galnevel.com.Intelligence.ui.mainfragment.DeviceFragment;
import com.galnevel.com.Intelligence.ui.mainfragment.SceneFragment;
import com.galnevel.com.Intelligence.ui.mainfragment.SettingFragment;
import com.galnevel.com.Intelligence.utils.GsonUtil;
import com.galnevel.com.Intelligence.utils.StringUtils;
import com.tencent.bugly.beta.Beta;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class MainActivity extends BaseActivity implements BottomNavigationBar.OnTabSelectedListener, BaseQuickAdapter.OnItemClickListener {
    /**
     * These indices match the order of the addItem calls in initData.
     */
    private static final int TAB_HOME = 0, TAB_SCENE = 1, TAB_MINE = 2;

    private DrawerLayout drawerLayout;
    private RecyclerView drawerRecycler;
    private BottomNavigationBar bottomBar;
    private DeviceFragment deviceFragment;
    private SceneFragment sceneFragment;
    private SettingFragment settingFragment;
    /**
     * Set by drawer clicks and consumed in onDrawerClosed, so the new screen opens only after the
     * drawer has finished closing.
     */
    private Class<?> pendingActivity ;
    private ImageView userImage;
    private TextView userNameText,userEmailText;
    private String userId;
    /**
     * The same list is handed to roomAdapter, so changes to it show up after notifyDataSetChanged.
     */
    private List<RoomListBean> roomList;
    private   ConnectRoomAdapter roomAdapter;
    /**
     * Non-null only after a scene load has succeeded; onDestroy uses it to stop the service.
     */
    private Intent serviceIntent = null;
    /**
     * Decides which add screen the right title button opens.
     */
    private int currentTab = TAB_HOME;
    /**
     * filter, broadcastManager and receiver stay null until the first onResume; together they act
     * as a guard so registration happens only once.
     */
    private IntentFilter filter;
    private LocalBroadcastManager broadcastManager;
    private BroadcastReceiver receiver;


    /**
     * roomAdapter and drawerRecycler must already exist. Each view is inflated against the
     * recycler's parent for layout params but not attached, because the adapter adds it.
     */
    private void initNavViews(int headerLayoutId, int footLayoutId) {
        View headerView = getLayoutInflater().inflate(headerLayoutId, (ViewGroup) drawerRecycler.getParent(), false);
         userImage = headerView.findViewById(R.id.lv_user_img);
         userNameText = headerView.findViewById(R.id.tv_user_name);
         userEmailText = headerView.findViewById(R.id.tv_user_email);
        LinearLayout headLayout = headerView.findViewById(R.id.ry_drawer_header);  //用户信息布局
        RelativeLayout myDeviceLayout = headerView.findViewById(R.id.rl_my_device);
        RelativeLayout myRoomLayout = headerView.findViewById(R.id.rl_my_room);
        headLayout.setOnClickListener(this);
        userImage.setOnClickListener(this);
        myDeviceLayout.setOnClickListener(this);
        myRoomLayout.setOnClickListener(this);
        // Added as the adapter's header and footer, so these views scroll together with the room
        // rows.
        roomAdapter.addHeaderView(headerView);

        View footView = getLayoutInflater().inflate(footLayoutId, (ViewGroup) drawerRecycler.getParent(), false);
        RelativeLayout mainRoomFoot = footView.findViewById(R.id.rl_foot_main_room);
        mainRoomFoot.setOnClickListener(this);
        roomAdapter.addFooterView(footView);
    }


    /**
     * 划栏显示用户信息
     */
    private void showUserInfo(final LoginBean userBean){
        // A field is updated only when its value is non-empty, so an empty name or email leaves
        // the text shown before.
        String userName = userBean.getUser().getName();
        if(!StringUtils.isEmpty(userName)){
            userNameText.setText(userName);
        }

        String email = (String) userBean.getUser().getEmail();
        if(!StringUtils.isEmpty(email)){
            userEmailText.setText(email);
        }

        String  user_image = (String) userBean.getUser().getAvatar();
        if(!StringUtils.isEmpty(user_image)){
            // An avatar value containing "http" is loaded as it is. Any other value is appended to
            // the server URL, so "/img/a.png" becomes ApiRequests.serverUrl() + "/img/a.png".
            if(user_image.contains("http")){
                Glide.with(MainActivity.this).load(user_image).into(userImage);
            }else {
                String url = ApiRequests.serverUrl()+user_image;
                Glide.with(MainActivity.this).load(url).into(userImage);
            }

        }

    }
    /**
     * 切换侧滑栏
     * <p>
     * 如果当前显示并且未锁定为打开,则close
     * 否则如果未锁定为关闭,则open并显示用户信息
     */
    private void toggleDrawer() {
        int lockMode = drawerLayout.getDrawerLockMode(GravityCompat.START);
        if (drawerLayout.isDrawerVisible(GravityCompat.START) && (lockMode != DrawerLayout.LOCK_MODE_LOCKED_OPEN)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else if (lockMode != DrawerLayout.LOCK_MODE_LOCKED_CLOSED) {
            drawerLayout.openDrawer(GravityCompat.START);
            // User info is read again from the stored "user_info" every time the drawer opens, so
            // profile changes appear on the next open.
            LoginBean userBean = GsonUtil.fromJson("user_info",LoginBean.class);
            showUserInfo(userBean);
        }

    }

    /**
     * 加载当前用户的场景信息
     */
    private void loadScenes() {
        // Only a JSON array reply is saved to "scene_info" and starts the service. Any other valid
        // JSON reply is ignored without a message.
        helper.listScenes(userId).execute(new StringCallback() {
            @Override
            public void onResponse(String response, int id) {
                try {
                    Object json = new JSONTokener(response).nextValue();
                    if (json instanceof JSONArray) {
                        MyApplication.getDbHelper().putString("scene_info", response);
                        serviceIntent = new Intent(MainActivity.this, BaiduEnclosureService.class);
                        startService(serviceIntent);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                // The toast shows the exception text directly, which includes timeouts from the
                // shared 5-second client.
                showToast(e.toString());
            }
        });


    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public void onTabSelected(int position) {
        // A position outside the three tabs is ignored and leaves currentTab as it was.
        switch (position) {
            case TAB_HOME: {
                FragmentDeployManager.switchFragment(deviceFragment,R.id.main_frag);
                updateTitle("主页",position);
                currentTab = TAB_HOME;
                break;
            }

            case TAB_SCENE: {
                FragmentDeployManager.switchFragment(sceneFragment,R.id.main_frag);
                updateTitle("场景",position);
                currentTab = TAB_SCENE;
                break;
            }

            case TAB_MINE: {
                FragmentDeployManager.switchFragment(settingFragment,R.id.main_frag);
                updateTitle("我的",position);
                currentTab = TAB_MINE;
                break;
            }
            default:break;

        }
    }

    @Override
    @SuppressLint("ResourceAsColor")
    public void initData(Context context) {
        super.initData(context);
        hideLeftTitle();
        setRightTitleDrawable(R.drawable.selecter_bg_add_device);
        bottomBar.addItem(new BottomNavigationItem(R.mipmap.icon_main_device_no_foucs, R.string.main_bottom_bar_equipment))
                .addItem(new BottomNavigationItem(R.mipmap.icon_main_scene_no_foucs, R.string.main_bottom_bar_scene))
                .addItem(new BottomNavigationItem(R.mipmap.icon_main_my_no_foucs, R.string.main_bottom_bar_my))
                .setActiveColor(R.color.app_theme_sce_color)
                .setInActiveColor(R.color.bottom_bar_nofocus_color)
                .setBarBackgroundColor(R.color.app_r_background_color)
                .setMode(BottomNavigationBar.MODE_FIXED)
                .setBackgroundStyle(BottomNavigationBar.BACKGROUND_STYLE_STATIC)
                .setFirstSelectedPosition(TAB_HOME)
                .initialise();


        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        drawerRecycler.setLayoutManager(layoutManager);
        // The adapter has to exist before initNavViews, which adds the header and footer to it.
        roomList = new ArrayList<>();
        roomAdapter = new ConnectRoomAdapter(R.layout.layout_item_mani_activity_nav_content, roomList);
        drawerRecycler.setAdapter(roomAdapter);
        initNavViews(R.layout.layout_mani_activity_nav_header, R.layout.layout_mani_activity_nav_foot);
        // Each main screen switches its tabs in its own fragment manager, also when another
        // screen (DeviceInfo, BindNumber, ...) starts a new one over the old.
        FragmentDeployManager.reset();
        // Called after reset, so the manager is bound to this activity's own fragment manager.
        FragmentDeployManager.getInstance(this,getSupportFragmentManager());
        deviceFragment  =   new DeviceFragment();
        sceneFragment   =   new SceneFragment();
        settingFragment =   new SettingFragment();
        // Shows the device fragment and its title; setFirstSelectedPosition above only marks the
        // bar.
        onTabSelected(TAB_HOME);
        toolbar.setToggleVisible();
        setSupportActionBar(toolbar);
        Beta.getUpgradeInfo();
        // Read before loadRooms and loadScenes. If no user is stored, an empty string is sent as
        // the id.
        userId  =  MyApplication.getDbHelper().getString("user_id","");
        loadRooms();
        loadScenes();

    }

    @Override
    public void readExtras(Bundle extras) {

    }


    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // A tap on any room row toggles the drawer. The drawer is visible at that moment, so it
        // closes.
        toggleDrawer();
    }

    /**
     * 更改mainActivity的头部标题
     */
    public void updateTitle(String title,int tab){
        // A null title keeps the old title. For example, updateTitle("我的", TAB_MINE) sets the
        // title, shows the right title and then hides it again.
        if (title != null) {
            toolbar.setMainTitle(title);
            toolbar.setRightTitleVisible();

        }
        if(tab == TAB_MINE){
            toolbar.setRightTitleGone();
        }

    }


    @Override
    public void initListeners() {
        super.initListeners();
        bottomBar.setTabSelectedListener(this);
        roomAdapter.setOnItemClickListener(this);
        drawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {

            public void onDrawerOpened(@NonNull View drawerView) {
            }

            public void onDrawerStateChanged(int newState) {
            }

            public void onDrawerClosed(@NonNull View drawerView) {
                // Cleared after use so that a later close with no new click does not open the
                // screen again.
                if (pendingActivity != null) {
                    navigateTo(pendingActivity);
                    pendingActivity = null;
                }
            }

            public void onDrawerSlide(@NonNull View drawerView, float slideOffset) {
            }

        });

        toolbar.setToggleClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleDrawer();
            }
        });
    }

    @Override
    public void onTabUnselected(int position) {

    }

    /**
     * 加载房间数据
     */
    public void loadRooms() {
        // Called from initData and from the refresh broadcast. A JSON array reply is saved to
        // "room_info", the list is cleared, and each element is decoded with Gson into a
        // RoomListBean row.
        helper.listRooms(userId).execute(new StringCallback() {
            @Override
            public void onResponse(String response, int id) {
                try {
                    Object json = new JSONTokener(response).nextValue();
                    if (json instanceof JSONArray) {
                        JSONArray json1 = (JSONArray) json;
                        MyApplication.getDbHelper().putString("room_info", response);
                        roomList.clear();
                        roomAdapter.notifyDataSetChanged();
                        for (int i = 0; i < json1.length(); i++) {
                            JSONObject item = json1.getJSONObject(i);
                            RoomListBean bean = gson.fromJson(item.toString(), RoomListBean.class);
                            roomList.add(bean);
                            roomAdapter.notifyDataSetChanged();
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                showToast(e.toString());
            }
        });

    }

    @Override
    public void onTabReselected(int position) {

    }

    @Override
    public void initView(View view) {
        super.initView(view);
        // These lookups must run before initData and initListeners, which use all three views.
        drawerLayout = findView(R.id.main_drawer_layout);
        drawerRecycler = findView(R.id.main_drawer_recycler);
        bottomBar = findView(R.id.main_bottom_bar);
    }

    @Override
    protected void onDestroy() {
        // Stops the geofence service only if this activity started it, and unregisters the refresh
        // receiver only if onResume registered it.
        super.onDestroy();
        if (serviceIntent != null) {
            stopService(serviceIntent);
        }
        if (broadcastManager != null) {
            broadcastManager.unregisterReceiver(receiver);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back moves the task to the background instead of finishing, so this activity and the
            // service it started keep running.
            moveTaskToBack(true);  //退到后台运行
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    protected void onResume() {
        super.onResume();
        //首次进入时注册本地广播，收到刷新通知后重新加载房间
        if(filter == null && broadcastManager == null && receiver == null){
            Log.i("slj","onResume: 执行初始化1");
            filter = new IntentFilter();
            filter.addAction("android.intent.action.CART_BROADCAST");
            broadcastManager = LocalBroadcastManager.getInstance(this);
            receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    String data = intent.getStringExtra("data");
                    // Only the data values "RoomRefresh" and "DeviceFragmentRefresh" reload rooms;
                    // every other value on this action is ignored.
                    if("RoomRefresh".equals(data) ||"DeviceFragmentRefresh".equals(data)){
                        Log.i("slj","onResume: 执行1");
                        loadRooms();
                    }
                }
            };
            broadcastManager.registerReceiver(receiver,filter);
        }

    }

    @Override
    public void widgetClick(View v) {
        // Header and footer clicks set pendingActivity and open after the drawer closes. "My room"
        // and the right title button open at once. "My device" switches the fragment directly and
        // also marks the bar.
        switch (v.getId()) {

            case R.id.lv_user_img:  //个人头像
                pendingActivity = UserCenterActivity.class;
                break;
            case R.id.ry_drawer_header:  //点击个人信息布局
                pendingActivity = UserCenterActivity.class;
                break;
            case R.id.rl_my_device:  //点击我的设备  会跳转到设备列表
                onTabSelected(TAB_HOME);
                bottomBar.selectTab(TAB_HOME);
                break;
            case R.id.rl_my_room:   //跳转到房间列表
                navigateTo(RoomListActivity.class);
                break;
            case R.id.txt_right_title:  //右上角添加 ：根据当前tab不同而改变
                // On the Mine tab the right title is hidden, so neither branch is reached from
                // there.
                if (currentTab == TAB_HOME) {
                    navigateTo(AddDeviceActivity.class);
                } else if (currentTab == TAB_SCENE) {
                    navigateTo(AddSceneActivity.class);
                }
                break;
            case R.id.rl_foot_main_room:  //点击底部按钮  进入房间列表
                pendingActivity = RoomListActivity.class;
                break;
            default:
                break;
        }
        // Every handled click ends here, and closing the drawer fires onDrawerClosed, which opens
        // any pending activity.
        drawerLayout.closeDrawers();
    }

}
