/*
 * Reports whether WeChat can serve this app: it registers an app id with the WeChat SDK, then
 * requires the app to be installed and its supported API level to reach the SDK's own level.
 */
package com.galnevel.com.Intelligence.utils;

import android.content.Context;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信相关工具
 */

public class WeChatUtil {
    public static boolean isWeChatAvailable(Context context){
        IWXAPI iwxapi = WXAPIFactory.createWXAPI(context, null);
        iwxapi.registerApp("YOUR_WECHAT_APP_ID");
        // 判断是否有微信以及是否支持微信api
        if (iwxapi.isWXAppInstalled() && iwxapi.getWXAppSupportAPI() >= com.tencent.mm.opensdk.constants.Build.SDK_INT){
            return true;
        } else {
            return false;
        }
    }
}
