/*
 * Drives BaseScreen subclasses inside the sample app's FirstScreen under Robolectric and checks
 * navigation, open and close animations, swipe-to-close, UI helpers, language and orientation
 * changes and permission callbacks. Each test starts from AppRun.first() and keeps that screen,
 * its activity and the fragment manager that holds the stacked screens. st() and top() call
 * AppRun.idle() and then read that manager's fragment list. The nested S records the data its
 * initView read and whether onBack ran. A, B and C differ only in swipe support and in the
 * animation they ask for.
 */
package com.ralvanix.dpwork.base;

import static android.view.View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
import static android.view.View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
import static androidx.fragment.app.FragmentTransaction.TRANSIT_FRAGMENT_CLOSE;
import static androidx.fragment.app.FragmentTransaction.TRANSIT_FRAGMENT_OPEN;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.ralvanix.dpwork.annotation.DpLayout;
import com.ralvanix.dpwork.data.BaseData;
import com.ralvanix.dpwork.dialog.DialogManger;
import com.ralvanix.dpwork.dialog.DialogScreen;
import com.ralvanix.dpwork.dialog.DpDialogScreen;
import com.ralvanix.dpwork.itface.PermissionListener;
import com.ralvanix.dpwork.lang.MultiLanguageUtil;
import com.telvotor.kotlindpwork.AppRun;
import com.telvotor.kotlindpwork.R;
import com.telvotor.kotlindpwork.view.FirstScreen;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BaseScreenTest {
    /**
     * Base for the test screens. got holds the string from a D passed as data and stays empty when
     * there is none. back turns to "b" once onBack runs, and onBack still calls the parent so the
     * screen closes.
     */
    public abstract static class S extends BaseScreen {
        public String got = "", back = "";
        @Override protected void initView() { if (baseData != null) got = ((D) baseData).s; }
        @Override public void onBack() { back = "b"; super.onBack(); }
    }
    @DpLayout(R.layout.item_category) public static class A extends S {}
    /**
     * B allows the edge swipe and asks for VERTICAL opening, which animAndSwipe expects as the
     * same slide moved onto the y axis.
     */
    @DpLayout(R.layout.item_category) public static class B extends S {
        @Override public boolean isSwipe() { return true; }
        @Override public SCREEN screenOpenAnim() { return SCREEN.VERTICAL; }
    }
    /**
     * C asks for no animation, so onCreateAnimation is expected to give null for it.
     */
    @DpLayout(R.layout.item_category) public static class C extends S {
        @Override public SCREEN screenOpenAnim() { return SCREEN.NONE; }
    }
    /**
     * Minimal BaseData carrying one string, so st() can show which data each screen received.
     */
    static class D implements BaseData { final String s; D(String s) { this.s = s; } }

    private FirstScreen first;
    private Activity act;
    private FragmentManager fm;

    @Before
    public void launch() throws Exception {
        first = AppRun.first();
        act = first.getDpActivity();
        fm = first.getParentFragmentManager();
    }

    // the container's screens: class, data read, "-" when hidden
    private String st() {
        AppRun.idle();
        StringBuilder b = new StringBuilder();
        // Each screen adds its simple class name plus the data string it read, then "-" when
        // hidden. For example, "FirstScreen- A1" is a hidden FirstScreen under a shown A that got
        // "1".
        for (Fragment f : fm.getFragments()) if (f instanceof BaseScreen)
            b.append(f.getClass().getSimpleName()).append(f instanceof S ? ((S) f).got : "").append(f.isHidden() ? "- " : " ");
        return b.toString().trim();
    }

    private S top() {
        AppRun.idle();
        List<Fragment> l = fm.getFragments();
        // The last fragment in the list is taken as the top screen. The cast fails if that
        // fragment is FirstScreen or any other non-S fragment.
        return (S) l.get(l.size() - 1);
    }

    // open, openAndCloseTo (target kept / closed too), openAndClose, doubleOpen, close; back key -> onBack closes
    @Test
    public void navigation() {
        first.open(A.class, new D("1"));
        assertEquals("FirstScreen- A1", st());
        top().open(new B());
        top().open(new C(), new D("2"));
        assertEquals("FirstScreen- A1- B- C2", st());
        // Opens a new B and closes everything above A, keeping A because the flag is false. The
        // old B and C go, leaving A1 hidden under a B that got no data.
        top().openAndCloseTo(B.class, A.class, false);
        assertEquals("FirstScreen- A1- B", st());
        // With true, the target A is closed as well, so only FirstScreen stays below the new C
        // that read "3".
        top().openAndCloseTo(new C(), A.class, true, new D("3"));
        assertEquals("FirstScreen- C3", st());
        // openAndClose replaces the top screen: C3 goes and A4 comes in its place.
        top().openAndClose(A.class, new D("4"));
        assertEquals("FirstScreen- A4", st());
        top().openAndClose(new B());
        // doubleOpen leaves the screen below shown. B, which replaced A4, stays visible while A5
        // opens over it.
        top().doubleOpen(A.class, new D("5"));
        assertEquals("FirstScreen- B A5", st());
        // A C opened with doubleOpen and then closed leaves the list exactly as it was before.
        top().doubleOpen(new C());
        top().close();
        assertEquals("FirstScreen- B A5", st());
        S a = top();
        // The activity's back press reaches the top screen's onBack, whose call to super closes
        // A5.
        act.onBackPressed();
        assertEquals("FirstScreen- B", st());
        assertEquals("b", a.back);
    }

    /**
     * Gets the animation the screen returns for this transit and direction. It reports the
     * translation at 0 ms and at 300 ms as "x,y>x,y", or null when the screen gives none.
     */
    private String an(S s, int transit, boolean enter) {
        Animation a = s.onCreateAnimation(transit, enter, 0);
        if (a == null) return null;
        // Width, height and both parent sizes are 100, so a full slide relative to self or parent
        // reads as 100 pixels.
        a.initialize(100, 100, 100, 100);
        return tr(a, 0) + ">" + tr(a, 300);
    }

    /**
     * The first getTransformation call on a fresh animation fixes its start time at t. A later
     * call at t = 300 therefore reads the state 300 ms in, cut to whole pixels.
     */
    private String tr(Animation a, long t) {
        Transformation x = new Transformation();
        a.getTransformation(t, x);
        float[] v = new float[9];
        x.getMatrix().getValues(v);
        return (int) v[Matrix.MTRANS_X] + "," + (int) v[Matrix.MTRANS_Y];
    }

    /**
     * Sends a DOWN at x and, 9 ms later, an UP half a view width further right, both at y = 50.
     */
    private void swipe(View v, float x) {
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, 50, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(0, 9, MotionEvent.ACTION_UP, x + v.getWidth() / 2f, 50, 0));
    }

    // screenOpenAnim picks the animation of the opened / closed screen; isSwipe closes on a swipe from the left edge
    @Test
    public void animAndSwipe() {
        // A keeps the default: opening enters from the right (x goes from 100 to 0) and closing
        // leaves to the right. The other two transit and direction pairs give no animation.
        assertEquals("100,0>0,0", an(new A(), TRANSIT_FRAGMENT_OPEN, true));
        assertEquals("0,0>100,0", an(new A(), TRANSIT_FRAGMENT_CLOSE, false));
        assertNull(an(new A(), TRANSIT_FRAGMENT_OPEN, false));
        assertNull(an(new A(), TRANSIT_FRAGMENT_CLOSE, true));
        assertEquals("0,100>0,0", an(new B(), TRANSIT_FRAGMENT_OPEN, true));
        assertEquals("0,0>0,100", an(new B(), TRANSIT_FRAGMENT_CLOSE, false));
        assertNull(an(new C(), TRANSIT_FRAGMENT_OPEN, true));
        first.open(B.class);
        View v = top().getView();
        // A swipe that starts in the middle of the view leaves B open.
        swipe(v, v.getWidth() / 2f);
        assertEquals("FirstScreen- B", st());
        // A swipe that starts at x = 5, at the left edge, closes B.
        swipe(v, 5);
        assertEquals("FirstScreen", st());
    }

    // resources, createView, showDia/disDia, runUi, status and navigation bars, keyboard, float windows
    @Test
    public void helpers() throws Exception {
        assertEquals("壁纸", first.lang(R.string.app_name));
        assertEquals(0xFF1E88E5, first.color(R.color.btnBlue));
        assertTrue(first.bit(R.mipmap.ic_launcher).getWidth() > 0);
        assertNotNull(first.createView(R.layout.item_category).findViewById(R.id.categoryName));
        // Clearing the dialog guard lets the first showDia through. The second one falls within
        // 300 ms of the first, so it is refused and "hi" stays.
        DialogManger.dialogOpenTime = 0;
        first.showDia("hi");
        first.showDia("refused within 300 ms");
        AppRun.idle();
        // The dialog opened by showDia is found under DialogScreen's class name, which is used as
        // its tag.
        DpDialogScreen d = (DpDialogScreen) first.fragmentManager().findFragmentByTag(DialogScreen.class.getName());
        assertEquals("hi", d.msgText.getText().toString());
        DialogManger.dialogOpenTime = 0;
        first.disDia();
        // disDia's close is complete once the looper has advanced 700 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        assertFalse(d.isAdded());
        Thread[] ran = new Thread[1];
        // runUi called from a worker thread must run the block on the main looper's thread. The
        // join and the idle that follow let the posted block run before the check.
        Thread w = new Thread(() -> first.runUi(() -> ran[0] = Thread.currentThread()));
        w.start();
        w.join();
        AppRun.idle();
        assertSame(Looper.getMainLooper().getThread(), ran[0]);
        View decor = act.getWindow().getDecorView();
        // Mask of the two flags the next calls change; all other system UI visibility bits are
        // ignored.
        int both = SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        first.setStatusBarBlackFont(true);
        first.hideScreen();
        // hideScreen adds hide-navigation and keeps the light status bar, and the window must not
        // become non-focusable.
        assertEquals(both, decor.getSystemUiVisibility() & both);
        assertEquals(0, act.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        first.showScreen();
        // showScreen clears hide-navigation only. The light-status-bar flag goes only through
        // setStatusBarBlackFont(false).
        assertEquals(SYSTEM_UI_FLAG_LIGHT_STATUS_BAR, decor.getSystemUiVisibility() & both);
        first.setStatusBarBlackFont(false);
        assertEquals(0, decor.getSystemUiVisibility() & both);
        EditText e = new EditText(act);
        // The EditText is added as a float window so showInput has an attached view.
        // removeAllFloatWindow then reports the one window it removed.
        first.addFloatWindow(e);
        InputMethodManager im = act.getSystemService(InputMethodManager.class);
        first.showInput(e);
        assertTrue(shadowOf(im).isSoftInputVisible());
        first.hideInput();
        assertFalse(shadowOf(im).isSoftInputVisible());
        assertEquals(1, first.removeAllFloatWindow());
        View t = new View(act);
        // createToucher attaches the view and removeToucher detaches it. Each result is checked
        // after idling the main looper.
        first.createToucher(t);
        AppRun.idle();
        assertTrue(t.isAttachedToWindow());
        first.removeToucher(t);
        AppRun.idle();
        assertFalse(t.isAttachedToWindow());
    }

    // setScreenVertical(false) turns to landscape; setLang saves the language and restarts WorkCore in it
    @Test
    public void langAndOrientation() {
        // Asking for landscape sets the activity's requested orientation and makes screenVertical
        // report false.
        first.setScreenVertical(false);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, act.getRequestedOrientation());
        assertFalse(first.screenVertical());
        Activity[] now = new Activity[1];
        // Records every activity created from here on, so the one started after setLang can be
        // reached.
        act.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            public void onActivityCreated(Activity a, Bundle b) { now[0] = a; }
            public void onActivityStarted(Activity a) {}
            public void onActivityResumed(Activity a) {}
            public void onActivityPaused(Activity a) {}
            public void onActivityStopped(Activity a) {}
            public void onActivitySaveInstanceState(Activity a, Bundle b) {}
            public void onActivityDestroyed(Activity a) {}
        });
        first.setLang(first, MultiLanguageUtil.ENGLISH);
        AppRun.idle();
        // The new FirstScreen is looked up by its class name as tag in the new activity's fragment
        // manager. It must read its strings in English and report ENGLISH.
        FirstScreen again = (FirstScreen) ((androidx.fragment.app.FragmentActivity) now[0]).getSupportFragmentManager()
                .findFragmentByTag(FirstScreen.class.getName());
        assertEquals("Wallpaper", again.lang(R.string.app_name));
        assertEquals(MultiLanguageUtil.ENGLISH, again.getLang());
    }

    // initPermissions reports a granted permission and a refused one
    @Test
    public void permissions() {
        StringBuilder r = new StringBuilder();
        PermissionListener l = new PermissionListener() {
            public void onGranted() { r.append('G'); }
            public void onDenied() { r.append('D'); }
        };
        // The first call must report G without any request being answered here. The CAMERA call
        // leads to a request that is answered below with a denial, giving D.
        first.initPermissions(l, Manifest.permission.READ_PHONE_STATE);
        first.initPermissions(l, Manifest.permission.CAMERA);
        AppRun.idle();
        // The code of the last recorded request is passed back, so the result reaches the CAMERA
        // call's listener.
        ShadowActivity.PermissionsRequest q = shadowOf(act).getLastRequestedPermission();
        act.onRequestPermissionsResult(q.requestCode, q.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        AppRun.idle();
        assertEquals("GD", r.toString());
    }
}
