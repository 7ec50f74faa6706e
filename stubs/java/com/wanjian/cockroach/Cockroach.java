// Stand-in for the Cockroach crash-catching library (com.wanjian.cockroach): only the calls this project makes.
package com.wanjian.cockroach;

import android.content.Context;

public final class Cockroach {

    /** Uncaught exceptions of every thread go to the handler. */
    public static void install(Context context, ExceptionHandler handler) {
        Thread.setDefaultUncaughtExceptionHandler(handler::onUncaughtExceptionHappened);
    }
}
