package com.telvotor.kotlindpwork;

import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.ralvanix.dpwork.annotation.DpPermission;
import com.telvotor.kotlindpwork.core.WorkCore;
import com.telvotor.kotlindpwork.server.WallpaperServer;
import com.telvotor.kotlindpwork.view.FirstScreen;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.net.BindException;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

/** Starts the stand-in server and launches WorkCore as Android does; answers its permission request as a user. */
public final class AppRun {
    public static final String[] PERMISSIONS = WorkCore.class.getAnnotation(DpPermission.class).value();

    private AppRun() {
    }

    /** Launches WorkCore; `refused` names the permissions the user refuses. */
    public static WorkCore launch(String... refused) throws Exception {
        try {
            WallpaperServer.start(80);
        } catch (BindException e) {
            // another run (the start command) already serves the stand-in on this machine
        }
        WorkCore activity = Robolectric.buildActivity(WorkCore.class).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        int[] results = new int[request.requestedPermissions.length];
        for (int i = 0; i < results.length; i++) {
            boolean refuse = Arrays.asList(refused).contains(request.requestedPermissions[i]);
            results[i] = refuse ? PackageManager.PERMISSION_DENIED : PackageManager.PERMISSION_GRANTED;
            if (!refuse) shadowOf(activity.getApplication()).grantPermissions(request.requestedPermissions[i]);
        }
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        idle();
        return activity;
    }

    /** Launches WorkCore with every permission granted and waits for FirstScreen's grid. */
    public static FirstScreen first() throws Exception {
        WorkCore activity = launch();
        FirstScreen first = (FirstScreen) activity.getSupportFragmentManager().findFragmentByTag(FirstScreen.class.getName());
        waitFor(() -> !first.getPictures().isEmpty());
        return first;
    }

    /** Draws the view into a bitmap as a frame does (that runs the children's scroll animations). */
    public static Bitmap draw(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (requests answer on other threads). */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            idle();
            Thread.sleep(10);
        }
    }
}
