/*
 * Shows the signed-in user's name, initial and phone from the stored user info, and lists the
 * users the account shares with, fetched from the server. initData uses the views that initView
 * finds, so initView must run first. initData must also come before initListeners, which attaches
 * the click listener to the adapter that initData creates. joinList is shared by reference with
 * the adapter, so the fetch callback fills it and then notifies the adapter. Tapping an entry's
 * child view opens AddShareActivity with that entry's details, while the right title button opens
 * it with no extras.
 */
package com.galnevel.com.Intelligence.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.galnevel.com.Intelligence.R;
import com.galnevel.com.Intelligence.bean.LoginBean;
import com.galnevel.com.Intelligence.bean.ShareListBean;
import com.galnevel.com.Intelligence.utils.GsonUtil;
import com.galnevel.com.Intelligence.utils.StringUtils;
import com.galnevel.com.Intelligence.init.MyApplication;
import com.galnevel.com.Intelligence.ui.adapter.ShareUserAdapter;
import com.galnevel.com.Intelligence.ui.base.BaseActivity;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class UserNumberActivity extends BaseActivity implements BaseQuickAdapter.OnItemChildClickListener {
    private RecyclerView recyclerView;
    private ShareUserAdapter adapter;
    private TextView surnameView;
    private TextView nameView;
    private TextView numberView;
    private String userId;
    private ShareListBean shareListBean;
    /**
     * Backing list of the adapter. It is only ever appended to, so each call of loadShares adds to
     * what is already shown.
     */
    private List<ShareListBean.JoinBean> joinList;
    private LoginBean loginBean;

    @Override
    public int getLayoutId() {
        return R.layout.activity_users_number;
    }

    @Override
    public void initData(Context context) {
        super.initData(context);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);
        // Parses the JSON saved under user_info, which UserIconActivity rewrites after a
        // successful avatar upload.
        loginBean = GsonUtil.fromJson("user_info", LoginBean.class);
        setRightTitleDrawable(R.drawable.selecter_bg_add_user);
        setLeftTitleDrawable(R.drawable.selecter_bg_return);
        setMainTitle("用户账号");
        userId = MyApplication.getDbHelper().getString("user_id", "");
        joinList = new ArrayList<>();
        String name = loginBean.getUser().getName();
        if (!StringUtils.isEmpty(name)) {
            nameView.setText(name);
            // Shows the first character of the name as the initial, e.g. Alice gives A. The empty
            // check guards this, since substring(0, 1) throws on an empty string.
            surnameView.setText(nameView.getText().toString().substring(0, 1));
        }
        String phone = loginBean.getUser().getPhone();
        if (!StringUtils.isEmpty(phone)) {
            numberView.setText(phone);
        }
        // Called before the adapter is created. The result arrives in a callback that fills
        // joinList, the same list the adapter below wraps.
        loadShares();
        adapter = new ShareUserAdapter(R.layout.layout_item_share_device, joinList);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void readExtras(Bundle bundle) {

    }

    @Override
    public void initListeners() {
        super.initListeners();
        adapter.setOnItemChildClickListener(this);

    }

    @Override
    public void initView(View view) {
        super.initView(view);
        recyclerView = findView(R.id.rv_share_device);
        surnameView = findView(R.id.iv_user_number_Surname);
        nameView = findView(R.id.tv_user_number_name);
        numberView = findView(R.id.tv_user_number_number);
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.txt_right_title:
                navigateTo(AddShareActivity.class);
                break;

        }

    }


    private void loadShares() {
        loadingDialog.show();
        helper.listShares(userId).execute(new StringCallback() {
            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject jsonObject1 = new JSONObject(response);
                    // A code of 200 adds every share in the join list, and any other code leaves
                    // the list as it is. A body without a code shows its errMsg if it has an
                    // errCode.
                    if (jsonObject1.has("code")) {
                        if (jsonObject1.getInt("code") == 200) {
                            shareListBean = gson.fromJson(response, ShareListBean.class);
                            if (shareListBean.getJoin().size() != 0) {
                                joinList.addAll(shareListBean.getJoin());
                            }
                        }
                    } else {
                        if (jsonObject1.has("errCode")) {
                            loadingDialog.dismiss();
                            showToast(jsonObject1.getString("errMsg"));
                        }
                    }
                    // Runs for every body that parses, so the dialog closes and the list redraws
                    // even when the response added nothing.
                    adapter.notifyDataSetChanged();
                    loadingDialog.dismiss();
                } catch (JSONException e) {
                    e.printStackTrace();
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
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        Bundle bundle = new Bundle();
        // position indexes joinList directly, which matches the adapter's rows because both use
        // the same list.
        bundle.putString("name", joinList.get(position).getUserInfo().getNickname());
        bundle.putString("phone", joinList.get(position).getUserInfo().getPhone());
        bundle.putString("shareId", joinList.get(position).getShareUserId());
        navigateTo(AddShareActivity.class, bundle);
    }

}
