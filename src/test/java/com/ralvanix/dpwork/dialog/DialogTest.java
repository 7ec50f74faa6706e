/*
 * Checks the dialog layer under Robolectric: how DialogScreen prepares, opens, reads its
 * annotations and closes, the stock Dp dialogs built through their create() builders, and
 * DialogManger's guard and stack. Each open goes through open(), which first zeroes
 * DialogManger.dialogOpenTime, because an accepted open or close refuses others for 300 ms.
 * closes() zeroes it too, checks that the dialog still shows right after the action, then advances
 * the looper 700 ms and expects the dialog to be removed. Listener results go into the shared log,
 * and each test asserts the order of its entries.
 */
package com.ralvanix.dpwork.dialog;

import static android.os.Looper.getMainLooper;
import static android.view.MotionEvent.*;
import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Rect;
import android.view.*;
import android.view.inputmethod.InputMethodManager;
import android.widget.*;

import androidx.fragment.app.FragmentManager;

import com.ralvanix.dpwork.R;
import com.ralvanix.dpwork.annotation.*;
import com.ralvanix.dpwork.data.BaseData;
import com.ralvanix.dpwork.mvp.IMvp;
import com.ralvanix.dpwork.util.*;
import com.telvotor.kotlindpwork.AppRun;
import com.telvotor.kotlindpwork.view.FirstScreen;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.*;

import java.time.Duration;
import java.util.*;

@RunWith(RobolectricTestRunner.class)
public class DialogTest {
    /**
     * Presenter that keeps the view passed to line, so presenter() can check that the dialog
     * linked itself.
     */
    public static class P implements IMvp.MvpPresenter {
        IMvp.MvpView lined;
        public void line(IMvp.MvpView v) { lined = v; }
    }

    /**
     * Plain dialog with an empty initView. onBack only counts presses and never closes, so back(b)
     * leaves the dialog open.
     */
    @DpLayout(R.layout.dp_dialog_fragment)
    public static class D extends DialogScreen {
        @DpIPresenter(P.class) public P p;
        int back;
        protected void initView() { }
        public void onBack() { back++; }
    }

    /**
     * Same as D but with the edit layout plus the blur and sliding annotations. dialogScreen()
     * checks these through the blur background and the downward move on close.
     */
    @DpLayout(R.layout.dp_edit_dialog_fragment) @DpBlur @DpSlidingAnim
    public static class B extends D { }

    private FragmentManager fm;
    private Context ctx;
    private ShadowInputMethodManager kb;
    private final List<Object> log = new ArrayList<>();

    @Before
    public void start() throws Exception {
        FirstScreen first = AppRun.first();
        fm = first.fragmentManager();
        ctx = first.requireContext();
        kb = shadowOf((InputMethodManager) ctx.getSystemService(Context.INPUT_METHOD_SERVICE));
    }

    private <T extends DialogScreen> T open(T d) {
        DialogManger.dialogOpenTime = 0;
        d.open(fm);
        AppRun.idle();
        return d;
    }

