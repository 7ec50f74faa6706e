/*
 * Chainable setters for the single-choice list dialog. Each row has its own drawable, name and
 * listener.
 */
package com.ralvanix.dpwork.dialog.dialogInterface;

import android.content.Context;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;

import com.ralvanix.dpwork.dialog.DpSingleListDialogScreen;

/*单选列表弹窗*/
public interface IDpSingleListDialogScreen {

    DpSingleListDialogScreen setTitle(String title);

    /**
     * id is a drawable resource for this row; the overloads add an optional text color and a
     * choice of listener type.
     */
    DpSingleListDialogScreen addButton(Context context, @DrawableRes int id, String name, DpSingleListDialogScreen.ButtonClickListener buttonClickListener);

    DpSingleListDialogScreen addButton(Context context, @DrawableRes int id, String name, @ColorRes int color, DpSingleListDialogScreen.ButtonClickListener buttonClickListener);

    DpSingleListDialogScreen addButton(Context context, @DrawableRes int id, String name, DpSingleListDialogScreen.ButtonListener buttonListener);

    DpSingleListDialogScreen addButton(Context context, @DrawableRes int id, String name, @ColorRes int color, DpSingleListDialogScreen.ButtonListener buttonListener);
}
