/*
 * Reads the JSON saved under a key in the app's key-value store and decodes it with Gson; a
 * missing key gives the empty default, which Gson turns into null.
 */
package com.galnevel.com.Intelligence.utils;

import com.galnevel.com.Intelligence.init.MyApplication;
import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * 从本地存储读取JSON并解析为对象
 */

public class GsonUtil {
    public static <T> T fromJson(String key, Class<T> clazz) {

        String longLiveData = "";
        Gson gson = new Gson();
        String json = MyApplication.getDbHelper().getString(key, longLiveData);
        return gson.fromJson(json, (Type) clazz);
    }
}
