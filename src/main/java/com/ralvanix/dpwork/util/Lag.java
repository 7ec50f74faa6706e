/*
 * Writes each message to Logcat under one tag, keeps it in a static in-memory list, and hands it
 * to at most one registered listener. init empties the list, and lines returns a copy of it.
 */
package com.ralvanix.dpwork.util;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

//日志: android.util.Log 输出，同时保存在内存里，并通知监听者(调试窗口)
public class Lag {
    private static final String TAG = "DpWork";
    private static final List<String> LINES = new ArrayList<>();
    private static Listener listener;

    public static void init(Context context) {
        //应用启动时清空上次留下的行
        synchronized (LINES) {
            LINES.clear();
        }
    }

    public static void i(String s) {
        Log.i(TAG, s);
        add(s);
    }

    public static void e(String s) {
        Log.e(TAG, s);
        add(s);
    }

    private static void add(String line) {
        synchronized (LINES) {
            LINES.add(line);
        }
        // The field is read once so that the null check and the call see the same listener even if
        // setListener runs in between; the listener runs on the thread that logged.
        Listener l = listener;
        if (l != null) l.line(line);
    }

    public static List<String> lines() {
        synchronized (LINES) {
            return new ArrayList<>(LINES);
        }
    }

    public static void setListener(Listener l) {
        listener = l;
    }

    public interface Listener {
        void line(String s);
    }
}
