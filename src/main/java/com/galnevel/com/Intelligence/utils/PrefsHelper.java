/*
 * Reads and writes strings in a named private SharedPreferences file.
 */
package com.galnevel.com.Intelligence.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 读写工具
 */

public class PrefsHelper {

    /**
     * Both prefs and editor are static, so each new PrefsHelper re-points every existing instance
     * at the file it names.
     */
    private static SharedPreferences prefs;
    private static SharedPreferences.Editor editor;
    private Context context;

    public PrefsHelper(Context context, String name) {
        this.context = context;
        prefs = context.getSharedPreferences(name,
                Context.MODE_PRIVATE);
        //获取编辑对象
        editor = prefs.edit();
    }

    public boolean putString(String key, String value) {

        // commit writes synchronously and its result is returned, false if the write failed.
        editor.putString(key, value);
        //提交

        return editor.commit();
    }

    public String getString(String key, String def) {
        return prefs.getString(key, def);
    }

}
