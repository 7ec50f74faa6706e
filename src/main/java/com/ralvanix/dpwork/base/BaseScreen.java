/*
 * Base fragment for pages. It inflates the layout named by the subclass's @DpLayout annotation,
 * binds the views with ButterKnife, can wrap the layout in an edge-swipe close layer, and then
 * calls initView. The navigation overloads build pages by reflection and attach BaseData under one
 * arguments key, which onCreate reads back, so the data survives page recreation. Language changes
 * and the float-window and toucher calls cast the host activity to DpWorkCore, so these pages must
 * be hosted by that activity.
 */
package com.ralvanix.dpwork.base;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.gyf.barlibrary.ImmersionBar;
import com.ralvanix.dpwork.DpWorkCore;
import com.ralvanix.dpwork.annotation.DpLayout;
import com.ralvanix.dpwork.data.BaseData;
import com.ralvanix.dpwork.dialog.DialogManger;
import com.ralvanix.dpwork.dialog.DpDialogScreen;
import com.ralvanix.dpwork.itface.PermissionListener;
import com.ralvanix.dpwork.itface.RunUi;
import com.ralvanix.dpwork.lang.MultiLanguageUtil;
import com.ralvanix.dpwork.util.InputManagerUtil;
import com.ralvanix.dpwork.util.NavigationBarUtil;
import com.tbruyelle.rxpermissions2.RxPermissions;

import butterknife.ButterKnife;
import me.yokeyword.fragmentation.SupportFragment;

/**
 * 页面基类：@DpLayout 绑定布局，ButterKnife 绑定控件，initView 初始化。
 * 打开的页面通过 arguments 拿到 BaseData（页面重建后仍在）。
 */
public abstract class BaseScreen extends SupportFragment implements IBaseScreen {

    /*页面打开或关闭动画*/
    public enum SCREEN {
        HORIZONTAL,// 从右侧滑入
        VERTICAL,// 从下方滑入
        NONE// 无动画
    }

    /**
     * Same key for the write in withData and the read in onCreate; renaming only one side silently
     * drops the data.
     */
    private static final String BASE_DATA = "BaseData";

    /**
     * Stays null when the page was opened without data; set once in onCreate.
     */
    protected BaseData baseData;//通讯数据
    /**
     * Holds only a dialog that was actually shown, and only the latest one, so disDia closes only
     * that dialog.
     */
    private DpDialogScreen diaScreen;//showDia 弹出的弹窗
    /**
     * Bound to the main looper so runUi can be called from any thread.
     */
    private final Handler uiHandler = new Handler(Looper.getMainLooper());

    /**
     * Called from onViewCreated after ButterKnife has bound the views, so bound fields are usable
     * here.
     */
    protected abstract void initView();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are absent when withData got null data, so baseData stays null.
        if (getArguments() != null) {
            baseData = (BaseData) getArguments().getSerializable(BASE_DATA);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Every subclass must carry @DpLayout; without it getAnnotation returns null and this line
        // throws. attachToRoot is false because the fragment manager adds the returned view
        // itself.
        View view = inflater.inflate(getClass().getAnnotation(DpLayout.class).value(), container, false);
        // Binds against the inflated content before any wrapping, so views resolve inside the page
        // layout.
        ButterKnife.bind(this, view);
        // isSwipe is false by default; subclasses override it to get the swipe layer.
        return isSwipe() ? swipeLayout(view) : view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }

