/*
 * Base for full-screen dialog fragments whose presenter, layout, blur and sliding entry are picked
 * by annotations on the subclass. onAttach reads those annotations into mvpPresenter, dpLayoutId,
 * isBlur and isSlidingAnim. onCreateView nests the subclass layout in a shared base layout, calls
 * initView, registers with DialogManger and may set a blurred screenshot behind the content.
 * onViewCreated plays the entry animation and onStart sizes and styles the window. open, close and
 * opes share DialogManger.dialogOpenTime as a 300 ms guard against rapid repeated requests.
 */
package com.ralvanix.dpwork.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.ColorRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.ralvanix.dpwork.R;
import com.ralvanix.dpwork.annotation.DpBlur;
import com.ralvanix.dpwork.annotation.DpIPresenter;
import com.ralvanix.dpwork.annotation.DpLayout;
import com.ralvanix.dpwork.annotation.DpSlidingAnim;
import com.ralvanix.dpwork.data.BaseData;
import com.ralvanix.dpwork.dialog.dialogInterface.IDialogScreen;
import com.ralvanix.dpwork.event.NullEvent;
import com.ralvanix.dpwork.itface.RunUi;
import com.ralvanix.dpwork.mvp.IMvp.MvpPresenter;
import com.ralvanix.dpwork.mvp.IMvp.MvpView;
import com.ralvanix.dpwork.util.BitmapUtil;
import com.ralvanix.dpwork.util.CountDownTimeTextUtil;
import com.ralvanix.dpwork.util.DisplayUtil;
import com.ralvanix.dpwork.util.Lag;
import com.ralvanix.dpwork.util.NavigationBarUtil;
import com.github.florent37.viewanimator.AnimationListener;
import com.github.florent37.viewanimator.ViewAnimator;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;

/**
 * Subclasses implement initView and set their content through a DpLayout annotation, because
 * onCreateView inflates dpLayoutId, which otherwise keeps its default of 0.
 */
public abstract class DialogScreen extends DialogFragment implements IDialogScreen, MvpView {

    protected MvpPresenter mvpPresenter;//当前表示层
    /**
     * Handed to the presenter through line in bindPresenter, so the presenter talks back to this
     * fragment.
     */
    protected MvpView mvpView = this;//持有模型
    /**
     * Only bindBlur sets this to true; it is read through blurAnim.
     */
    protected boolean isBlur = false;//是否模糊背景
    /**
     * Only bindSlidingAnim sets this to true; it is read through slidingAnim, which picks the
     * slide or the scale animation and the window sizing branch.
     */
    protected boolean isSlidingAnim = false;//是否滑动动画

    /**
     * These four views are looked up in onCreateView and stay null before it runs.
     */
    protected ImageView backBlurBg;//模糊背景
    protected LinearLayout baseView;//主内容
    protected View superView;//大层
    protected View windowBefore;//最底层

    @LayoutRes
    protected int dpLayoutId;//布局id
    /**
     * Filled only by the two-argument prepare, before any lifecycle call, so initView can already
     * read it; otherwise null.
     */
    protected BaseData baseData;//通讯数据
    /**
     * Holds only the windowBefore fade, so showAnimView and hideAnimView can cancel a fade that is
     * still running before they start their own.
     */
    private ViewAnimator viewAnimator;//动画

    /**
     * 准备对象
     * @param c Class
     * @return 内容
     */
    public static DialogScreen prepare(Class c) {
        // Reflection needs a public no-argument constructor; if it fails, an empty anonymous
        // subclass is returned so the caller still gets a dialog.
        try {
            return (DialogScreen) c.newInstance();
        } catch (IllegalAccessException | java.lang.InstantiationException e) {
            e.printStackTrace();
            Lag.e("打开窗口出现异常，转换打开无数据窗口");
            // The fallback carries no annotations, so onAttach leaves every binding at its
            // default.
            return new DialogScreen() {
                @Override
                protected void initView() {

                }
            };
        }
    }

