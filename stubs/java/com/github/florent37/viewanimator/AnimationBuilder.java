// Stand-in for the ViewAnimator library (com.github.florent37.viewanimator): only the calls this project makes.
// Collects ObjectAnimators on one view and plays them together in an AnimatorSet.
package com.github.florent37.viewanimator;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.util.Property;
import android.view.View;
import android.view.animation.Interpolator;

import java.util.ArrayList;
import java.util.List;

public class AnimationBuilder {
    private final View view;
    private final List<Animator> animators = new ArrayList<>();
    private Interpolator interpolator;
    private long duration = 300;
    private AnimationListener.Start start;
    private AnimationListener.Stop stop;

    AnimationBuilder(View view) {
        this.view = view;
    }

    // one value: animate from the current value
    private AnimationBuilder add(Property<View, Float> property, float... values) {
        animators.add(ObjectAnimator.ofFloat(view, property, values));
        return this;
    }

    public AnimationBuilder alpha(float... values) {
        return add(View.ALPHA, values);
    }

    public AnimationBuilder translationY(float... values) {
        return add(View.TRANSLATION_Y, values);
    }

    public AnimationBuilder scale(float... values) {
        add(View.SCALE_X, values);
        return add(View.SCALE_Y, values);
    }

    public AnimationBuilder interpolator(Interpolator interpolator) {
        this.interpolator = interpolator;
        return this;
    }

    public AnimationBuilder duration(long duration) {
        this.duration = duration;
        return this;
    }

    public AnimationBuilder onStart(AnimationListener.Start start) {
        this.start = start;
        return this;
    }

    public AnimationBuilder onStop(AnimationListener.Stop stop) {
        this.stop = stop;
        return this;
    }

    public ViewAnimator start() {
        AnimatorSet set = new AnimatorSet();
        set.playTogether(animators);
        set.setDuration(duration);
        if (interpolator != null) set.setInterpolator(interpolator);
        set.addListener(new AnimatorListenerAdapter() {
            private boolean cancelled;

            @Override
            public void onAnimationStart(Animator animation) {
                if (start != null) start.onStart();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!cancelled && stop != null) stop.onStop();
            }
        });
        set.start();
        return new ViewAnimator(set);
    }
}
