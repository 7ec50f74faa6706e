// Stand-in for the density adaptation library (zou.dahua.densitylib): only the calls this project makes.
package zou.dahua.densitylib;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.DisplayMetrics;

public class Density {

    /** Scales the app's metrics, and those of each activity created later, so that the screen width is widthDp dp. */
    public static void setDensity(Application app, final float widthDp) {
        scale(app.getResources().getDisplayMetrics(), widthDp);
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                scale(activity.getResources().getDisplayMetrics(), widthDp);
            }
            @Override public void onActivityStarted(Activity activity) { }
            @Override public void onActivityResumed(Activity activity) { }
            @Override public void onActivityPaused(Activity activity) { }
            @Override public void onActivityStopped(Activity activity) { }
            @Override public void onActivitySaveInstanceState(Activity activity, Bundle outState) { }
            @Override public void onActivityDestroyed(Activity activity) { }
        });
    }

    private static void scale(DisplayMetrics dm, float widthDp) {
        float density = dm.widthPixels / widthDp;
        dm.scaledDensity = dm.scaledDensity * density / dm.density; // keeps the font scale
        dm.density = density;
        dm.densityDpi = (int) (DisplayMetrics.DENSITY_DEFAULT * density);
    }
}
