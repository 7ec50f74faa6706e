/*
 * Registers a global layout listener that lifts the bottom view by the part of the root hidden
 * below the window's visible frame, and returns that listener so it can be removed later.
 */
package com.ralvanix.dpwork.util;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

public class SoftListenerUtil {
    //键盘高度 = root 高度 - 可见区域底部，底部控件随之上移
    public static ViewTreeObserver.OnGlobalLayoutListener viewHeight(Activity activity, View root, View bottom) {
        ViewTreeObserver.OnGlobalLayoutListener listener = () -> {
            Rect r = new Rect();
            root.getWindowVisibleDisplayFrame(r);
            // Example: a root 2000 high with a visible bottom at 1200 gives translationY -800;
            // when the visible bottom equals the root height, the offset is 0.
            bottom.setTranslationY(-(root.getHeight() - r.bottom));
        };
        root.getViewTreeObserver().addOnGlobalLayoutListener(listener);
        return listener;
    }
}