    /*左边缘向右滑动超过四分之一宽度时关闭页面*/
    private View swipeLayout(View content) {
        // 24dp converted to pixels: at density 3 the edge zone is 72 px wide.
        float edge = 24 * getResources().getDisplayMetrics().density;
        FrameLayout layout = new FrameLayout(requireContext()) {
            // -1 means no edge gesture is in progress.
            private float downX = -1;

            @Override
            public boolean dispatchTouchEvent(MotionEvent ev) {
                // Children see every event first, so buttons keep working under the swipe layer.
                boolean handled = super.dispatchTouchEvent(ev);
                if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
                    // A gesture is tracked only when the touch starts inside the edge zone.
                    downX = ev.getX() < edge ? ev.getX() : -1;
                    // Claiming an edge DOWN keeps the following MOVE and UP events coming to this
                    // layout even when no child took the touch.
                    return handled || downX >= 0;
                }
                // On a layout 1080 px wide the threshold is 270 px: a touch down at x=10 and up at
                // x=300 travels 290 px and closes the page.
                if (ev.getActionMasked() == MotionEvent.ACTION_UP && downX >= 0 && ev.getX() - downX > getWidth() / 4f) {
                    downX = -1;
                    close();
                }
                // After the DOWN, the layout reports every event as handled.
                return true;
            }
        };
        layout.addView(content);
        return layout;
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        // 只给打开的页面进入、关闭的页面退出加动画
        boolean opening = transit != FragmentTransaction.TRANSIT_FRAGMENT_CLOSE;
        // Only the incoming page animates on open and only the outgoing page on close; in other
        // cases and for NONE, null keeps the default.
        if (enter != opening || screenOpenAnim() == SCREEN.NONE) {
            return null;
        }
        // Fractions of the page's own size: entering moves from 1 (off-screen) to 0 and leaving
        // moves from 0 to 1.
        float from = enter ? 1 : 0, to = enter ? 0 : 1;
        boolean horizontal = screenOpenAnim() == SCREEN.HORIZONTAL;
        // HORIZONTAL moves only along X, from the right edge; VERTICAL moves only along Y, from
        // the bottom.
        Animation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, horizontal ? from : 0, Animation.RELATIVE_TO_SELF, horizontal ? to : 0,
                Animation.RELATIVE_TO_SELF, horizontal ? 0 : from, Animation.RELATIVE_TO_SELF, horizontal ? 0 : to);
        animation.setDuration(300);
        return animation;
    }

    /**
     * Needs a public no-argument constructor. Reflection errors are rethrown with the class name,
     * and a class that does not implement IBaseScreen fails the cast.
     */
    private static IBaseScreen screen(Class fragment) {
        try {
            return (IBaseScreen) fragment.newInstance();
        } catch (IllegalAccessException | java.lang.InstantiationException e) {
            throw new IllegalArgumentException("无法创建页面 " + fragment.getName(), e);
        }
    }

    /**
     * With null data the arguments are left untouched. The cast requires the page to be a
     * SupportFragment.
     */
    private static IBaseScreen withData(IBaseScreen fragment, @Nullable BaseData data) {
        if (data != null) {
            Bundle args = new Bundle();
            args.putSerializable(BASE_DATA, data);
            ((SupportFragment) fragment).setArguments(args);
        }
        return fragment;
    }

    @Override
    public Activity getDpActivity() {
        return getActivity();
    }

    @Override
    public View createView(@LayoutRes int layoutResID) {
        // Inflated without a parent, so the XML root's layout params are not applied.
        return LayoutInflater.from(requireContext()).inflate(layoutResID, null);
    }

    @Override
    public FragmentManager fragmentManager() {
        // Child manager, so dialogs opened from this page are attached to it and go away with it.
        return getChildFragmentManager();
    }

    @Override
    public void openAndCloseTo(IBaseScreen fragment, Class<?> toClass, boolean includeTargetFragment) {
        openAndCloseTo(fragment, toClass, includeTargetFragment, null);
    }

    @Override
    public void openAndCloseTo(IBaseScreen fragment, Class<?> toClass, boolean includeTargetFragment, @Nullable BaseData data) {
        // Opens the page and pops the stack back to toClass; includeTargetFragment decides whether
        // toClass is popped too.
        startWithPopTo(withData(fragment, data), toClass, includeTargetFragment);
    }

    @Override
    public void openAndCloseTo(Class fragment, Class<?> toClass, boolean includeTargetFragment) {
        // The Class overloads create the page with screen() and route to the instance form.
        openAndCloseTo(screen(fragment), toClass, includeTargetFragment, null);
    }

    @Override
    public void openAndCloseTo(Class fragment, Class<?> toClass, boolean includeTargetFragment, @Nullable BaseData data) {
        openAndCloseTo(screen(fragment), toClass, includeTargetFragment, data);
    }

    @Override
    public void open(IBaseScreen fragment) {
        open(fragment, null);
    }

    @Override
    public void open(IBaseScreen fragment, @Nullable BaseData data) {
        // Pushes the new page on top of this one.
        start(withData(fragment, data));
    }

    @Override
    public void open(Class fragment) {
        open(screen(fragment), null);
    }

    @Override
    public void open(Class fragment, @Nullable BaseData data) {
        open(screen(fragment), data);
    }

    @Override
    public void openAndClose(IBaseScreen fragment) {
        openAndClose(fragment, null);
    }

    @Override
    public void openAndClose(IBaseScreen fragment, @Nullable BaseData data) {
        // Opens the new page and removes this one.
        startWithPop(withData(fragment, data));
    }

    @Override
    public void openAndClose(Class fragment) {
        openAndClose(screen(fragment), null);
    }

    @Override
    public void openAndClose(Class fragment, @Nullable BaseData data) {
        openAndClose(screen(fragment), data);
    }

    @Override
    public void doubleOpen(IBaseScreen fragment) {
        doubleOpen(fragment, null);
    }

    @Override
    public void doubleOpen(IBaseScreen fragment, @Nullable BaseData data) {
        // Opens the new page without hiding this one, so it stays drawn underneath.
        startDontHideSelf(withData(fragment, data));
    }

    @Override
    public void doubleOpen(Class fragment) {
        doubleOpen(screen(fragment), null);
    }

    @Override
    public void doubleOpen(Class fragment, @Nullable BaseData data) {
        doubleOpen(screen(fragment), data);
    }

    @Override
    public void close() {
        // Removes this page from the stack; the edge swipe and the default back handling both end
        // here.
        pop();
    }

    @Override
    public String lang(@StringRes int resId) {
        return getString(resId);
    }

    @Override
    public int color(@ColorRes int resId) {
        return ContextCompat.getColor(requireContext(), resId);
    }

    @Override
    public Bitmap bit(@DrawableRes int resId) {
        return BitmapFactory.decodeResource(getResources(), resId);
    }

    @Override
    public SCREEN screenOpenAnim() {
        // Default animation for every page; subclasses override this to change it.
        return SCREEN.HORIZONTAL;
    }

    @Override
    public int getLang() {
        return MultiLanguageUtil.getLanguageType();
    }

    @Override
    public void setLang(IBaseScreen iBaseScreen, int langID) {
        // Saves the language, then restarts the activity of the given screen, which must be a
        // DpWorkCore, so the new resources take effect.
        MultiLanguageUtil.setLanguageType(langID);
        ((DpWorkCore) iBaseScreen.getDpActivity()).reStartActivity();
    }

    @Override
    public boolean screenVertical() {
        // Any requested orientation other than landscape, including unspecified, counts as
        // vertical.
        return requireActivity().getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
    }

    @Override
    public void setScreenVertical(boolean vertical) {
        requireActivity().setRequestedOrientation(vertical
                ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    @Override
    public boolean isSwipe() {
        return false;
    }

    @Override
    public void showDia(String dialogMsg) {
        // Timestamp taken before open. If it is unchanged afterwards, the open was blocked and the
        // dialog was never shown.
        long openTime = DialogManger.dialogOpenTime;
        DpDialogScreen dialog = DpDialogScreen.create().setMsg(dialogMsg);
        dialog.open(fragmentManager());
        if (DialogManger.dialogOpenTime != openTime) {//被 300 毫秒拦截时保留已显示的弹窗
            diaScreen = dialog;
        }
    }

    @Override
    public void disDia() {
        // Null when showDia has never shown a dialog.
        if (diaScreen != null) {
            diaScreen.close();
        }
    }

    @Override
    public void initPermissions(@NonNull final PermissionListener listener, String... permissions) {
        // The request gives one boolean, true only when all the permissions are granted.
        new RxPermissions(requireActivity()).request(permissions).subscribe(granted -> {
            if (granted) {
                listener.onGranted();
            } else {
                listener.onDenied();
            }
        });
    }

    @Override
    public void runUi(RunUi run) {
        // Always posts, so the code runs later even when called on the main thread.
        uiHandler.post(run::run);
    }

    @Override
    public void setStatusBarBlackFont(boolean blackFont) {
        // Applies the dark or light status-bar text to the whole activity; 0.2f is passed as the
        // library's alpha argument.
        ImmersionBar.with(requireActivity()).statusBarDarkFont(blackFont, 0.2f).init();
    }

    @Override
    public boolean onBackPressedSupport() {
        // Always consumes the back press, so onBack alone decides what back does.
        onBack();
        return true;
    }

    @Override
    public void onBack() {
        // By default back closes the page; override this to intercept it.
        close();
    }

    @Override
    public void showScreen() {
        NavigationBarUtil.showNavigationBar(requireActivity().getWindow());
    }

    @Override
    public void hideScreen() {
        NavigationBarUtil.hideNavigationBar(requireActivity().getWindow());
        NavigationBarUtil.clearNotFocusable(requireActivity().getWindow());//页面窗口要保持可聚焦(键盘、返回键)
    }

    @Override
    public void showInput(View editView) {
        InputManagerUtil.showSoftInputFromWindow(requireActivity(), editView);
    }

    @Override
    public void hideInput() {
        InputManagerUtil.hiddenSoftInputFromWindow(requireActivity(), requireActivity().getWindow().getDecorView());
    }

    /**
     * Throws ClassCastException unless the host activity is a DpWorkCore; every float-window
     * method below goes through here.
     */
    private DpWorkCore core() {
        return (DpWorkCore) requireActivity();
    }

    @Override
    public void addFloatWindow(View view) {
        core().addFloatWindow(view);
    }

    @Override
    public void removeFloatWindow(View view) {
        core().removeFloatWindow(view);
    }

    @Override
    public void createToucher(View touchView) {
        core().createToucher(touchView);
    }

    @Override
    public void removeToucher(View touchView) {
        core().removeToucher(touchView);
    }

    @Override
    public int removeAllFloatWindow() {
        // Returns the count reported by the host activity.
        return core().removeAllFloatWindow();
    }
}
