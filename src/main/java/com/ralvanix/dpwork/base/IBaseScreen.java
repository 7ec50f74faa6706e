package com.ralvanix.dpwork.base;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.fragment.app.FragmentManager;

import com.ralvanix.dpwork.data.BaseData;
import com.ralvanix.dpwork.itface.PermissionListener;
import com.ralvanix.dpwork.itface.RunUi;

import me.yokeyword.fragmentation.ISupportFragment;

/**
 * Contract for a screen: fragment navigation with optional BaseData, resource lookups, dialogs,
 * permissions, input and float windows. Extends ISupportFragment so implementations fit the
 * Fragmentation fragment stack.
 */
public interface IBaseScreen extends ISupportFragment {

    /**
     * Host Activity, for calls that need an Activity rather than the fragment.
     */
    Activity getDpActivity();//获取Activity


    /*加载Layout，新创建一个View*/
    View createView(@LayoutRes int layoutResID);

    /*fragment 管理*/
    FragmentManager fragmentManager();

    /*fragment 关闭至*/
    void openAndCloseTo(IBaseScreen fragment, Class<?> toClass, boolean includeTargetFragment);

    /*fragment 关闭至*/
    void openAndCloseTo(IBaseScreen fragment, Class<?> toClass, boolean includeTargetFragment,@Nullable BaseData data);

    /*fragment 关闭至*/
    void openAndCloseTo(Class fragment, Class<?> toClass, boolean includeTargetFragment);

    /*fragment 关闭至*/
    void openAndCloseTo(Class fragment, Class<?> toClass, boolean includeTargetFragment,@Nullable BaseData data);


    /*fragment 打开*/
    void open(IBaseScreen fragment);

    /*fragment 打开*/
    void open(IBaseScreen fragment, @Nullable BaseData data);

    /*fragment 打开*/
    void open(Class fragment);

    /*fragment 打开*/
    void open(Class fragment, @Nullable BaseData data);

    /*fragment 替换*/
    void openAndClose(IBaseScreen fragment);

    /*fragment 替换*/
    void openAndClose(IBaseScreen fragment,@Nullable BaseData data);

    /*fragment 替换*/
    void openAndClose(Class fragment);

    /*fragment 替换*/
    void openAndClose(Class fragment,@Nullable BaseData data);

    /*fragment 双开*/
    void doubleOpen(IBaseScreen fragment);

    /*fragment 双开*/
    void doubleOpen(IBaseScreen fragment,@Nullable BaseData data);

    /*fragment 双开*/
    void doubleOpen(Class fragment);

    /*fragment 双开*/
    void doubleOpen(Class fragment, @Nullable BaseData data);

    /*fragment 关闭*/
    void close();


    /*字符串*/
    String lang(@StringRes int resId);

    /*颜色*/
    int color(@ColorRes int resId);

    /*图片*/
    Bitmap bit(@DrawableRes int resId);

    BaseScreen.SCREEN screenOpenAnim();// 页面打开或关闭动画

    int getLang();// 获取多语言 id

    /**
     * Takes the screen to apply it to along with the language id. getLang returns the current id.
     */
    void setLang(IBaseScreen iBaseScreen,int langID);// 设置多语言

    boolean screenVertical();// 页面的方向 true为竖，false为横

    /**
     * Same meaning as screenVertical: true for portrait, false for landscape.
     */
    void setScreenVertical(boolean vertical);

    boolean isSwipe();

    /*dialog 加载*/
    void showDia(String dialogMsg);

    /*dialog 关闭*/
    void disDia();

    /*权限获取*/
    void initPermissions(@NonNull final PermissionListener listener, String... permissions);

    /*在主线程更新 UI */
    void runUi(RunUi run);

    /**
     * true asks for dark status bar text, false for light.
     */
    void setStatusBarBlackFont(boolean blackFont);// 状态栏前景色

    /*系统返回键*/
    void onBack();

    /*虚拟Home键开启 on*/
    void showScreen();

    /*虚拟Home键关闭 off*/
    void hideScreen();

    /*显示输入框*/
    void showInput(View editView);

    /*隐藏输入框*/
    void hideInput();

    /*添加顶层悬浮窗*/
    void addFloatWindow(View view);

    /*移除顶层悬浮窗*/
    void removeFloatWindow(View view);

    /*创建一个Activity顶层的 悬浮 吸附 按钮*/
    void createToucher(View touchView);

    /*移除一个Activity顶层的吸附按钮 参数传入按钮 View*/
    void removeToucher(View touchView);

    /*移除全部添加到顶层的View*/
    int removeAllFloatWindow();

}
