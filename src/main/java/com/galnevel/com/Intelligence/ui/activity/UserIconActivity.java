/*
 * Lets the user replace their avatar. The right title button opens a photo popup anchored on the
 * avatar image. The camera or gallery result comes back here to be cropped, and the cropped image
 * is shown and uploaded. The popup held in photopopup is the state shared between the click and
 * every later result. A successful upload stores the server's response as the current user's info.
 */
package com.galnevel.com.Intelligence.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;

import com.galnevel.com.Intelligence.R;
import com.galnevel.com.Intelligence.bean.LoginBean;
import com.galnevel.com.Intelligence.init.MyApplication;
import com.galnevel.com.Intelligence.ui.base.BaseActivity;
import com.galnevel.com.Intelligence.ui.custom.PhotoPopuWindowBuild;
import com.google.gson.Gson;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.io.FileNotFoundException;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class UserIconActivity extends BaseActivity {
    /**
     * Rebuilt on each tap of the right title, so every later camera, gallery or crop result goes
     * through the popup built last; it stays null until the first tap.
     */
    private PhotoPopuWindowBuild photopopup = null;

    /**
     * Root of external storage, read once in initData and handed to the popup each time one is
     * built.
     */
    private String svapath;

    private ImageView imageView;


    @Override
    public int getLayoutId() {
        return R.layout.activity_user_icon;
    }

    @Override
    public void initData(Context context) {
        super.initData(context);
        setRightTitle("修改");
        setMainTitle("个人头像");
        setLeftTitleDrawable(R.drawable.selecter_bg_return);
        svapath = Environment.getExternalStorageDirectory().toString();
    }

    @Override
    public void readExtras(Bundle bundle) {

    }

    @Override
    public void initListeners() {
        super.initListeners();

    }

    @Override
    public void initView(View view) {
        super.initView(view);
        imageView = findView(R.id.iv_user_icon);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A backed-out camera, gallery or crop has nothing to crop or show. A screen recreated
        // while one was open has no popup (nor its crop target), so its result is dropped.
        if (photopopup == null || resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            // 从相册选取图片后裁剪
            case 160:
                if (data != null) {
                    photopopup.cropRawPhoto(data.getData());
                }

                break;
            // 拍照后裁剪临时文件
            case 161:

                // The camera result is read from temp_head_image.jpg at the storage root. It is
                // turned into a content Uri because cropRawPhoto takes a Uri, the same form the
                // gallery result supplies in case 160.
                if (PhotoPopuWindowBuild.hasSdcard()) {
                    File tempFile = new File(
                            Environment.getExternalStorageDirectory(),
                            "temp_head_image.jpg");

                    photopopup.cropRawPhoto(photopopup.getImageContentUri(tempFile));

                } else {
                    showToast("没有SDCard!");
                }

                break;

            // 裁剪完成，显示并上传头像
            case 162:
                try {
                    // The cropped image is read from the popup's mUriPath rather than from data,
                    // so data only decides whether the bitmap is shown and uploaded. A missing
                    // file lands in the catch and the screen is left unchanged.
                    Bitmap bitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(photopopup.mUriPath));
                    if (data != null) {
                        imageView.setImageBitmap(bitmap);
                        // Uploads the popup's photoname and photofile, not the decoded bitmap.
                        uploadAvatar(photopopup.photoname, photopopup.photofile);
                    }

                } catch (FileNotFoundException e) {
                    e.printStackTrace();

                }
                break;

        }
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.txt_right_title:
                photopopup = new PhotoPopuWindowBuild(UserIconActivity.this).Build(findViewById(R.id.iv_user_icon), svapath);
                break;
        }
    }


    /**
     * Posts the avatar under the stored user_id (an empty string if none is stored) and reports
     * the outcome by toast.
     */
    private void uploadAvatar(String filename, File content) {
        String userId = MyApplication.getDbHelper().getString("user_id", "");
        helper.uploadAvatar(userId, filename, content).execute(new StringCallback() {
            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject jsonObject1 = new JSONObject(response);
                    // The two keys are checked separately. A body with user counts as success, one
                    // with errCode shows its errMsg, and one with neither key changes nothing.
                    if (jsonObject1.has("user")) {
                        Gson gson = new Gson();
                        LoginBean loginBean = gson.fromJson(response, LoginBean.class);
                        // Stores the raw response, the form every reader of "user_info" parses with
                        // GsonUtil.fromJson.
                        MyApplication.getDbHelper().putString("user_info", response);
                        showToast("修改成功");
                        loadingDialog.dismiss();
                    }
                    if (jsonObject1.has("errCode")) {
                        String errMsg = jsonObject1.getString("errMsg");
                        showToast(errMsg);
                        loadingDialog.dismiss();
                    }

                } catch (JSONException e) {
                    // A body that is not JSON shows the exception text instead.
                    e.printStackTrace();
                    showToast(e.toString());
                }
            }

            @Override
            public void onError(Call request, Exception e, int id) {
                showToast(e.toString());
            }
        });

    }


}
