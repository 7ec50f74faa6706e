// Stand-in for the JPush SDK (cn.jpush.android.api): only the calls this project makes.
// Plain stand-in: there is no push service, so init has nothing to start.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

    public static void init(Context context) {
    }
}
