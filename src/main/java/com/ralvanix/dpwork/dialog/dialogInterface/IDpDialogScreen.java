/*
 * Chainable setters for the message dialog. Each one returns the DpDialogScreen, so calls chain as
 * in create().setMsg(...).
 */
package com.ralvanix.dpwork.dialog.dialogInterface;

import android.content.Context;

import androidx.annotation.ColorRes;

import com.ralvanix.dpwork.dialog.DpDialogScreen;

/*消息弹窗*/
public interface IDpDialogScreen {

    DpDialogScreen setTitle(String title);

    DpDialogScreen setMsg(String msg);

    /**
     * The four addButton overloads differ only in an optional color resource and the listener
     * type.
     */
    DpDialogScreen addButton(Context context, String msg, DpDialogScreen.ButtonClickListener listener);

    DpDialogScreen addButton(Context context, String msg, @ColorRes int color, DpDialogScreen.ButtonClickListener listener);

    DpDialogScreen addButton(Context context, String msg, DpDialogScreen.ButtonListener listener);

    DpDialogScreen addButton(Context context, String msg, @ColorRes int color, DpDialogScreen.ButtonListener listener);
}