    private static void idle700() {
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(700));
    }

    // DOWN, UP inside or outside v
    private static void tap(View v, boolean in) {
        // With in, the UP lands at (1,1), where the DOWN was. Otherwise it lands at (-9,-9),
        // outside the view's bounds.
        float p = in ? 1 : -9;
        v.dispatchTouchEvent(obtain(0, 0, ACTION_DOWN, 1, 1, 0));
        v.dispatchTouchEvent(obtain(0, 0, ACTION_UP, p, p, 0));
    }

    // the action closes d
    private static void closes(DialogScreen d, Runnable action) {
        DialogManger.dialogOpenTime = 0;
        action.run();
        assertTrue(d.getDialog().isShowing());
        idle700();
        assertFalse(d.isAdded());
    }

    // a finger near the top edge of the dialog's window
    private static void tapTop(DialogScreen d) {
        tap(d.getDialog().getWindow().getDecorView(), true);
    }

    // one press: DOWN, UP
    private static void back(DialogScreen d) {
        d.getDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        d.getDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    // 1 per row whose okImg shows
    private static String marks(ViewGroup g) {
        // One digit per row: 1 when okImg is shown. For example, "110" means the first two rows
        // are marked.
        String s = "";
        for (int i = 0; i < g.getChildCount(); i++) s += g.getChildAt(i).findViewById(R.id.okImg).isShown() ? 1 : 0;
        return s;
    }

    private static int icon(ViewGroup g, int i) {
        // Resource id the row's okImg drawable was created from, read through its Robolectric
        // shadow.
        return shadowOf(((ImageView) g.getChildAt(i).findViewById(R.id.okImg)).getDrawable()).getCreatedFromResId();
    }

    // @DpIPresenter field gets a presenter linked with the dialog
    @Test
    public void presenter() {
        D d = open(new D());
        assertSame(d, d.p.lined);
    }

    // prepare, open, annotations, back, runUi, opes, close(stop)
    @Test
    public void dialogScreen() {
        BaseData data = new BaseData() { };
        // prepare creates the class given and hands the data to it.
        assertSame(data, DialogScreen.prepare(D.class, data).baseData);
        DialogScreen empty = DialogScreen.prepare(DialogScreen.class, data);
        // For the bare DialogScreen, the data is not kept and the layout id is 0, with or without
        // data.
        assertNull(empty.baseData);
        assertEquals(0, empty.dpLayoutId + DialogScreen.prepare(DialogScreen.class).dpLayoutId);

        B b = open(new B());
        assertTrue(b.getDialog().isShowing());
        // The theme is NobackDialog, and superView holds the edit layout's editText because B's
        // DpLayout names that layout.
        assertEquals(R.style.NobackDialog, b.getTheme());
        assertNotNull(b.superView.findViewById(R.id.editText));
        assertNotNull(b.backBlurBg.getDrawable());
        // One press (DOWN, then UP) reaches onBack exactly once.
        back(b);
        assertEquals(1, b.back);
        // runUi blocks queued from the main thread run in call order once the looper idles.
        b.runUi(() -> log.add("ui"));
        b.runUi(() -> log.add("ui2"));
        AppRun.idle();
        assertEquals(asList("ui", "ui2"), log);

        D d = open((D) DialogScreen.prepare(D.class));
        // Without DpBlur, D's blur background has no drawable.
        assertNull(d.backBlurBg.getDrawable());
        B b2 = new B();
        DialogManger.dialogOpenTime = 0;
        // opes from b2 is expected to close d and open b2. Right after the call b2 is not yet
        // added. After 700 ms, d is gone and scaled to 0.9, and b2 shows with a blurred
        // background.
        b2.opes(d, fm);
        assertFalse(b2.isAdded());
        idle700();
        assertFalse(d.isAdded());
        assertEquals(0.9f, d.baseView.getScaleX(), 0.01);
        assertTrue(b2.getDialog().isShowing());
        assertNotNull(b2.backBlurBg.getDrawable());
        // close(Runnable) runs the stop block as part of closing, and the sliding close leaves the
        // base view moved down.
        closes(b2, () -> b2.close(() -> log.add("stop")));
        assertEquals(asList("ui", "ui2", "stop"), log);
        assertTrue(b2.baseView.getTranslationY() > 0);
    }

    // DpDialogScreen texts, each addButton form, outside tap
    @Test
    public void dpDialog() {
        DpDialogScreen.ButtonListener l = new DpDialogScreen.ButtonListener() {
            public void down(DialogScreen d) { log.add("down"); }
            public void up(DialogScreen d) { log.add(d); }
        };
        DpDialogScreen d = open(DpDialogScreen.create().setTitle("T").setMsg("M")
                .addButton(ctx, "a", x -> log.add(x))
                .addButton(ctx, "b", R.color.topBlue, x -> log.add(x))
                .addButton(ctx, "c", l)
                .addButton(ctx, "d", R.color.topBlue, l));
        assertEquals("TM", d.titleText.getText() + "" + d.msgText.getText());
        for (int i = 0; i < 4; i++) {
            TextView b = d.bottomLin.getChildAt(i).findViewById(R.id.okButton);
            assertEquals("abcd".charAt(i) + "", b.getText().toString());
            // Buttons b and d, the odd indexes, were given topBlue. a and c keep the default
            // colour.
            assertEquals(i % 2 == 1 ? 0xFF1A237E : 0xFF1E88E5, b.getCurrentTextColor());
            // Each button gets an outside tap first, then an inside one.
            tap(b, false);
            tap(b, true);
        }
        // a and b log the dialog once each, from the inside tap. c and d log "down" on both taps
        // but call up only for the inside one, so an UP outside the button counts as no click.
        assertEquals(asList(d, d, "down", "down", d, "down", "down", d), log);
        DpDialogScreen e = open(DpDialogScreen.create());
        // With no title set, both the title text and its line are hidden.
        assertFalse(e.titleText.isShown() || e.titleLine.isShown());
        closes(e, () -> tapTop(e));
    }

    // DpEditTextDialogScreen styles, text to buttons, keyboard
    @Test
    public void editDialog() {
        DpEditTextDialogScreen d = open(DpEditTextDialogScreen.create().setTitle("T").setTitleStyle(R.color.topBlue, 30)
                .setContent("c").setContentStyle(R.color.btnBlue, 12).setHint("h").setHintStyle(R.color.lineGrey)
                .addButton(ctx, "a", (x, s) -> log.add(s))
                .addButton(ctx, "b", new DpEditTextDialogScreen.ButtonListener() {
                    public void down(DialogScreen x, String s) { log.add("down" + s); }
                    public void up(DialogScreen x, String s) { log.add(s); }
                }));
        // The sizes passed to the style setters are in sp, so the expected pixel size is the value
        // times scaledDensity; 30 becomes 30 * sp.
        float sp = ctx.getResources().getDisplayMetrics().scaledDensity;
        EditText t = d.editText;
        assertEquals(asList("T", 0xFF1A237E, 30 * sp, "c", 0xFF1E88E5, 12 * sp, "h", 0xFFDDDDDD),
                asList(d.titleText.getText().toString(), d.titleText.getCurrentTextColor(), d.titleText.getTextSize(),
                        t.getText().toString(), t.getCurrentTextColor(), t.getTextSize(), t.getHint().toString(), t.getCurrentHintTextColor()));
        // Opening the edit dialog brings up the soft keyboard.
        assertTrue(kb.isSoftInputVisible());
        t.setText("kw");
        // Button a hands its listener the typed "kw" and hides the keyboard. Button b then logs
        // "downkw" on press and "kw" on release.
        tap(d.bottomLin.getChildAt(0), true);
        assertFalse(kb.isSoftInputVisible());
        tap(d.bottomLin.getChildAt(1), true);
        assertEquals(asList("kw", "downkw", "kw"), log);

        Rect r = new Rect();
        d.outTouch.getWindowVisibleDisplayFrame(r);
        // A first layout pass sets the baseline translation of bottomViewLin.
        d.outTouch.getViewTreeObserver().dispatchOnGlobalLayout();
        float y = d.bottomViewLin.getTranslationY();
        // The display is made 300 pixels shorter than the visible frame's bottom, and the next
        // layout pass must lift bottomViewLin by the same 300.
        shadowOf(ShadowDisplay.getDefaultDisplay()).setHeight(r.bottom - 300);
        d.outTouch.getViewTreeObserver().dispatchOnGlobalLayout();
        assertEquals(y - 300, d.bottomViewLin.getTranslationY(), 0.1);

        // The keyboard is forced up again, so the back close can be seen to hide it.
        InputManagerUtil.showSoftInputFromWindow(d.getActivity(), t);
        closes(d, () -> back(d));
        assertFalse(kb.isSoftInputVisible());
        DpEditTextDialogScreen e = open(DpEditTextDialogScreen.create());
        assertTrue(kb.isSoftInputVisible());
        // A click on outTouch also closes the dialog and hides the keyboard it brought up.
        closes(e, e.outTouch::performClick);
        assertFalse(kb.isSoftInputVisible());
    }

    // DpSingleListDialogScreen rows, listeners, msgText, outside tap
    @Test
    public void singleList() {
        DpSingleListDialogScreen d = open(DpSingleListDialogScreen.create().setTitle("T")
                .addButton(ctx, 0, "a", x -> log.add(x))
                .addButton(ctx, R.mipmap.ic_have_select, "b", R.color.topBlue, new DpSingleListDialogScreen.ButtonListener() {
                    public void down(DialogScreen x) { log.add("down"); }
                    public void up(DialogScreen x) { log.add(x); }
                }));
        // Row a was given icon 0 and shows no mark. Row b shows ic_have_select.
        assertEquals("01", marks(d.bottomLin));
        assertEquals(R.mipmap.ic_have_select, icon(d.bottomLin, 1));
        assertEquals(0xFF1A237E, ((TextView) d.bottomLin.getChildAt(1).findViewById(R.id.okButton)).getCurrentTextColor());
        tap(d.bottomLin.getChildAt(0), true);
        tap(d.bottomLin.getChildAt(1), true);
        // Row a's single-method listener logs the dialog. Row b logs "down" on press, then the
        // dialog.
        assertEquals(asList(d, "down", d), log);
        // Tapping msgText closes the single-list dialog.
        closes(d, () -> tap(d.msgText, true));
        DpSingleListDialogScreen e = open(DpSingleListDialogScreen.create());
        closes(e, () -> tapTop(e));
    }

    // rows as given, toggled, setResId for later rows
    @Test
    public void multiList() {
        DpMultiSelectListDialogScreen d = open(DpMultiSelectListDialogScreen.create().addButton(ctx, "a", true)
                .addButton(ctx, "b", R.color.topBlue, true).setResId(android.R.drawable.star_on).addButton(ctx, "c", false)
                .setButtonClickListener((x, l) -> log.add(l)));
        // In the multi-select dialog, a tap on msgText reports the selected indexes, here [0, 1],
        // and leaves the dialog open.
        tap(d.msgText, true);
        // Rows start as given: a and b marked, c not. setResId changes the icon only for rows
        // added after it, so b keeps ic_have_select and c gets star_on.
        assertEquals("110", marks(d.bottomLin));
        assertEquals(R.mipmap.ic_have_select, icon(d.bottomLin, 1));
        assertEquals(android.R.drawable.star_on, icon(d.bottomLin, 2));
        // Tapping b unmarks it and tapping c marks it, which gives "101" and a report of [0, 2].
        tap(d.bottomLin.getChildAt(1), true);
        tap(d.bottomLin.getChildAt(2), true);
        assertEquals("101", marks(d.bottomLin));
        tap(d.msgText, true);
        assertEquals(asList(asList(0, 1), asList(0, 2)), log);
        closes(d, () -> tapTop(d));
    }

    /**
     * Opens a time dialog set to h:m:s whose listener logs the three picked values as one list.
     */
    private DpTimeSelectDialogScreen time(int h, int m, int s) {
        return open(DpTimeSelectDialogScreen.create().setDefault(h, m, s)
                .setButtonClickListener((x, a, b, c) -> log.add(asList(a, b, c))));
    }

    // rows > 0: finger up, next item
    private static void drag(View w, int rows) {
        // Converts rows to pixels at 40.5 dp per row; at density 1, one row is a 40.5-pixel move.
        // Every drag starts at x = 5, y = 500.
        float dy = rows * 40.5f * w.getResources().getDisplayMetrics().density;
        w.dispatchTouchEvent(obtain(0, 0, ACTION_DOWN, 5, 500, 0));
        w.dispatchTouchEvent(obtain(0, 0, ACTION_MOVE, 5, 500 - dy, 0));
        w.dispatchTouchEvent(obtain(0, 0, ACTION_UP, 5, 500 - dy, 0));
    }

    // setDefault, drags wrap, downTouch, noTouch, outside tap
    @Test
    public void timeDialog() {
        DpTimeSelectDialogScreen d = time(23, 0, 59);
        // The first confirm reports the defaults, 23, 0 and 59.
        tap(d.downTouch, true);
        // Each wheel wraps: hour 23 forward gives 0, minute 0 back gives 59, and second 59 forward
        // gives 0. The second confirm therefore reports [0, 59, 0].
        drag(d.wheelView1, 1);
        drag(d.wheelView2, -1);
        drag(d.wheelView3, 1);
        tap(d.downTouch, true);
        assertEquals(asList(asList(23, 0, 59), asList(0, 59, 0)), log);
        // Closing through noTouch or outTouch adds nothing to the log, as the final size of 2
        // shows.
        closes(d, () -> tap(d.noTouch, true));
        DpTimeSelectDialogScreen e = time(0, 0, 0);
        closes(e, e.outTouch::performClick);
        assertEquals(2, log.size());
    }

    // rule: an accepted open/close refuses others for 300 ms
    @Test
    public void guard() {
        D d = new D(), d2 = new D();
        DialogManger.dialogOpenTime = 0;
        d.open(fm);
        // d2, opened straight after d, is refused because d's accepted open started the 300 ms
        // window.
        d2.open(fm);
        AppRun.idle();
        assertTrue(d.getDialog().isShowing());
        assertFalse(d2.isAdded());
        // With the last accepted action set 100 ms back, close still falls inside the window, so d
        // stays.
        DialogManger.dialogOpenTime = System.currentTimeMillis() - 100;
        d.close();
        idle700();
        assertTrue(d.isAdded());
        // 301 ms back lets the close through. The d2.open right after it lands in the new window
        // and is refused, so neither dialog stays added.
        DialogManger.dialogOpenTime = System.currentTimeMillis() - 301;
        d.close();
        d2.open(fm);
        idle700();
        assertFalse(d.isAdded() || d2.isAdded());
    }

    // rule: the stack; an unregistered dialog only logs
    @Test
    public void stack() {
        D d = open(new D());
        // isTopDialogScreen is true with one dialog open and false with two. getLastDialogScreen
        // then returns d, not the newer d2.
        assertTrue(DialogManger.isTopDialogScreen());
        D d2 = open(new D());
        assertFalse(DialogManger.isTopDialogScreen());
        assertSame(d, DialogManger.getLastDialogScreen());
        closes(d2, d2::close);
        assertTrue(DialogManger.isTopDialogScreen());
        // cancellation on the already closed d2 neither runs the stop block nor touches d. It
        // writes a line to Lag, and the assertion matches the last line against a fixed string.
        DialogManger.cancellation(d2, () -> log.add("stop"));
        idle700();
        assertTrue(log.isEmpty());
        assertTrue(d.getDialog().isShowing());
        assertTrue(Lag.lines().get(Lag.lines().size() - 1).contains("弹窗不存在"));
    }
}
