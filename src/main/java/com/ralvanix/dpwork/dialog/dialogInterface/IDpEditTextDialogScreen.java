/*
 * Chainable setters for the input dialog. Style setters are kept apart from the text setters, and
 * each call returns the DpEditTextDialogScreen so calls chain.
 */
package com.ralvanix.dpwork.dialog.dialogInterface;

import android.content.Context;

import androidx.annotation.ColorRes;

import com.ralvanix.dpwork.dialog.DpEditTextDialogScreen;

/*输入弹窗*/
public interface IDpEditTextDialogScreen {

    /**
     * Color is a color resource id, not a color value; the same holds for the content and hint
     * styles.
     */
    DpEditTextDialogScreen setTitleStyle(@ColorRes int color, int size);

    DpEditTextDialogScreen setTitle(String title);

    DpEditTextDialogScreen setContentStyle(@ColorRes int color, int size);

    DpEditTextDialogScreen setContent(String content);

    DpEditTextDialogScreen setHintStyle(@ColorRes int color);

    DpEditTextDialogScreen setHint(String hint);

    /**
     * The overloads differ only in an optional color resource and whether a ButtonClickListener or
     * a ButtonListener is used.
     */
    DpEditTextDialogScreen addButton(Context context, String msg, DpEditTextDialogScreen.ButtonClickListener listener);

    DpEditTextDialogScreen addButton(Context context, String msg, @ColorRes int color, DpEditTextDialogScreen.ButtonClickListener listener);

    DpEditTextDialogScreen addButton(Context context, String msg, DpEditTextDialogScreen.ButtonListener listener);

    DpEditTextDialogScreen addButton(Context context, String msg, @ColorRes int color, DpEditTextDialogScreen.ButtonListener listener);
}
