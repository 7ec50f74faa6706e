// Stand-in for the ViewAnimator library (com.github.florent37.viewanimator): only the calls this project makes.
package com.github.florent37.viewanimator;

import android.animation.AnimatorSet;
import android.view.View;

public class ViewAnimator {
    private final AnimatorSet set;

    ViewAnimator(AnimatorSet set) {
        this.set = set;
    }

    public static AnimationBuilder animate(View view) {
        return new AnimationBuilder(view);
    }

    /** Stops the animation where it is; the stop listener is not called. */
    public void cancel() {
        set.cancel();
    }
}
