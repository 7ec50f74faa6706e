// Stand-in for the RxPermissions library (com.tbruyelle.rxpermissions2): only the calls this project makes.
package com.tbruyelle.rxpermissions2;

import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

public class RxPermissions {
    private final FragmentActivity activity;

    public RxPermissions(FragmentActivity activity) {
        this.activity = activity;
    }

    /** One Boolean: true when every permission is granted. Missing ones are asked for on subscribe. */
    public Observable<Boolean> request(String... permissions) {
        // The missing permissions are fixed here, when request is called, whereas RxPermissions
        // works them out only when the Observable is subscribed.
        List<String> missing = new ArrayList<>();
        for (String p : permissions) {
            if (ContextCompat.checkSelfPermission(activity, p) != PackageManager.PERMISSION_GRANTED) missing.add(p);
        }
        if (missing.isEmpty()) return Observable.just(true);
        return Observable.create(emitter -> {
            PermissionFragment f = new PermissionFragment();
            f.emitter = emitter;
            activity.getSupportFragmentManager().beginTransaction().add(f, PermissionFragment.class.getName()).commitNow();
            f.requestPermissions(missing.toArray(new String[0]), 42);
        });
    }

    /** Headless fragment receiving the answer. */
    public static class PermissionFragment extends Fragment {
        ObservableEmitter<Boolean> emitter;

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            boolean granted = grantResults.length > 0; // empty: the request was interrupted
            for (int r : grantResults) granted &= r == PackageManager.PERMISSION_GRANTED;
            emitter.onNext(granted);
            emitter.onComplete();
            getParentFragmentManager().beginTransaction().remove(this).commit();
        }
    }
}
