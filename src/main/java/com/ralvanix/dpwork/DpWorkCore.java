/*
 * A host activity that shows one root screen fragment and configures the window, orientation,
 * permissions and Bluetooth from annotations on the concrete subclass and from overridable hooks.
 * onCreate reads DpFullScreen, DpPermission and DpBluetooth into fields, finds the root screen
 * class by scanning the app package, sets the content layout and orientation, loads the screen
 * into fl_container and then calls initCore. Permissions are requested only when DpPermission is
 * present. A granted result with DpBluetooth present runs the Bluetooth check, which reports
 * through initBluetooth. Helper methods add and remove overlay views, either as system overlay
 * windows or as children of the content frame tagged "floatView".
 */
package com.ralvanix.dpwork;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import com.ralvanix.dpwork.annotation.DpBluetooth;
import com.ralvanix.dpwork.annotation.DpFullScreen;
import com.ralvanix.dpwork.annotation.DpPermission;
import com.ralvanix.dpwork.base.IBaseScreen;
import com.ralvanix.dpwork.lang.MultiLanguageUtil;
import com.ralvanix.dpwork.util.AnnotationUtil;
import com.ralvanix.dpwork.util.AppUtils;
import com.ralvanix.dpwork.util.ClassUtil;
import com.ralvanix.dpwork.util.DeBugLogWindowsUtil;
import com.ralvanix.dpwork.util.Lag;
import com.ralvanix.dpwork.util.ToastUtil;
import com.gyf.barlibrary.ImmersionBar;
import com.prohua.dove.Dove;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.lang.annotation.Annotation;

import me.yokeyword.fragmentation.SupportActivity;

public class DpWorkCore extends SupportActivity {
    /**
     * Stays null if bindUI's instantiation throws.
     */
    private IBaseScreen mainScreen;
    /**
     * Null unless DpPermission is present; onCreate uses it to decide whether to request
     * permissions at all.
     */
    private String[] permissionList;
    private boolean haveBlue = false;
    private boolean fullScreen = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The annotation flags must be read before the window setup below and before the
        // permission request at the end of onCreate use them.
        bindFullScreen(this);
        bindUI();
        bindPermission(this);
        bindBluetooth(this);
        Dove.workInit(this);
        if (fullScreen) {
            // Full screen hides the navigation bar in immersive mode through the window
            // attributes, applied before the content view is set.
            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.systemUiVisibility =
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE;
            getWindow().setAttributes(params);
        }