    /**
     * 准备对象
     * @param c Class
     * @param baseData 传递的数据
     * @return 内容
     */
    public static DialogScreen prepare(Class c,@Nullable BaseData baseData) {
        try {
            DialogScreen dialogScreen = ((DialogScreen) c.newInstance());
            dialogScreen.baseData = baseData;
            return dialogScreen;
        } catch (IllegalAccessException | java.lang.InstantiationException e) {
            e.printStackTrace();
            Lag.e("打开窗口出现异常，转换打开无数据窗口");
            return new DialogScreen() {
                @Override
                protected void initView() {

                }
            };
        }
    }

    /**
     * Set in onAttach; used as the source of screenshots for the blurred background.
     */
    private Activity activityContext;
    public Activity getActivityContext(){
        return activityContext;
    }

    @Override
    public void onAttach(@NotNull Context context) {
        super.onAttach(context);
        // The cast requires the host context to be an Activity.
        activityContext = (Activity) context;

        // These bindings must finish before onCreateView, which reads dpLayoutId and blurAnim.
        bindPresenter(this);//表示层绑定
        bindLayout(this);//获取布局id
        bindSlidingAnim(this);//动画选择绑定
        bindBlur(this);//是否模糊背景
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after the dialog and its window exist, and gives the window the sliding enter and
        // exit style.
        Objects.requireNonNull(Objects.requireNonNull(getDialog()).getWindow()).getAttributes().windowAnimations = R.style.FragmentDialogSlidingAnimation;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // screenSize[1] is the slide distance: baseView starts one full screen height lower and
        // moves to 0.
        int[] screenSize = DisplayUtil.getScreenSize(Objects.requireNonNull(getContext()));

        // The blurred background fades in over the same 300 ms as the content.
        if (blurAnim()) {
            ViewAnimator.animate(backBlurBg)
                    .alpha(0, 1)
                    .interpolator(new AccelerateDecelerateInterpolator())
                    .duration(300)
                    .start()
            ;
        }

        if (slidingAnim()) {
            ViewAnimator.animate(baseView)
                    .alpha(0, 1)
                    .translationY(screenSize[1], 0)
                    .interpolator(new AccelerateDecelerateInterpolator())
                    .duration(300)
                    .start()
            ;
        } else {
            // Without sliding, the content fades in while it grows from 95% to full size.
            ViewAnimator.animate(baseView)
                    .alpha(0, 1)
                    .scale(0.95f, 1)
                    .interpolator(new AccelerateDecelerateInterpolator())
                    .duration(300)
                    .start()
            ;
        }
    }

