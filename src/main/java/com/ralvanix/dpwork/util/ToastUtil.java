/*
 * Shows short toasts with the context stored by init, which must run first; showError also logs
 * the message through Lag.e.
 */
package com.ralvanix.dpwork.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {
    private static Context context;

    public static void init(Context ctx) {
        context = ctx;
    }

    //错误提示: 记入日志后弹出
    public static void showError(String msg) {
        Lag.e(msg);
        show(msg);
    }

    public static void show(String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
