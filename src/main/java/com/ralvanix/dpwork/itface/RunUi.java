/*
 * Callback that BaseScreen.runUi posts to the main looper.
 */
package com.ralvanix.dpwork.itface;

/*在主线程执行的代码*/
public interface RunUi {
    void run();
}
