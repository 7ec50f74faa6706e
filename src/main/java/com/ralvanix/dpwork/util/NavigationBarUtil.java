/*
 * Hides and shows the navigation bar by setting or clearing three system UI bits on the decor
 * view. Hiding also makes the window unfocusable, and that lasts until clearNotFocusable is
 * called.
 */
package com.ralvanix.dpwork.util;

import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class NavigationBarUtil {
    //只改导航栏相关的标志，保留状态栏字体等其他标志
    private static final int HIDE_FLAGS = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;

    //隐藏导航栏; 先设为不可聚焦，避免弹窗显示时导航栏闪出，之后用 clearNotFocusable 恢复
    public static void hideNavigationBar(Window window) {
        window.setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        View decor = window.getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() | HIDE_FLAGS);
    }

    /**
     * This leaves FLAG_NOT_FOCUSABLE in place; clearNotFocusable must be called as well before the
     * window takes key and keyboard input again.
     */
    public static void showNavigationBar(Window window) {
        View decor = window.getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() & ~HIDE_FLAGS);
    }

    public static void clearNotFocusable(Window window) {
        window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
    }
}
