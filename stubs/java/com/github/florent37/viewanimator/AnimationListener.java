// Stand-in for the ViewAnimator library (com.github.florent37.viewanimator): only the calls this project makes.
package com.github.florent37.viewanimator;

public interface AnimationListener {
    interface Start { void onStart(); }

    interface Stop { void onStop(); }
}
