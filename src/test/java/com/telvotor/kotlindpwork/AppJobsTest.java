/*
 * Runs the wallpaper app end to end under Robolectric: permission refusal, the category drawer,
 * paging and pull to refresh, search, the picture viewer's gestures and buttons, saving, setting
 * the wallpaper, and a failed request. Screens are reached through AppRun, and conditions are
 * awaited with AppRun.waitFor. The helpers at the bottom press views, pull the refresh layout,
 * step frames and read the top-left pixel of a picture view. A picture counts as drawn once that
 * pixel is non-zero, and the expected colours tell the pictures apart.
 */
package com.telvotor.kotlindpwork;

import static android.view.MotionEvent.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import android.app.WallpaperManager;
import android.graphics.*;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;
import androidx.core.view.GravityCompat;
import com.ralvanix.dpwork.dialog.*;
import com.telvotor.kotlindpwork.server.WallpaperServer;
import com.telvotor.kotlindpwork.view.*;
import com.telvotor.kotlindpwork.weight.TouchImageView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import java.io.File;
import java.time.Duration;
import java.util.*;

@RunWith(RobolectricTestRunner.class)
public class AppJobsTest {

    // refusing one permission shows WorkCore's long toast; granting all shows none
    @Test
    public void permissions() throws Exception {
        // Launches with the permission at index 4 of AppRun.PERMISSIONS refused; the toast that
        // follows must be a long one.
        AppRun.launch(AppRun.PERMISSIONS[4]);
        assertEquals("申请权限失败,应用程序无法正常运行！", ShadowToast.getTextOfLatestToast());
        assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());
        AppRun.launch(); // asks again for the refused one only
        // The count stays at one, so the second launch shows no toast.
        assertEquals(1, ShadowToast.shownToastCount());
    }

    // menuImg opens the drawer; a category closes it and fills the grid, pictures drawn from their url
    @Test
    public void categories() throws Exception {
        FirstScreen f = AppRun.first();
        f.menuImg.performClick();
        settle(f);
        assertTrue(f.drawerLayout.isDrawerOpen(GravityCompat.START));
        // The drawer row at position 1 is tapped. The grid must then hold pictures 7 to 11, with
        // the one at index 4 drawn in its colour.
        f.drawerLayoutRecyclerView.findViewHolderForAdapterPosition(1).itemView.performClick();
        settle(f);
        assertFalse(f.drawerLayout.isDrawerOpen(GravityCompat.START));
        AppRun.waitFor(() -> loaded(f) && colour(f, 4) == 0xff1e90ff);
        assertEquals(urls(7, 8, 9, 10, 11), f.getPictures());
    }

    // pull up appends the next page, past the end adds nothing and ends; pull down reloads page one
    @Test
    public void paging() throws Exception {
        FirstScreen f = AppRun.first();
        List<String> all = urls(1, 2, 3, 4, 5, 6, 17, 18, 19, 20, 21, 22, 23, 24);
        // Page one holds the first 12 of the 14 pictures.
        assertEquals(all.subList(0, 12), f.getPictures());
        // Pulling up 3000 pixels appends the last two. A second pull finds nothing more, and
        // pulling down reloads page one only.
        pull(f, -3000);
        assertEquals(all, f.getPictures());
        pull(f, -3000);
        assertEquals(all, f.getPictures());
        pull(f, 3000);
        assertEquals(all.subList(0, 12), f.getPictures());
    }

    // seeImg's dialog sends the keyword, the grid shows the matches; a blank one is not sent
    @Test
    public void search() throws Exception {
        FirstScreen f = AppRun.first();
        search(f, "sky");
        AppRun.waitFor(() -> f.getPictures().equals(urls(6, 15)));
        search(f, " ");
        pull(f, 300); // reloads what the grid shows: still "sky"
        assertEquals(urls(6, 15), f.getPictures());
    }

    // a grid tap shows that picture: drag, pinch, centre, zoom a step, fit; close goes back
    @Test
    public void picture() throws Exception {
        FirstScreen f = AppRun.first();
        PictureScreen p = open(f);
        TouchImageView v = p.imgView;
        // The rect as first fitted is the reference for every later gesture.
        RectF fit = v.imageRect();
        v.dispatchTouchEvent(ev(ACTION_DOWN, 100, 100));
        v.dispatchTouchEvent(ev(ACTION_MOVE, 150, 130));
        // A one-finger move of (50, 30) shifts the rect by exactly that offset.
        assertEquals(new RectF(fit.left + 50, fit.top + 30, fit.right + 50, fit.bottom + 30), v.imageRect());
        // A second pointer 200 pixels below the first starts a pinch. The spans then grow to 300
        // and 400, and the width scales by 400 / 300 = 4/3.
        v.dispatchTouchEvent(ev(ACTION_POINTER_DOWN | 1 << ACTION_POINTER_INDEX_SHIFT, 150, 130, 150, 330));
        v.dispatchTouchEvent(ev(ACTION_MOVE, 150, 80, 150, 380));
        v.dispatchTouchEvent(ev(ACTION_MOVE, 150, 30, 150, 430));
        assertEquals(fit.width() * 4 / 3, v.imageRect().width(), .1);
        RectF r = v.imageRect();
        // After the second finger lifts, moving the first one 10 pixels down moves the top by 10,
        // with no jump left over from the pinch.
        v.dispatchTouchEvent(ev(ACTION_POINTER_UP | 1 << ACTION_POINTER_INDEX_SHIFT, 150, 30, 150, 430));
        v.dispatchTouchEvent(ev(ACTION_MOVE, 150, 40));
        assertEquals(r.top + 10, v.imageRect().top, .01);
        // positionTouch centres the image in the view, scaleTouch widens it by 1.25, and scrTouch
        // restores the first fit.
        p.positionTouch.performClick();
        assertEquals(v.getWidth() / 2f, v.imageRect().centerX(), .01);
        assertEquals(v.getHeight() / 2f, v.imageRect().centerY(), .01);
        r = v.imageRect();
        p.scaleTouch.performClick();
        assertEquals(r.width() * 1.25f, v.imageRect().width(), .01);
        p.scrTouch.performClick();
        assertEquals(fit, v.imageRect());
        p.closeTouch.performClick();
        settle(f);
        assertTrue(f.isVisible());
        assertEquals(0xffff8c00, colour(f, 2));
    }

    // downTouch writes the picture into the Pictures folder and says where
    @Test
    public void download() throws Exception {
        PictureScreen p = open(AppRun.first());
        p.downTouch.performClick();
        // The saved file is 3.png, the picture at grid position 2 of the default list. The toast
        // shows its absolute path.
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "3.png");
        assertEquals("已保存到 " + file.getAbsolutePath(), ShadowToast.getTextOfLatestToast());
        assertEquals(0xffff8c00, BitmapFactory.decodeFile(file.getPath()).getPixel(0, 0));
    }

    // biZhiTouch sets the picture as the wallpaper and says so
    @Test
    public void wallpaper() throws Exception {
        PictureScreen p = open(AppRun.first());
        p.biZhiTouch.performClick();
        // Robolectric's WallpaperManager shadow keeps the bitmap set for the system wallpaper, and
        // it must match the viewed picture.
        Bitmap b = shadowOf(WallpaperManager.getInstance(p.requireContext())).getBitmap(WallpaperManager.FLAG_SYSTEM);
        assertEquals(0xffff8c00, b.getPixel(0, 0));
        assertEquals("已设为壁纸", ShadowToast.getTextOfLatestToast());
    }

    // a failed request shows its error and ends the pull; the screen stays usable
    @Test
    public void failedRequest() throws Exception {
        FirstScreen f = AppRun.first();
        AppRun.waitFor(() -> loaded(f));
        // The server returned by start(80) is stopped before the pull and started again in
        // finally, so later requests can succeed even if the pull's assertion throws.
        WallpaperServer.start(80).stop();
        try {
            pull(f, 300);
        } finally {
            WallpaperServer.start(80);
        }
        // Exactly one toast appears, with the connection error. A pull up afterwards still reaches
        // all 14 pictures.
        assertEquals(1, ShadowToast.shownToastCount());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Failed to connect"));
        pull(f, -3000);
        assertEquals(14, f.getPictures().size());
    }

    /**
     * Waits until grid position 2 is drawn, taps it, lets the transition run, and finds
     * PictureScreen by its class name as tag. Returns once the viewer shows that picture's colour.
     */
    static PictureScreen open(FirstScreen f) throws Exception {
        AppRun.waitFor(() -> colour(f, 2) != 0);
        f.recyclerView.findViewHolderForAdapterPosition(2).itemView.performClick();
        settle(f);
        PictureScreen p = (PictureScreen) f.getParentFragmentManager().findFragmentByTag(PictureScreen.class.getName());
        AppRun.waitFor(() -> colour(p.imgView) == 0xffff8c00);
        return p;
    }

    static void search(FirstScreen f, String kw) {
        // The guard is reset before opening the search dialog and again before pressing OK,
        // because each accepted dialog action refuses others for 300 ms.
        DialogManger.dialogOpenTime = 0;
        f.seeImg.performClick();
        AppRun.idle();
        DpEditTextDialogScreen d = (DpEditTextDialogScreen) f.getChildFragmentManager().findFragmentByTag(DialogScreen.class.getName());
        d.editText.setText(kw);
        DialogManger.dialogOpenTime = 0;
        View ok = d.bottomLin.findViewById(R.id.okButton);
        ok.dispatchTouchEvent(ev(ACTION_DOWN, 0, 0));
        ok.dispatchTouchEvent(ev(ACTION_UP, 0, 0));
        settle(f);
    }

    /**
     * A negative dy drags up to load more and a positive one drags down to refresh. After release
     * the layout must be busy, and the call waits until it is neither refreshing nor loading.
     */
    static void pull(FirstScreen f, float dy) throws Exception {
        View v = (View) f.refreshLayout;
        v.dispatchTouchEvent(ev(ACTION_DOWN, 0, 200));
        v.dispatchTouchEvent(ev(ACTION_MOVE, 0, 200 + dy / 10)); // the grid takes the drag over
        v.dispatchTouchEvent(ev(ACTION_MOVE, 0, 200 + dy));
        v.dispatchTouchEvent(ev(ACTION_UP, 0, 200 + dy));
        assertTrue(f.refreshLayout.isRefreshing() || f.refreshLayout.isLoading());
        AppRun.waitFor(() -> !f.refreshLayout.isRefreshing() && !f.refreshLayout.isLoading());
    }

    // 800 ms of frames: the drawer, screen and dialog animations end
    static void settle(FirstScreen f) {
        // Each 20 ms step of the main looper is followed by a draw of the decor view.
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            AppRun.draw(f.requireActivity().getWindow().getDecorView());
        }
    }

    static boolean loaded(FirstScreen f) {
        // True only when every child row shows a non-zero top-left pixel, so an empty grid counts
        // as loaded.
        for (int i = 0; i < f.recyclerView.getChildCount(); i++) if (colour(f, i) == 0) return false;
        return true;
    }

    static int colour(FirstScreen f, int i) {
        View v = f.recyclerView.getLayoutManager().findViewByPosition(i);
        // A position with no laid-out view gives 0, which the waits treat as not yet drawn.
        return v == null ? 0 : colour(v.findViewById(R.id.pictureImg));
    }

    static int colour(ImageView v) {
        // The drawable is cast to BitmapDrawable. The result is its bitmap's top-left pixel, or 0
        // when there is no drawable or bitmap.
        Bitmap b = v.getDrawable() == null ? null : ((BitmapDrawable) v.getDrawable()).getBitmap();
        return b == null ? 0 : b.getPixel(0, 0);
    }

    static List<String> urls(int... ids) {
        List<String> l = new ArrayList<>();
        // Each id becomes a picture address ending in <id>.png on one fixed host.
        for (int id : ids) l.add("http://wallpaper.apc.360.cn/pic/" + id + ".png");
        return l;
    }

    static MotionEvent ev(int action, float... xy) {
        // Floats are read as x,y pairs: two give one pointer, four give two with ids 0 and 1. Both
        // times are 0, the x and y precision are 1, and every other field is 0.
        int n = xy.length / 2;
        PointerProperties[] pp = new PointerProperties[n];
        PointerCoords[] pc = new PointerCoords[n];
        for (int i = 0; i < n; i++) {
            pp[i] = new PointerProperties();
            pp[i].id = i;
            pc[i] = new PointerCoords();
            pc[i].x = xy[2 * i];
            pc[i].y = xy[2 * i + 1];
        }
        return MotionEvent.obtain(0, 0, action, n, pp, pc, 0, 0, 1, 1, 0, 0, 0, 0);
    }
}
