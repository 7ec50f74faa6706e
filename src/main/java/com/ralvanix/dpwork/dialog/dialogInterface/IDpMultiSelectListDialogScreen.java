/*
 * Chainable setters for the multi-select list dialog. Each added row carries its starting selected
 * state, and one listener covers the dialog.
 */
package com.ralvanix.dpwork.dialog.dialogInterface;

import android.content.Context;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;

import com.ralvanix.dpwork.dialog.DpMultiSelectListDialogScreen;

/*多选列表弹窗*/
public interface IDpMultiSelectListDialogScreen {

    DpMultiSelectListDialogScreen setTitle(String title);

    /**
     * isSelect sets the row's starting state; the color overload also sets its text color.
     */
    DpMultiSelectListDialogScreen addButton(Context context, String name, boolean isSelect);

    DpMultiSelectListDialogScreen addButton(Context context, String name, @ColorRes int color, boolean isSelect);

    DpMultiSelectListDialogScreen setResId(@DrawableRes int imgRes);

    /**
     * One listener for the whole dialog, not one per row.
     */
    DpMultiSelectListDialogScreen setButtonClickListener(DpMultiSelectListDialogScreen.ButtonClickListener buttonClickListener);
}
