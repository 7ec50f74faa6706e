/*
 * Keeps the context passed to init and one private preferences file named "dp_work"; init must run
 * before putInt or getInt, because both use sp directly.
 */
package com.ralvanix.dpwork.util;

import android.content.Context;
import android.content.SharedPreferences;

//SharedPreferences 存取(单一文件)
public class ShPrefUtil {
    private static Context context;
    private static SharedPreferences sp;

    public static void init(Context ctx) {
        context = ctx;
        sp = ctx.getSharedPreferences("dp_work", Context.MODE_PRIVATE);
    }

    public static Context context() {
        return context;
    }

    public static void putInt(String key, int value) {
        // apply updates the in-memory values at once, so getInt sees them, and writes to disk in
        // the background.
        sp.edit().putInt(key, value).apply();
    }

    public static int getInt(String key, int def) {
        return sp.getInt(key, def);
    }
}
