/*
 * Shows or hides the soft keyboard for one view. Showing first makes the view focusable and
 * focused, marks the window's keyboard state as visible, and then asks InputMethodManager; hiding
 * goes through the view's window token.
 */
package com.ralvanix.dpwork.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

public class InputManagerUtil {
    //获取焦点并弹出键盘
    public static void showSoftInputFromWindow(Activity activity, View view) {
        // requestFocus has no effect on a view that cannot take focus, so both focusable flags are
        // set before it.
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE))
                .showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    public static void hiddenSoftInputFromWindow(Activity activity, View view) {
        ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