    /**
     * 表示层绑定【注意：Presenter 变量必须用 DpIPresenter 注解】
     * @param obj
     */
    public void bindPresenter(Object obj) {
        // getFields lists only public fields, inherited ones included, so the presenter field must
        // be public to be found. Each annotated field gets its own new presenter, and mvpPresenter
        // keeps the last one.
        for (Field f : obj.getClass().getFields()) {
            DpIPresenter bindPresenter = f.getAnnotation(DpIPresenter.class);
            if (bindPresenter == null) continue;
            try {
                f.setAccessible(true);
                // The annotation value names the presenter class, which is built with its
                // no-argument constructor and linked to the view before it is stored in the field.
                mvpPresenter = (MvpPresenter) bindPresenter.value().newInstance();
                mvpPresenter.line(mvpView);//连接层，表示层和模型层建立联系
                f.set(this,mvpPresenter);
            } catch (IllegalAccessException | Fragment.InstantiationException | java.lang.InstantiationException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 绑定布局
     * @param obj
     */
    public void bindLayout(Object obj) {
        // getDeclaredAnnotations ignores annotations inherited from a parent class, so a subclass
        // of a subclass must repeat DpLayout.
        for(Annotation anno : obj.getClass().getDeclaredAnnotations()){
            if(anno instanceof DpLayout){
                DpLayout dpLayout = (DpLayout) anno;
                dpLayoutId = dpLayout.value();
            }
        }
    }

    /**
     * 绑定模糊
     * @param obj
     */
    public void bindBlur(Object obj) {
        // The flag is only ever set to true, never reset.
        for(Annotation anno : obj.getClass().getDeclaredAnnotations()){
            if(anno instanceof DpBlur){
                isBlur = true;
            }
        }
    }

    /**
     * 绑定动画
     * @param obj 绑定
     */
    public void bindSlidingAnim(Object obj) {
        for(Annotation anno : obj.getClass().getDeclaredAnnotations()){
            if(anno instanceof DpSlidingAnim){
                isSlidingAnim = true;
            }
        }
    }

    /**
     * 设置状态栏或者导航栏适配
     */
    private void setTranslucentStatus() {
        //判断当前系统是否大于5.0
        if (Build.VERSION.SDK_INT >=  Build.VERSION_CODES.LOLLIPOP) {
            // On API 21 and later the content is drawn under a transparent status bar. Older
            // versions fall back to the translucent flag.
            Window window = Objects.requireNonNull(getDialog()).getWindow();//获取Dialog所在的Window
            Objects.requireNonNull(window).getDecorView().setSystemUiVisibility(//拓展布局到全屏
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);//Android API 21 以后需要设置该 Flag 才能清除半透明状态栏
            window.setStatusBarColor(Color.TRANSPARENT);//设置使状态栏透明
        } else {
            Objects.requireNonNull(Objects.requireNonNull(getDialog()).getWindow()).addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);//设置状态栏模式为透明模式
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered here and unregistered in onStop, so events reach the dialog only while it is
        // started.
        EventBus.getDefault().register(this);

        //判定沉浸式状态栏
        //1.获得屏幕尺寸和获取导航栏高度
        DisplayMetrics dm = new DisplayMetrics();
        // dm comes from the default display's getMetrics. The gap between it and DisplayUtil's
        // height is treated as the navigation bar.
        Objects.requireNonNull(getActivity()).getWindowManager().getDefaultDisplay().getMetrics(dm);

        //2.获取窗口属性
        WindowManager.LayoutParams lp = Objects.requireNonNull(Objects.requireNonNull(getDialog()).getWindow()).getAttributes();//绑定窗口属性

        int[] screenSize = DisplayUtil.getScreenSize(Objects.requireNonNull(getContext()));
        // Example: a DisplayUtil height of 2400 and a dm height of 2280 give barHeight 120, so in
        // portrait the window becomes 2280 high. When barHeight is 0, every branch below gives the
        // full screen size.
        int barHeight = screenSize[1]-dm.heightPixels;

        // In portrait the window is pinned to the top and loses barHeight from its height. In
        // landscape it is pinned to the start and loses barHeight from its width.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {//竖屏
            lp.gravity = Gravity.TOP;
            Objects.requireNonNull(getDialog().getWindow()).setAttributes(lp);
            //这样，相当于重新在一个开辟一个展示区域
            if(slidingAnim()){//启动了动画
                Lag.i("高度："+(screenSize[1]-barHeight));
                getDialog().getWindow().setLayout(screenSize[0], screenSize[1]-barHeight);
            }else {
                if(barHeight > 0){//减去导航栏试试
                    Lag.i("高度存在导航栏："+(screenSize[1]-barHeight));
                    getDialog().getWindow().setLayout(screenSize[0], screenSize[1]-barHeight);
                }else{
                    Lag.i("高度不存在导航栏："+screenSize[1]);
                    getDialog().getWindow().setLayout(screenSize[0], screenSize[1]);
                }
            }

        } else {//横屏
            // Only the landscape branch hides the navigation bar and clears the not-focusable flag
            // through NavigationBarUtil.
            lp.gravity = Gravity.START;
            Objects.requireNonNull(getDialog().getWindow()).setAttributes(lp);
            if(slidingAnim()){//启动了动画
                Lag.i("宽度："+(screenSize[0]-barHeight));
                getDialog().getWindow().setLayout(screenSize[0]-barHeight, screenSize[1]);
            }else {
                if(barHeight > 0){//减去导航栏试试
                    Lag.i("宽度存在导航栏："+(screenSize[0]-barHeight));
                    getDialog().getWindow().setLayout(screenSize[0]-barHeight, screenSize[1]);
                }else{
                    Lag.i("宽度不存在导航栏："+(screenSize[0]));
                    getDialog().getWindow().setLayout(screenSize[0], screenSize[1]);
                }
            }

            //隐藏导航栏
            NavigationBarUtil.hideNavigationBar(getDialog().getWindow());
            NavigationBarUtil.clearNotFocusable(getDialog().getWindow());
        }

        /**
         * 背景透明（解决背景样式问题）
         */
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        /**
         * 销毁监听
         */
        getDialog().setOnDismissListener(dialog -> onDelListener());


        // Since the dialog is not cancelable, the back key never closes it on its own; back is
        // routed to onBack through the key listener.
        getDialog().setCancelable(false);//是否触发点击空白处取消
        getDialog().setOnKeyListener((DialogInterface dialog, int keyCode, KeyEvent event) -> {
            if (keyCode == KeyEvent.KEYCODE_BACK) {//允许使用的返回键的类型有哪些
                if (event.getAction() == KeyEvent.ACTION_UP) {//按下与抬起各触发一次，只在抬起时处理
                    onBack();
                    onDelListener();
                }
                // Consuming both the down and the up events of back keeps the dialog's default
                // back handling from running at all.
                return true;
            }else {
                return false; //默认返回 false
            }
        });
        /**
         * 状态栏美化
         */
        setTranslucentStatus();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Pairs with the register call in onStart.
        EventBus.getDefault().unregister(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        /**------------------------------------------------------------
         * 基础层
         ------------------------------------------------------------*/
        superView = inflater.inflate(R.layout.base_dialog_fragment,container);
        //首先实例化视图
        backBlurBg = superView.findViewById(R.id.backBlurBg);
        baseView = superView.findViewById(R.id.contentView);
        windowBefore = superView.findViewById(R.id.windowBefore);

        // The subclass layout is inflated without a parent, so attributes on its root's layout
        // params are dropped and LinearLayout defaults apply.
        baseView.addView(inflater.inflate(dpLayoutId,null));

        // initView runs after the content view is attached, so subclasses can find their views in
        // baseView.
        initView();

        DialogManger.registered(this);
        Log.i("注册",""+this);

        // With blur on, a screenshot is shrunk by BitmapUtil.small, blurred and shown behind the
        // content. Which window is captured depends on DialogManger.isTopDialogScreen: the
        // activity, or the window of DialogManger.getLastDialogScreen().
        if (blurAnim()) {
            //是否开启模糊情况
            if(DialogManger.isTopDialogScreen()){
                //这种情况下，不管是否启动滑动的动画，全屏捕捉和局部捕捉，没有区别
                Bitmap bitmapBlur = BitmapUtil.blurBitmap(BitmapUtil.small(BitmapUtil.getScreenShotBmp(getActivityContext())), getActivityContext());
                backBlurBg.setImageBitmap(bitmapBlur);
            }else {//这种情况加模糊背景
                Bitmap bitmapBlur = BitmapUtil.blurBitmap(BitmapUtil.small(BitmapUtil.getScreenShotBmp(Objects.requireNonNull(Objects.requireNonNull(DialogManger.getLastDialogScreen().getDialog()).getWindow()) ,getActivityContext())), getActivityContext());
                backBlurBg.setImageBitmap(bitmapBlur);
            }
        }
        return superView;
    }

    protected abstract void initView();

    /**
     * //是否显示最底层的界面
     */
    private boolean isShowAnimView = false;
    /**
     * The guard flag is set in the onStart callback rather than here. A fade already in progress
     * is cancelled first, so only one fade of windowBefore runs at a time.
     */
    public void showAnimView(){
        if(isShowAnimView){
            return;
        }
        if(viewAnimator != null){
            viewAnimator.cancel();
            viewAnimator = null;
        }
        // Resetting a fully opaque layer to 0 makes the fade-in visible from transparent.
        if(windowBefore.getAlpha() == 1){
            windowBefore.setAlpha(0f);
        }
        viewAnimator = ViewAnimator
                .animate(windowBefore)
                .alpha( 1f)
                .duration(500)
                .interpolator(new AccelerateDecelerateInterpolator())
                .onStart(()->{
                    windowBefore.setAlpha(0f);
                    windowBefore.setVisibility(View.VISIBLE);
                    isShowAnimView = true;
                })
                .start();
    }

    /**
     * Does nothing unless the layer is shown. The content and blur exits take 300 ms and the
     * windowBefore fade takes 500 ms, so stop runs after all three have ended.
     */
    public void hideAnimView(AnimationListener.Stop stop){
        if(!isShowAnimView){
            return;
        }
        if(viewAnimator != null){
            viewAnimator.cancel();
            viewAnimator = null;
        }
        if(windowBefore.getAlpha() == 0){
            windowBefore.setAlpha(1f);
        }

        /**
         * 下方动画三者同时进行
         */
        int[] screenSize = DisplayUtil.getScreenSize(Objects.requireNonNull(getContext()));
        if (blurAnim()) {
            ViewAnimator.animate(backBlurBg)
                    .alpha(1, 0)
                    .interpolator(new AccelerateDecelerateInterpolator())
                    .duration(300)
                    .start()
            ;
        }

        if (slidingAnim()) {
            // Mirrors the entry: the content slides down one screen height while fading out.
            ViewAnimator.animate(baseView)
                    .alpha(1, 0)
                    .translationY(0,screenSize[1])
                    .interpolator(new AccelerateDecelerateInterpolator())
                    .duration(300)
                    .start()
            ;
        } else {
            // Mirrors the scale entry, shrinking to 90% while fading.
            ViewAnimator.animate(baseView)
                    .alpha(1, 0)
                    .scale(1,0.9f)
                    .interpolator(new AccelerateDecelerateInterpolator())
                    .duration(300)
                    .start()
            ;
        }

        /**
         * 滞后底下渐渐消失
         */
        viewAnimator = ViewAnimator
                .animate(windowBefore)
                .alpha( 0f)
                .duration(500)
                .interpolator(new AccelerateDecelerateInterpolator())
                .onStart(()->{
                    // Clearing the flag as the fade starts lets a new showAnimView cancel this
                    // fade-out and take over.
                    isShowAnimView = false;
                })
                .onStop(()->{
                    windowBefore.setAlpha(0f);
                    windowBefore.setVisibility(View.GONE);
                    // stop may be null, in which case nothing runs after the fade.
                    if(stop!=null){
                        stop.onStop();
                    }
                })
                .start();
    }

    /**
     * Returns a View visibility constant such as VISIBLE or GONE, not a boolean. It is GONE after
     * hideAnimView finishes or after animShowGone.
     */
    public int isAnimShow(){
        return windowBefore.getVisibility();
    }

    public void animShowGone(){
        // Posted through runUi, so this may be called from any thread; the change happens on the
        // handler's thread.
        runUi(()->{
            windowBefore.setVisibility(View.GONE);
        });
    }

    public String lang(@StringRes int resId){
        return getString(resId);
    }

    /**
     * Resolves the color against the given context rather than this fragment's own.
     */
    public int color(Context context,@ColorRes int resId){
        return ContextCompat.getColor(context,resId);
    }

    /**
     * 是否启用滑动动画
     */
    public boolean slidingAnim(){
        return isSlidingAnim;
    }

    /**
     * 是否模糊背景
     */
    public boolean blurAnim(){
        return isBlur;
    }

    @Override
    @Deprecated
    public void dismiss() {
        // super.dismiss is called right after the fade starts, without waiting for its 300 ms.
        ViewAnimator.animate(baseView)
                .alpha(1, 0)
                .duration(300)
                .start()
        ;
        super.dismiss();
    }

    /**
     * 销毁
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with DialogManger.registered in onCreateView.
        DialogManger.remove(this);
    }

    /**
     * 需要特殊处理一下界面打开与关闭的诡异问题
     * 1.300毫秒内重复打开同一个界面算失败
     * 2.300毫秒内重复关闭同一个界面算失败
     * 3.300毫秒内开启另外一个界面算失败
     */

    //是否去关闭自己
    @Override
    public void close(){
        // Refuses when the last accepted open or close was under 300 ms ago. Example: last at
        // 10000 and now 10250 gives 10000 >= 9950, so it is refused; at 10400, 10000 >= 10100 is
        // false, so it proceeds. A value of 0 means nothing has been accepted yet.
        if(DialogManger.dialogOpenTime != 0 && DialogManger.dialogOpenTime >= System.currentTimeMillis()-300){
            Lag.i("时间过短不同意关闭界面弹窗 时间:"+ CountDownTimeTextUtil.nowTime());
        }else {
            Lag.i("尝试关闭界面弹窗 时间:"+ CountDownTimeTextUtil.nowTime());
            // Only accepted requests update the shared time, so a refused call does not extend the
            // 300 ms window.
            DialogManger.dialogOpenTime = System.currentTimeMillis();
            DialogManger.cancellation(this, null);
        }
    }

    @Override
    public void close(AnimationListener.Stop stop) {
        if(DialogManger.dialogOpenTime != 0 && DialogManger.dialogOpenTime >= System.currentTimeMillis()-300){
            Lag.i("时间过短不同意关闭界面弹窗 时间:"+ CountDownTimeTextUtil.nowTime());
        }else {
            Lag.i("尝试关闭界面弹窗 时间:"+ CountDownTimeTextUtil.nowTime());
            DialogManger.dialogOpenTime = System.currentTimeMillis();
            // Same guard as close(), but stop is passed on to DialogManger.cancellation.
            DialogManger.cancellation(this, stop);
        }
    }

    //是否去打开另外一个界面
    @Override
    public DialogScreen open(FragmentManager fragmentManager){
        // Opening shares the 300 ms guard with closing, so opening right after any accepted close
        // or open is refused.
        if(DialogManger.dialogOpenTime != 0 && DialogManger.dialogOpenTime >= System.currentTimeMillis()-300){
            Lag.i("时间过短不同意打开新界面 时间:"+ CountDownTimeTextUtil.nowTime());
        }else {
            Lag.i("尝试打开新的界面弹窗 时间:"+ CountDownTimeTextUtil.nowTime());
            DialogManger.dialogOpenTime = System.currentTimeMillis();
            // The style has to be set before show, because the dialog is built from it at that
            // point.
            setStyle(STYLE_NO_FRAME, R.style.NobackDialog);
            // Every subclass is shown under the same tag, DialogScreen's class name.
            show(fragmentManager, DialogScreen.class.getName());
        }
        // Returns this whether or not the open was accepted, so the caller cannot tell a refused
        // open.
        return this;
    }

    /**
     * 关闭弹窗切换到另外一个弹窗
     * @param iDialogScreen 要关闭的弹窗
     * @param fragmentManager 管理器
     */
    @Override
    public DialogScreen opes(IDialogScreen iDialogScreen,FragmentManager fragmentManager) {
        // opes has no guard of its own and relies on iDialogScreen.close. If that is a
        // DialogScreen and the close is refused, the callback is never handed on and nothing
        // opens. Setting the time again in the callback starts a new 300 ms window for the dialog
        // being opened.
        iDialogScreen.close(()->{
            Lag.i("尝试打开新的界面弹窗 时间:"+ CountDownTimeTextUtil.nowTime());
            DialogManger.dialogOpenTime = System.currentTimeMillis();
            setStyle(STYLE_NO_FRAME, R.style.NobackDialog);
            show(fragmentManager, DialogScreen.class.getName());
        });
        return this;
    }

    /**
     * 弹窗专用基类获取
     * @return 获得弹窗
     */
    @Override
    public FragmentManager fragmentManager(){
        // Dialogs opened with this manager become child fragments of this dialog.
        return getChildFragmentManager();
    }


    /**
     * 返回键处理
     */
    public void onBack() {

    }

    /**
     * 销毁监听
     */
    public void onDelListener(){
    }

    /**
     * Empty subscriber; it gives this class a Subscribe method, which EventBus needs to register
     * it in onStart.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(NullEvent event) {
    }


    /////////////////////////////////////////////

    /**
     * 自带系统渲染UI代码框架
     */

    /*
    在子线程中更新UI数据
     */
    private static int DialogScreenUiUpdate = 103900;
    /**
     * Created in a field initializer with no Looper given, so messages run on the thread that
     * constructed this fragment. Each message carries its own task, so every task runs once, in
     * the order given.
     */
    private Handler mHandlerUi = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Other codes return false, so Handler's own handleMessage gets them.
            if (msg.what == DialogScreenUiUpdate) {
                ((RunUi) msg.obj).run();
                return true;
            }
            return false;
        }
    });

    @Override
    public void runUi(RunUi run) {
        // A new Message is built for each call and carries the task in obj for handleMessage to
        // cast back to RunUi.
        Message message = new Message();
        message.what = DialogScreenUiUpdate;
        message.obj = run;
        mHandlerUi.sendMessage(message);
    }
}
