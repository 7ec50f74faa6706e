/*
 * Chainable setters for the time picker dialog: title, starting time and result listener.
 */
package com.ralvanix.dpwork.dialog.dialogInterface;

import com.ralvanix.dpwork.dialog.DpTimeSelectDialogScreen;

/*时间选择弹窗*/
public interface IDpTimeSelectDialogScreen {

    DpTimeSelectDialogScreen setTitle(String title);

    /**
     * Starting time given as separate hour, minute and second values.
     */
    DpTimeSelectDialogScreen setDefault(int hour, int minute, int second);

    DpTimeSelectDialogScreen setButtonClickListener(DpTimeSelectDialogScreen.ButtonClickListener buttonClickListener);
}
