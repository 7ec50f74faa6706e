// Stand-in for the Cockroach crash-catching library (com.wanjian.cockroach): the callbacks the app overrides.
package com.wanjian.cockroach;

public abstract class ExceptionHandler {
    protected abstract void onUncaughtExceptionHappened(Thread thread, Throwable throwable);

    protected abstract void onBandageExceptionHappened(Throwable throwable);

    protected abstract void onEnterSafeMode();

    protected abstract void onMayBeBlackScreen(Throwable e);
}
