/*
 * Overlay for debug logs. init stores the activity, and startLogObserver then adds a
 * semi-transparent TextView at the bottom of the content frame and shows Lag's last ten lines. It
 * refreshes whenever Lag reports new output, with each refresh posted to the main thread.
 */
package com.ralvanix.dpwork.util;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.List;

//调试日志窗口: 在页面内容上叠加一个 TextView，实时显示 Lag 的日志
public class DeBugLogWindowsUtil {
    /**
     * One shared instance, so the last activity passed to init is the one used.
     */
    private static final DeBugLogWindowsUtil INSTANCE = new DeBugLogWindowsUtil();
    /**
     * Must be set by init before startLogObserver, which dereferences it.
     */
    private Activity activity;

    public static DeBugLogWindowsUtil get() {
        return INSTANCE;
    }

    public DeBugLogWindowsUtil init(Activity activity) {
        this.activity = activity;
        return this;
    }

    public void startLogObserver() {
        // The activity's content frame, so the overlay sits above the page's views.
        FrameLayout content = activity.findViewById(android.R.id.content);
        TextView tv = new TextView(activity);
        tv.setTextSize(10);
        tv.setTextColor(Color.GREEN);
        // 0x88 alpha gives half-transparent black, so the page stays visible behind the text.
        tv.setBackgroundColor(0x88000000);
        content.addView(tv, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        Handler handler = new Handler(Looper.getMainLooper());
        // Shows the lines already logged before any new ones arrive.
        show(tv);
        //日志可能来自任意线程，切回主线程刷新
        Lag.setListener(s -> handler.post(() -> show(tv)));
    }

    //只显示最后 10 行
    private static void show(TextView tv) {
        List<String> lines = Lag.lines();
        // With 25 lines the window is subList(15, 25); with fewer than 10 lines, all of them are
        // shown.
        tv.setText(TextUtils.join("\n", lines.subList(Math.max(0, lines.size() - 10), lines.size())));
    }
}
