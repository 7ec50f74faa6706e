/*
 * An abstract application base that sets up app-wide services at startup, driven by annotations on
 * the concrete subclass and by its public fields. onCreate first reads the class-level DpBugly and
 * DpCrash annotations into buglyId and isCrash, because Bugly.init and the crash-handler install
 * read those fields right after. The DpLang value is assigned only after MultiLanguageUtil.init
 * has run. Annotated public fields then receive network-client and database instances, and
 * initApplication runs last so subclasses see every injected field.
 */
package com.ralvanix.dpwork;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.multidex.MultiDexApplication;

import com.ralvanix.dpwork.annotation.DpBugly;
import com.ralvanix.dpwork.annotation.DpCrash;
import com.ralvanix.dpwork.annotation.DpDataBase;
import com.ralvanix.dpwork.annotation.DpLang;
import com.ralvanix.dpwork.annotation.net.DoveInit;
import com.ralvanix.dpwork.dialog.DialogManger;
import com.ralvanix.dpwork.lang.MultiLanguageUtil;
import com.ralvanix.dpwork.util.DBUtil;
import com.ralvanix.dpwork.util.Lag;
import com.ralvanix.dpwork.util.ShPrefUtil;
import com.ralvanix.dpwork.util.ToastUtil;
import com.prohua.dove.Dove;
import com.prohua.dove.base.Nest;
import com.tencent.bugly.Bugly;
import com.wanjian.cockroach.Cockroach;
import com.wanjian.cockroach.ExceptionHandler;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.util.HashMap;

import zou.dahua.densitylib.Density;

public abstract class DpWorkApplication extends MultiDexApplication {
    /**
     * Stays null unless the subclass carries DpBugly, and is passed to Bugly.init as it is.
     */
    private String buglyId;

    /**
     * Set only by the presence of DpCrash; it decides whether the Cockroach handler is installed.
     */
    private boolean isCrash = false;

    @Override
    public void onCreate() {
        super.onCreate();
        ShPrefUtil.init(getBaseContext());
        // The width comes from density(), 360 unless a subclass overrides it.
        Density.setDensity(this, density());
        // Both bindings must run before Bugly.init and the isCrash check, which read the fields
        // they fill.
        bind(this);
        bindCrash(this);
        Bugly.init(getApplicationContext(), buglyId, true);
        ToastUtil.init(getBaseContext());
        DialogManger.init();
        MultiLanguageUtil.init(this);
        if (isCrash) {
            cockroachInstall();
        }
        Lag.init(getBaseContext());
        bindLang(this);
        bindDoveInit(this);
        bindDataBase(this);
        initApplication();
    }

    protected void initApplication(){
    }

    public void bind(Object obj) {
        // getDeclaredAnnotations sees only annotations written directly on the runtime class, so
        // DpBugly on an intermediate superclass is ignored.
        Annotation[] annos = obj.getClass().getDeclaredAnnotations();
        for (Annotation ann : annos) {
            if (ann instanceof DpBugly) {
                DpBugly dpBugly = (DpBugly) ann;
                buglyId = dpBugly.value();
                //Bugly捕获错误
            }
        }
    }

    public void bindCrash(Object obj) {
        Annotation[] annos = obj.getClass().getDeclaredAnnotations();
        for (Annotation ann : annos) {
            if (ann instanceof DpCrash) {
                isCrash = true;
                //是否捕获崩溃
            }
        }
    }

    public void bindLang(Object obj) {
        Annotation[] annos = obj.getClass().getDeclaredAnnotations();
        for (Annotation ann : annos) {
            if (ann instanceof DpLang) {
                DpLang dpLang = (DpLang) ann;
                MultiLanguageUtil.LanguageTypeValue = dpLang.value();
            }
        }
    }

    public void bindDataBase(Object obj){
        // getFields returns only public fields, inherited ones included, so a non-public field
        // annotated with DpDataBase is never filled; the value is written into this application
        // instance.
        Field[] allFields = obj.getClass().getFields();
        for (Field field : allFields) {
            DpDataBase dbHelper = field.getAnnotation(DpDataBase.class);
            if(dbHelper != null){
                field.setAccessible(true); // 设置些属性是可以访问的
                try {
                    field.set(this, DBUtil.capture(dbHelper.value()));
                }catch (IllegalAccessException e){
                    // The failure is only printed; the field keeps its previous value and the loop
                    // moves on to the next field.
                    e.printStackTrace();
                }
            }
        }
    }


    public void bindDoveInit(Object obj) {
        Field[] allFields = obj.getClass().getFields();
        for (Field field : allFields) {
            DoveInit doveInit = field.getAnnotation(DoveInit.class);
            if (doveInit != null) {
                try {
                    field.setAccessible(true);
                    String url = doveInit.url();
                    Class cls = doveInit.interfaceClass();
                    String[] globalParams = doveInit.globalParams();
                    String[] headers = doveInit.headers();
                    int connectTime = doveInit.connectTime();
                    int disConnectTime = doveInit.disConnectTime();
                    HashMap<String, String> params = new HashMap<>();
                    // Each entry is split on ':' and the first entry without a colon ends parsing;
                    // for example {"a:1","b","c:3"} yields only a=1, and "k:v:w" stores k=v and
                    // drops w.
                    for (int i = 0; i < globalParams.length; i++) {
                        String[] pair = globalParams[i].split(":");
                        if (pair.length < 2) {
                            break;
                        }
                        params.put(pair[0], pair[1]);
                    }
                    // Headers follow the same rule: they stop at the first entry lacking a colon.
                    HashMap<String, String> hs = new HashMap<>();
                    for (int i = 0; i < headers.length; i++) {
                        String[] pair = headers[i].split(":");
                        if (pair.length < 2) {
                            break;
                        }
                        hs.put(pair[0], pair[1]);
                    }
                    Nest nest = Nest.build()
                            .setBaseUrl(url)
                            .addGlobalParams(params)
                            .addHeaders(hs)
                            .setConnectTime(connectTime)
                            .setDisconnectTime(disConnectTime)
                            .setInterfaceClass(cls);
                    // The client that Dove.birth builds from the Nest is stored into the annotated
                    // field.
                    field.set(this, Dove.birth(getBaseContext(), nest));
                } catch (IllegalAccessException | Fragment.InstantiationException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * cockroach 捕获
     */
    private void cockroachInstall() {
        Cockroach.install(getApplicationContext(), new ExceptionHandler() {
            @Override
            protected void onUncaughtExceptionHappened(Thread thread, Throwable throwable) {
                // Uncaught exceptions are logged under the AndroidRuntime tag with the thread that
                // threw them.
                Log.e("AndroidRuntime", "--->onUncaughtExceptionHappened:" + thread
                        + "<---", throwable);
                new Handler(Looper.getMainLooper()).post(() -> {
                });
            }

            @Override
            protected void onBandageExceptionHappened(Throwable throwable) {
                //捕获不到的异常
                throwable.printStackTrace();
            }

            @Override
            protected void onEnterSafeMode() {

            }

            @Override
            protected void onMayBeBlackScreen(Throwable e) {
                // The main thread is named in the log because the possible black screen concerns
                // it.
                Thread thread = Looper.getMainLooper().getThread();
                Log.e("AndroidRuntime", "--->onUncaughtExceptionHappened:" + thread
                        + "<---", e);
            }
        });
    }


    /**
     * 屏幕宽度
     */
    protected int density() {
        // The default design width of 360 is what onCreate passes to Density.setDensity.
        return 360;
    }


}
