/*
 * Runs DpWorkCore under Robolectric through the annotated subclass Act and checks its startup:
 * first screen, full-screen flags, permission and Bluetooth callbacks, orientation, status bar
 * font, log window and restart. Further tests cover the Bluetooth enable request and its result, a
 * device without an adapter, float windows and touch overlays, and the delayed relaunch by
 * killSelfService. start prepares the Bluetooth shadow, sets up the activity, grants the
 * permission it asked for and drains the main looper.
 */
package com.ralvanix.dpwork;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ralvanix.dpwork.Service.killSelfService;
import com.ralvanix.dpwork.annotation.*;
import com.ralvanix.dpwork.util.Lag;
import com.telvotor.kotlindpwork.core.WorkCore;
import com.telvotor.kotlindpwork.view.FirstScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadow.api.Shadow;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class CoreTest {
    @DpPermission(Manifest.permission.ACCESS_FINE_LOCATION) @DpBluetooth @DpFullScreen
    public static class Act extends DpWorkCore {
        /**
         * Boxed so that null shows a callback never ran.
         */
        Boolean blue, perm;
        /**
         * The tests expect false here to give landscape, true for statusBarBlackFont to set the
         * light status bar flag, and true for debug to show the log window.
         */
        @Override protected boolean screenVertical() { return false; }
        @Override protected boolean statusBarBlackFont() { return true; }
        @Override protected boolean debug() { return true; }
        @Override protected void initBluetooth(boolean b) { blue = b; }
        @Override protected void permissionComplete(boolean b) { perm = b; }
    }

    ActivityController<Act> c;

    // blueOn null: no Bluetooth adapter
    private Act start(Boolean blueOn) {
        // The adapter state is set before setup builds the activity.
        if (blueOn == null) ShadowBluetoothAdapter.setIsBluetoothSupported(false);
        else shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(blueOn);
        c = Robolectric.buildActivity(Act.class).setup();
        Act a = c.get();
        // The activity is expected to have requested a permission during setup; otherwise r is
        // null and the next line throws.
        ShadowActivity.PermissionsRequest r = shadowOf(a).getLastRequestedPermission();
        shadowOf(a.getApplication()).grantPermissions(r.requestedPermissions);
        // A grant result of 0 is PERMISSION_GRANTED.
        a.onRequestPermissionsResult(r.requestCode, r.requestedPermissions, new int[]{0});
        idle();
        return a;
    }

    private static void idle() {
        // Runs the tasks queued on the main looper so that posted work has finished before the
        // assertions.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static FrameLayout content(Activity a) {
        return a.findViewById(android.R.id.content);
    }

    // @DpInit root, full screen, permission, Bluetooth on, landscape, dark font, log window, restart
    @Test
    public void activity() {
        Act a = start(true);
        // The @DpInit screen is placed in fl_container.
        assertTrue(a.getSupportFragmentManager().findFragmentById(R.id.fl_container) instanceof FirstScreen);
        int f = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE;
        // The window attributes must hold both the hide-navigation and the immersive bits.
        assertEquals(f, a.getWindow().getAttributes().systemUiVisibility & f);
        assertTrue(a.perm);
        assertTrue(a.blue);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, a.getRequestedOrientation());
        assertNotEquals(0, a.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        Lag.i("line1");
        idle();
        // The log window is the content frame's second child; after idle it must show the line
        // just logged.
        assertTrue(((TextView) content(a).getChildAt(1)).getText().toString().contains("line1"));
        a.reStartActivity();
        idle();
        // reStartActivity must produce a new activity instance.
        assertNotSame(a, c.get());
    }

    // Bluetooth off asks with 1024; OK gives true, CANCELED false; closed location shows you_can_open
    @Test
    public void bluetooth1024() {
        // Location is switched off in the shadow before the activity starts.
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE)).setLocationEnabled(false);
        Act a = start(false);
        assertTrue(ShadowToast.showedToast(a.getString(R.string.you_can_open)));
        ShadowActivity.IntentForResult r = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(1024, r.requestCode);
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, r.intent.getAction());
        // No callback has run yet while the enable request is pending.
        assertNull(a.blue);
        // Delivered through the shadow, the result takes the normal route into onActivityResult.
        shadowOf(a).receiveResult(r.intent, Activity.RESULT_OK, null);
        assertTrue(a.blue);
        // Calling onActivityResult directly with the same code shows that the callback follows
        // each result, not just the first.
        a.onActivityResult(1024, Activity.RESULT_CANCELED, null);
        assertFalse(a.blue);
    }

    // no adapter gives initBluetooth(false)
    @Test
    public void noBluetoothAdapter() {
        Act a = start(null);
        assertFalse(a.blue);
    }

    // float window tag and removal, toucher overlay, createView
    @Test
    public void floatWindows() {
        Act a = start(true);
        View v = new View(a);
        a.addFloatWindow(v);
        assertEquals("floatView", v.getTag());
        assertSame(content(a), v.getParent());
        a.removeFloatWindow(v);
        assertNull(v.getParent());
        // The shadow window manager lists the views added through WindowManager, which is where
        // createToucher puts its view.
        ShadowWindowManagerImpl wm = Shadow.extract(a.getSystemService(Context.WINDOW_SERVICE));
        View t = a.createView(R.layout.button_layout);
        // createView inflates the given layout, here button_layout with its okButton.
        assertNotNull(t.findViewById(R.id.okButton));
        a.createToucher(t);
        assertTrue(wm.getViews().contains(t));
        a.removeToucher(t);
        assertFalse(wm.getViews().contains(t));
    }

    // removeAllFloatWindow removes only tagged views, two adjacent ones included, and counts them
    @Test
    public void removeAllCount() {
        Act a = start(true);
        View own = new View(a);
        // The tag is set before adding; the test expects addFloatWindow to keep an existing tag,
        // so this view must survive removeAllFloatWindow.
        own.setTag("own");
        a.addFloatWindow(new View(a));
        a.addFloatWindow(new View(a));
        a.addFloatWindow(own);
        // This counts every child of the content frame, including ones the activity added itself,
        // such as the log window.
        int n = content(a).getChildCount();
        assertEquals(2, a.removeAllFloatWindow());
        // Exactly the two views that received the floatView tag are gone.
        assertEquals(n - 2, content(a).getChildCount());
        assertSame(content(a), own.getParent());
    }

    // killSelfService starts the launch activity after "Delayed" ms, then stops itself
    @Test
    public void killSelf() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // getServiceInfo throws NameNotFoundException when the service is not declared in the
        // manifest, so this line checks that declaration.
        app.getPackageManager().getServiceInfo(new ComponentName(app, killSelfService.class), 0);
        Intent i = new Intent(app, killSelfService.class).putExtra("PackageName", app.getPackageName()).putExtra("Delayed", 500L);
        killSelfService s = Robolectric.buildService(killSelfService.class, i).create().startCommand(0, 1).get();
        ShadowLooper l = shadowOf(Looper.getMainLooper());
        // At 499 ms neither the launch nor the stop has happened.
        l.idleFor(Duration.ofMillis(499));
        assertNull(shadowOf(app).getNextStartedActivity());
        assertFalse(shadowOf(s).isStoppedBySelf());
        l.idleFor(Duration.ofMillis(1));
        // One more millisecond reaches the 500 ms delay: WorkCore is started and the service stops
        // itself.
        assertEquals(WorkCore.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(shadowOf(s).isStoppedBySelf());
        // a restart after the process is killed brings the intent back
        assertEquals(Service.START_REDELIVER_INTENT, s.onStartCommand(i, 0, 2));
    }
}
