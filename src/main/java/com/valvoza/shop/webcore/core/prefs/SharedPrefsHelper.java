/*
 * Wraps one private SharedPreferences file behind static methods that write and read values
 * according to their boxed type. init must run first; until then put returns false and get returns
 * null. For writes the value's class picks the typed putter, and for reads the default's class
 * picks the typed getter.
 */
package com.valvoza.shop.webcore.core.prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * @Description: SharedPreferences帮助类
 */

public class SharedPrefsHelper {

    // 类实例
    private static SharedPrefsHelper instance;
    // SharedPreferences实例
    private static SharedPreferences prefs;

    /**
     * The preferences live in a static field, so the single instance only marks that init has
     * already run.
     */
    private SharedPrefsHelper(Context context, String name) {
        // 初始化SharedPreferences
        prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static void init(Context context, String name) {
        // Only the first call opens a file; later calls with another name are ignored and the
        // first file stays in use.
        if (instance == null) {
            instance = new SharedPrefsHelper(context, name);
        }
    }

    /**
     * SharedPreferences 存值
     */
    public static boolean put(String key, Object value) {
        if (prefs == null) {
            return false;
        }
        boolean isSuccess = false;
        SharedPreferences.Editor prefsEditor = prefs.edit();
        // A null value throws inside this try, so it is caught, nothing is stored and false is
        // returned.
        try {
            // Matches boxed type names; Double, Short and other types store nothing and return
            // false.
            switch (value.getClass().getSimpleName()) {
                case "Boolean":
                    prefsEditor.putBoolean(key, (Boolean) value);
                    break;
                case "Long":
                    prefsEditor.putLong(key, (Long) value);
                    break;
                case "Float":
                    prefsEditor.putFloat(key, (Float) value);
                    break;
                case "String":
                    prefsEditor.putString(key, (String) value);
                    break;
                case "Integer":
                    prefsEditor.putInt(key, (Integer) value);
                    break;
                default:
                    return false;
            }
            isSuccess = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // apply writes in the background and also runs after a caught exception.
        prefsEditor.apply();
        return isSuccess;
    }

    /**
     * SharedPreferences 取值
     */
    public static Object get(String key, Object defaultValue) {
        if (prefs == null) {
            return null;
        }
        Object res = null;
        try {
            // The default's type selects the getter: get("n", 0) reads an int and get("n", 0L) a
            // long. A stored value of another type throws, which is caught and yields null, as
            // does a null default.
            switch (defaultValue.getClass().getSimpleName()) {
                case "Boolean":
                    res = prefs.getBoolean(key, (Boolean) defaultValue);
                    break;
                case "Long":
                    res = prefs.getLong(key, (Long) defaultValue);
                    break;
                case "Float":
                    res = prefs.getFloat(key, (Float) defaultValue);
                    break;
                case "String":
                    res = prefs.getString(key, (String) defaultValue);
                    break;
                case "Integer":
                    res = prefs.getInt(key, (Integer) defaultValue);
                    break;
                default:
                    // Unsupported default types never read the file and simply return the default.
                    res = defaultValue;
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return res;
    }

}
