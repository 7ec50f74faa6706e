/*
 * Thin helpers that wrap Context calls for the package name and the location-provider state.
 */
package com.ralvanix.dpwork.util;

import android.content.Context;
import android.location.LocationManager;

public class AppUtils {
    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    //定位服务是否打开(GPS 或网络定位)
    public static boolean locationIsOpen(Context context) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // True when at least one of the GPS or network providers is enabled.
        return lm.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }
}
