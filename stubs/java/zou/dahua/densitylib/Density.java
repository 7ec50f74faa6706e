// Stand-in for the density adaptation library (zou.dahua.densitylib): only the calls this project makes.
package zou.dahua.densitylib;

import android.app.Application;
import android.util.DisplayMetrics;

public class Density {

    /** Scales the app's metrics so that the screen width is widthDp dp. */
    public static void setDensity(Application app, float widthDp) {
        DisplayMetrics dm = app.getResources().getDisplayMetrics();
        float density = dm.widthPixels / widthDp;
        dm.scaledDensity = dm.scaledDensity * density / dm.density; // keeps the font scale
        dm.density = density;
        dm.densityDpi = (int) (DisplayMetrics.DENSITY_DEFAULT * density);
    }
}
