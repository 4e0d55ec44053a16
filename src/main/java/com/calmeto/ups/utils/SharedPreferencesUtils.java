/*
 * Stores and reads app settings in one private SharedPreferences file named by PREFS_NAME, through
 * static helpers for strings, booleans, ints and mixed-type batches. Every method fetches that
 * file from the given Context on each call, writes through an Editor and commits synchronously, so
 * no setup step or call order is needed. A null context, and in most methods an empty key, returns
 * early with a fallback value and does not touch storage. The static preferences field is
 * reassigned by every method before use and only holds the last fetched instance.
 */
package com.calmeto.ups.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Function:数据保存工具类: SharedPreferences
 */
public class SharedPreferencesUtils {
    private static String TAG = SharedPreferencesUtils.class.getSimpleName();

    private final static String PREFS_NAME = "com.diwuyuansu.main";
    private static SharedPreferences preferences;
    private static int MODE = Context.MODE_PRIVATE;// 初始化为0

    /**
     * Does nothing with its argument; every member is static, so an instance carries no state.
     */
    public SharedPreferencesUtils(Context context) {
    }

    /**
     * Function：保存数据
     * Context ctx： 上下文
     * String key：key值
     * String value：保存的值
     * @return void 返回值类型
     */
    public static void save(Context ctx, String key, String value) {
        if (ctx == null || TextUtils.isEmpty(key)) {
            return;
        }
        preferences = ctx.getSharedPreferences(PREFS_NAME, MODE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(key, value);
        // commit persists synchronously on the calling thread and returns a success flag that is
        // not checked here.
        editor.commit();
    }

    /**
     * Function：获取数据
     * Context ctx： 上下文
     * String key：key值
     */
    public static String get(Context ctx, String key) {
        if (ctx == null || TextUtils.isEmpty(key)) {
            // null here marks a rejected call, while a key that was never saved yields the empty
            // string below, so callers can tell the two apart.
            return null;
        }
        preferences = ctx.getSharedPreferences(PREFS_NAME, MODE);
        // SharedPreferences throws ClassCastException if the key was stored as another type, for
        // example an int written by setsum.
        return preferences.getString(key, "");
    }

    /**
     * Function：获取闪屏页加载状态数据
     * Context ctx： 上下文
     * String key：key值
     */
    public static boolean getSplash(Context ctx, String key) {
        // Unlike the other readers the key is not checked here; a key never saved reads as true,
        // while a null context reads as false.
        if (ctx == null) {
            return false;
        }
        preferences = ctx.getSharedPreferences(PREFS_NAME, MODE);
        return preferences.getBoolean(key, true);
    }

    /**
     * Function：保存闪屏页加载状态数据
     * Context ctx： 上下文
     * String key：key值
     * String value：保存的值
     * @return void 返回值类型
     */
    public static void setSplash(Context ctx, String key, boolean value) {
        if (ctx == null || TextUtils.isEmpty(key)) {
            return;
        }
        preferences = ctx.getSharedPreferences(PREFS_NAME, MODE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }


    /**
     * Function：保存数据
     * Context ctx： 上下文
     * String key：key值
     * String value：保存的值
     * @return void 返回值类型
     */
    public static void setData(Context ctx, String key, String value) {
        // Behaves exactly like save: empty keys are ignored and the string is committed at once.
        if (ctx == null || TextUtils.isEmpty(key)) {
            return;
        }
        preferences = ctx.getSharedPreferences(PREFS_NAME, MODE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(key, value);
        editor.commit();
    }

    /**
     * Function：批量保存数据
     * Context ctx： 上下文
     * Map map：key值与保存的值
     */
    public static void setData(Context ctx, Map<String, Object> map) {

        // A null or empty map commits nothing.
        if (ctx == null || map == null || map.size() <= 0) {
            return;
        }
        preferences = ctx.getSharedPreferences(PREFS_NAME, MODE);
        SharedPreferences.Editor editor = preferences.edit();
        // All entries go into one editor, so they are committed together in a single write.
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            Object value = entry.getValue();
            String key = entry.getKey();
            // Only String, Boolean, Integer, Long and Float values are stored; anything else, such
            // as a Double or a null value, is skipped without error.
            if (value instanceof String) {
                editor.putString(key, (String) value);
            } else if (value instanceof Boolean) {
                editor.putBoolean(key, (Boolean) value);
            } else if (value instanceof Integer) {
                editor.putInt(key, (Integer) value);
            } else if (value instanceof Long) {
                editor.putLong(key, (Long) value);
            } else if (value instanceof Float) {
                editor.putFloat(key, (Float) value);
            }

        }
        editor.commit();
    }


    /**
     * Function：获取数据
     * Context ctx： 上下文
     * String key：key值
     */
    public static String getData(Context ctx, String key) {
        if (ctx == null || TextUtils.isEmpty(key)) {
            return null;
        }
        preferences = ctx.getSharedPreferences(PREFS_NAME, MODE);
        return preferences.getString(key, "");
    }


    /**
     * Function：获取数据
     * Context ctx： 上下文
     * String key：key值
     */
    public static List<String> getData(Context ctx, List<String> keyList) {
        if (ctx == null || keyList == null || keyList.size() <= 0) {
            return null;
        }
        // The result has one entry per requested key in the same order, so index i matches
        // keyList.get(i); empty keys and keys never saved both give the empty string.
        List<String> dataList = new ArrayList<>();
        preferences = ctx.getSharedPreferences(PREFS_NAME, MODE);
        for (String key : keyList) {
            if (!TextUtils.isEmpty(key)) {
                dataList.add(preferences.getString(key, ""));
            } else {
                dataList.add("");
            }
        }
        return dataList;
    }


    /**
     * Function：保存数据
     * Context ctx： 上下文
     * String key：key值
     * String value：保存的值
     * @return void 返回值类型
     */
    public static void setsum(Context ctx, String key, int value) {
        if (ctx == null || TextUtils.isEmpty(key)) {
            return;
        }
        preferences = ctx.getSharedPreferences(PREFS_NAME, MODE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(key, value);
        editor.commit();
    }

    /**
     * Function：获取数据
     * Context ctx： 上下文
     * String key：key值
     */
    public static int getsum(Context ctx, String key) {
        if (ctx == null || TextUtils.isEmpty(key)) {
            // -1 is returned both for a rejected call and for a key that was never set, so a
            // stored -1 cannot be told apart from absence.
            return -1;
        }
        preferences = ctx.getSharedPreferences(PREFS_NAME, MODE);
        return preferences.getInt(key, -1);
    }


    /**
     * Function: 清除保存的数据
     * Context ctx： 上下文
     * @return void 返回值类型
     */
    public static void clearData(Context ctx) {
        if (ctx == null) {
            return;
        }
        preferences = ctx.getSharedPreferences(PREFS_NAME, MODE);
        SharedPreferences.Editor editor = preferences.edit();
        // Removes every key in this preferences file, including values written by all the other
        // helpers here.
        editor.clear();
        editor.commit();
    }

    /**
     * Function：移除指定key值的数据
     * Context ctx： 上下文
     * String key：key值
     * @return void 返回值类型
     */
    public static void removeData(Context ctx, String key) {
        if (ctx == null || TextUtils.isEmpty(key)) {
            return;
        }
        preferences = ctx.getSharedPreferences(PREFS_NAME, MODE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.remove(key);
        editor.commit();
    }

    /**
     * @Title: getWithClear
     * @Description: 取出后删除
     * @param context
     * @param key
     * @return
     * @return: String
     */
    public static String getWithClear(Context context, String key) {
        if (context == null || TextUtils.isEmpty(key)) {
            return null;
        }
        preferences = context.getSharedPreferences(PREFS_NAME, MODE);
        // The read and the removal are separate steps: removeData reopens the file and commits the
        // deletion; a missing key returns the empty string and the removal changes nothing.
        String temp = preferences.getString(key, "");
        removeData(context, key);
        return temp;
    }


    /**
     * Function：移除指定key值的数据
     * Context ctx： 上下文
     * List list：key值列表
     * @return void 返回值类型
     */
    public static void removeData(Context ctx, List<String> list) {
        if (ctx == null || list == null || list.size() <= 0) {
            return;
        }
        preferences = ctx.getSharedPreferences(PREFS_NAME, MODE);
        SharedPreferences.Editor editor = preferences.edit();
        // Unlike the single-key removeData, entries are not checked for emptiness, and all
        // removals land in one commit.
        for (String key : list) {
            editor.remove(key);
        }
        editor.commit();
    }

}