        setContentView(R.layout.activity_core);
        ImmersionBar.with(this)
                .statusBarDarkFont(statusBarBlackFont(), 0.2f)
                .init();
        // Orientation is requested only when it differs from the current request, portrait by
        // default through screenVertical().
        if (screenVertical()) {
            if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        } else {
            if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        }
        if (debug()) {
            DeBugLogWindowsUtil.get().init(this).startLogObserver();
        }
        // Requires setContentView above, since fl_container lives in activity_core.
        loadRootFragment(R.id.fl_container, mainScreen);
        // initCore runs after the root screen is loaded and before permissions are requested.
        initCore();
        if (permissionList != null) {
            initPermissions();
        }
    }


    @Override
    protected void attachBaseContext(Context newBase) {
        // Every base context passes through MultiLanguageUtil so the activity's resources follow
        // the chosen language.
        super.attachBaseContext(MultiLanguageUtil.attachBaseContext(newBase));
    }

    /**
     * init入口
     */
    protected void initCore() {

    }

    public void bindUI() {
        try {
            // The class found by the scan is created through its no-argument constructor; the two
            // reflective exceptions are only printed, but a class that is not an IBaseScreen
            // raises an uncaught ClassCastException.
            Class cls = AnnotationUtil.findDpInitAnnotation(ClassUtil.scan(getApplicationContext(), AppUtils.getPackageName(getBaseContext())));
            mainScreen = (IBaseScreen) cls.newInstance();
        } catch (IllegalAccessException | InstantiationException e) {
            e.printStackTrace();
        }
    }

    public void bindPermission(Object obj) {
        Annotation[] annos = obj.getClass().getDeclaredAnnotations();
        for (Annotation ann : annos) {
            if (ann instanceof DpPermission) {
                DpPermission dpPermission = (DpPermission) ann;
                permissionList = dpPermission.value();
            }
        }
    }

    public void bindBluetooth(Object obj) {
        Annotation[] annos = obj.getClass().getDeclaredAnnotations();
        for (Annotation ann : annos) {
            if (ann instanceof DpBluetooth) {
                haveBlue = true;
            }
        }
    }

    public void bindFullScreen(Object obj) {
        Annotation[] annos = obj.getClass().getDeclaredAnnotations();
        for (Annotation ann : annos) {
            if (ann instanceof DpFullScreen) {
                fullScreen = true;
            }
        }
    }

    private void checkOpenBluetooth() {
        BluetoothAdapter mBtAdapter = BluetoothAdapter.getDefaultAdapter();
        // A location-off notice is only shown; the Bluetooth check continues either way.
        if (!AppUtils.locationIsOpen(getBaseContext())) {
            ToastUtil.showError(getString(R.string.you_can_open));
        }
        // Missing adapter reports false at once, a disabled adapter opens the system enable prompt
        // under request code 1024, and an enabled one reports true.
        if (mBtAdapter == null) {
            // Device does not support Bluetooth  设备不支持蓝牙
            Lag.i("蓝牙不支持");
            initBluetooth(false);
        } else if (!mBtAdapter.isEnabled()) {
            Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivityForResult(enableBtIntent, 1024);
        } else {
            initBluetooth(true);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //RESULT_OK -1代表打开蓝牙 ，返回0 代表没打开
        switch (requestCode) {
            case 1024:
                // Result codes other than OK and CANCELED are ignored, so initBluetooth is not
                // called for them.
                switch (resultCode) {
                    case RESULT_OK:
                        initBluetooth(true);
                        break;
                    case RESULT_CANCELED:
                        initBluetooth(false);
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }

    }

    /**
     * 蓝牙打开结果
     */
    protected void initBluetooth(boolean canbluetooth) {
    }

    /**
     * 是否调试
     */
    protected boolean debug() {
        return false;
    }

    @SuppressLint("AutoDispose")
    private void initPermissions() {
        // RxPermissions.request emits a single true only when every listed permission is granted;
        // onError is empty, so an error never reaches permissionComplete.
        new RxPermissions(this)
                .request(permissionList)
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Boolean aBoolean) {
                        // The Bluetooth check runs only when all permissions were granted and
                        // DpBluetooth is present, and it runs before permissionComplete.
                        if (aBoolean && haveBlue) {
                            checkOpenBluetooth();
                        }
                        permissionComplete(aBoolean);
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }


    public void reStartActivity() {
        // Recreating reruns onCreate, so the annotation binding, root screen loading and
        // permission request all happen again.
        recreate();
    }

    //判断是否是竖屏
    protected boolean screenVertical() {
        return true;
    }
    protected boolean statusBarBlackFont(){
        return false;
    }
    //权限说明完成之后
    protected void permissionComplete(boolean result) {

    }

    public View createView(@LayoutRes int layoutId) {
        // Inflating with a null parent means the root element's layout_ attributes from the XML
        // are not applied.
        return LayoutInflater.from(getBaseContext()).inflate(layoutId, null);
    }

    //头部添加浮动布局
    public void createToucher(View view) {
        //赋值WindowManager&LayoutParam.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        //设置type.系统提示型窗口，一般都在应用程序窗口之上.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            params.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            params.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        }
        //设置效果为背景透明.
        params.format = PixelFormat.RGBA_8888;
        //设置flags.不可聚焦及不可使用按钮对悬浮窗进行操控.
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        // The not-focusable and not-touchable flags let this full-screen overlay show content
        // without taking input, so touches reach the windows beneath.
        params.gravity = Gravity.LEFT | Gravity.TOP;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        windowManager.addView(view,params);
    }

    //删除头部浮动布局
    public void removeToucher(View view) {
        // The view must be the same instance that was passed to createToucher.
        WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        windowManager.removeView(view);
    }

    //页面添加浮动布局
    public void addFloatWindow(View view) {
        FrameLayout myDecor = getWindow().getDecorView().getRootView().findViewById(android.R.id.content);
        // An existing tag is kept, and a view tagged with anything other than "floatView" is
        // skipped by removeAllFloatWindow.
        if (view.getTag() == null) {
            view.setTag("floatView");
        }
        myDecor.addView(view);
    }

    //页面删除浮动布局
    public void removeFloatWindow(View view) {
        FrameLayout myDecor = getWindow().getDecorView().getRootView().findViewById(android.R.id.content);
        myDecor.removeView(view);
    }

    //删除所有浮动布局
    public int removeAllFloatWindow() {
        FrameLayout myDecor = getWindow().getDecorView().getRootView().findViewById(android.R.id.content);
        int count = 0;
        // After a removal the later children shift left, so i is stepped back; with children [A,
        // B, C] where A and B are tagged, index 0 is checked twice and the count comes to 2.
        for (int i = 0; i < myDecor.getChildCount(); i++) {
            if (myDecor.getChildAt(i).getTag() != null && myDecor.getChildAt(i).getTag().equals("floatView")) {
                myDecor.removeViewAt(i);
                count++;
                i--;
            }
        }
        return count;
    }
}
