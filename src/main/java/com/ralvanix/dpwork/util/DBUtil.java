/*
 * Opens a private SQLite database through the context that ShPrefUtil holds.
 */
package com.ralvanix.dpwork.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class DBUtil {
    //打开(不存在则创建)应用私有数据库
    public static SQLiteDatabase capture(String name) {
        // Relies on ShPrefUtil already holding a context.
        return ShPrefUtil.context().openOrCreateDatabase(name, Context.MODE_PRIVATE, null);
    }
}
