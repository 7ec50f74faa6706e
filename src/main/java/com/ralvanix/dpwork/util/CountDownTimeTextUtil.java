/*
 * Current time with milliseconds, such as 09:05:03.042, using a new formatter each call because
 * SimpleDateFormat cannot be shared between threads.
 */
package com.ralvanix.dpwork.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class CountDownTimeTextUtil {
    //当前时间 HH:mm:ss.SSS
    public static String nowTime() {
        return new SimpleDateFormat("HH:mm:ss.SSS", Locale.getDefault()).format(new Date());
    }
}
