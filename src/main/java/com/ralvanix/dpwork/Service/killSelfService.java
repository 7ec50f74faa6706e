/*
 * Relaunches an app after a delay. onStartCommand reads the delay and package name from the start
 * intent, posts a launch of that package's launch activity on the handler, then stops this
 * service.
 */
package com.ralvanix.dpwork.Service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

/**
 * 自杀但是重启APP
 */
public class killSelfService extends Service {

    private Handler handler=new Handler();
    private static long stopDelayed=2000;// 延迟执行
    private String PackageName;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // With no "Delayed" extra this falls back to 2000 ms; the value overwrites the static
        // field that all instances share.
        stopDelayed=intent.getLongExtra("Delayed",2000);
        PackageName=intent.getStringExtra("PackageName");

        handler.postDelayed(()->{
            startActivity(getPackageManager().getLaunchIntentForPackage(PackageName));
            stopSelf();// 重启之后关闭服务
        },stopDelayed);


        return START_REDELIVER_INTENT;// 进程被杀后重启时重新传入原 intent
    }
}
