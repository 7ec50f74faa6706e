/*
 * Returns the display's full pixel size, system bars included, by filling DisplayMetrics from the
 * default display's real metrics.
 */
package com.ralvanix.dpwork.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public class DisplayUtil {
    //屏幕真实尺寸(含导航栏) {宽, 高}
    public static int[] getScreenSize(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRealMetrics(dm);
        return new int[]{dm.widthPixels, dm.heightPixels};
    }
}
