/*
 * Stateless handler for a view's touch stream: get forwards a press to OnDown and judges a release
 * by its position against OnUp, while moves and cancels trigger nothing.
 */
package com.ralvanix.dpwork.util;

import android.view.MotionEvent;
import android.view.View;

//按下/抬起处理: 抬起时在控件内算点击(get)，移出控件算取消(no)
public class TouchUtil {

    public static TouchUtil newInstance() {
        return new TouchUtil();
    }

    public boolean get(View v, MotionEvent e, OnDown down, OnUp up) {
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                down.down();
                break;
            case MotionEvent.ACTION_UP:
                float x = e.getX(), y = e.getY();
                // The bounds are inclusive and in view coordinates: on a view 100 wide, x = 100
                // counts as inside and x = -1 as outside.
                if (x >= 0 && y >= 0 && x <= v.getWidth() && y <= v.getHeight()) {
                    up.get();
                } else {
                    up.no();
                }
                break;
            default:
                break;
        }
        // Returning true for every action keeps events coming after ACTION_DOWN, so the matching
        // ACTION_UP arrives.
        return true;
    }

    public interface OnDown {
        void down();
    }

    public interface OnUp {
        void get();

        void no();
    }
}
