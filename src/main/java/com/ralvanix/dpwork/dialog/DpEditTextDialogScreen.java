/*
 * Builds a dialog holding one editable text field with an optional title and hint and a row of
 * buttons, on top of the inherited DialogScreen. Factory methods choose the layout and the blur
 * flag. The setters only record text, color resource ids and sizes, and initView applies them once
 * to the views found in superView. initView also adds the stored buttons, shows the soft keyboard
 * and installs a layout listener from SoftListenerUtil. Buttons hide the keyboard and then pass
 * the field's current text to their listeners, and onDestroy removes the layout listener that
 * initView installed, so initView must have run first.
 */
package com.ralvanix.dpwork.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorRes;

import com.ralvanix.dpwork.R;
import com.ralvanix.dpwork.dialog.dialogInterface.IDpEditTextDialogScreen;
import com.ralvanix.dpwork.util.InputManagerUtil;
import com.ralvanix.dpwork.util.SoftListenerUtil;
import com.ralvanix.dpwork.util.TouchUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class DpEditTextDialogScreen extends DialogScreen implements IDpEditTextDialogScreen {

    /**
     * An empty value hides titleText, and any other value is shown. It must stay non-null because
     * initView calls equals on it.
     */
    private String title = "";
    /**
     * Holds a color resource id, not a color value, which initView converts with color(). The
     * default title size of 20 goes to setTextSize, which treats it as sp.
     */
    @ColorRes
    private int titleColor = R.color.darkText;
    private int titleSize = 20;
    /**
     * Prefills the field when non-empty; when empty, the field keeps whatever the layout defines.
     */
    private String content = "";
    @ColorRes
    private int contentColor = R.color.darkText;
    private int contentSize = 20;
    /**
     * Applied as the field's hint only when non-empty, otherwise the layout's hint stays.
     */
    private String hint = "";
    @ColorRes
    private int hintColor = R.color.normalText;
    private List<View> viewList = new ArrayList<>();
    /**
     * Listener returned by SoftListenerUtil in initView. It is kept so that onDestroy can detach
     * it from outTouch's ViewTreeObserver.
     */
    private ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener;

    public TextView titleText;
    public EditText editText;
    public LinearLayout bottomLin;
    public View bottomViewLin;
    public RelativeLayout outTouch;

    /**
     * Sets only the layout id; createBlur also sets isBlur.
     */
    public static DpEditTextDialogScreen create() {
        DpEditTextDialogScreen fragment = new DpEditTextDialogScreen();
        fragment.dpLayoutId = R.layout.dp_edit_dialog_fragment;
        return fragment;
    }

    public static DpEditTextDialogScreen createBlur() {
        DpEditTextDialogScreen fragment = new DpEditTextDialogScreen();
        fragment.dpLayoutId = R.layout.dp_edit_dialog_fragment;
        fragment.isBlur = true;
        return fragment;
    }

    @Override
    public DpEditTextDialogScreen setTitleStyle(@ColorRes int color, int size) {
        titleColor = color;
        titleSize = size;
        return this;
    }

    @Override
    public DpEditTextDialogScreen setTitle(String title) {
        this.title = title;
        return this;
    }

    @Override
    public DpEditTextDialogScreen setContentStyle(@ColorRes int color, int size) {
        contentColor = color;
        contentSize = size;
        return this;
    }

    @Override
    public DpEditTextDialogScreen setContent(String content) {
        this.content = content;
        return this;
    }

    @Override
    public DpEditTextDialogScreen setHintStyle(@ColorRes int color) {
        hintColor = color;
        return this;
    }

    @Override
    public DpEditTextDialogScreen setHint(String hint) {
        this.hint = hint;
        return this;
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public DpEditTextDialogScreen addButton(Context context, String msg, ButtonClickListener listener) {
        View buttonView = LayoutInflater.from(context).inflate(R.layout.button_layout, null);
        TextView okButton = buttonView.findViewById(R.id.okButton);
        okButton.setText(msg);
        okButton.setLongClickable(true);
        // The listener reads editText when the touch happens, so it gets what the user typed, not
        // the value passed to setContent. Buttons only receive touches after initView attaches
        // them, and by then editText is assigned.
        okButton.setOnTouchListener((v, event) -> {
            return TouchUtil.newInstance().get(okButton, event, () -> {
            }, new TouchUtil.OnUp() {
                @Override
                public void get() {
                    // The keyboard is hidden before the listener runs, whatever the listener does
                    // next. requireNonNull throws if the fragment is no longer attached to an
                    // activity.
                    InputManagerUtil.hiddenSoftInputFromWindow(Objects.requireNonNull(getActivity()), editText);
                    if (listener != null)
                        listener.click(DpEditTextDialogScreen.this, editText.getText().toString());
                }

                @Override
                public void no() {

                }
            });
        });
        viewList.add(buttonView);
        return this;
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public DpEditTextDialogScreen addButton(Context context, String msg, @ColorRes int color, ButtonClickListener listener) {
        View buttonView = LayoutInflater.from(context).inflate(R.layout.button_layout, null);
        TextView okButton = buttonView.findViewById(R.id.okButton);
        okButton.setText(msg);
        okButton.setLongClickable(true);
        // The color argument is a resource id, which the inherited color helper converts before it
        // is applied.
        okButton.setTextColor(color(context, color));
        okButton.setOnTouchListener((v, event) -> {
            return TouchUtil.newInstance().get(okButton, event, () -> {
            }, new TouchUtil.OnUp() {
                @Override
                public void get() {
                    InputManagerUtil.hiddenSoftInputFromWindow(Objects.requireNonNull(getActivity()), editText);
                    if (listener != null)
                        listener.click(DpEditTextDialogScreen.this, editText.getText().toString());
                }

                @Override
                public void no() {

                }
            });
        });
        viewList.add(buttonView);
        return this;
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public DpEditTextDialogScreen addButton(Context context, String msg, ButtonListener listener) {
        View buttonView = LayoutInflater.from(context).inflate(R.layout.button_layout, null);
        TextView okButton = buttonView.findViewById(R.id.okButton);
        okButton.setText(msg);
        okButton.setLongClickable(true);
        okButton.setOnTouchListener((v, event) -> {
            // down receives the text as it stands at press time and does not hide the keyboard.
            // Only up, run from OnUp.get, hides the keyboard first.
            return TouchUtil.newInstance().get(okButton, event, () -> {
                if (listener != null)
                    listener.down(DpEditTextDialogScreen.this, editText.getText().toString());
            }, new TouchUtil.OnUp() {
                @Override
                public void get() {
                    InputManagerUtil.hiddenSoftInputFromWindow(Objects.requireNonNull(getActivity()), editText);
                    if (listener != null)
                        listener.up(DpEditTextDialogScreen.this, editText.getText().toString());
                }

                @Override
                public void no() {

                }
            });
        });
        viewList.add(buttonView);
        return this;
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public DpEditTextDialogScreen addButton(Context context, String msg, @ColorRes int color, ButtonListener listener) {
        View buttonView = LayoutInflater.from(context).inflate(R.layout.button_layout, null);
        TextView okButton = buttonView.findViewById(R.id.okButton);
        okButton.setText(msg);
        okButton.setLongClickable(true);
        okButton.setTextColor(color(context, color));
        okButton.setOnTouchListener((v, event) -> {
            return TouchUtil.newInstance().get(okButton, event, () -> {
                if (listener != null)
                    listener.down(DpEditTextDialogScreen.this, editText.getText().toString());
            }, new TouchUtil.OnUp() {
                @Override
                public void get() {
                    InputManagerUtil.hiddenSoftInputFromWindow(Objects.requireNonNull(getActivity()), editText);
                    if (listener != null)
                        listener.up(DpEditTextDialogScreen.this, editText.getText().toString());
                }

                @Override
                public void no() {

                }
            });
        });
        viewList.add(buttonView);
        return this;
    }

    /**
     * 初始化view
     */
    @Override
    protected void initView() {
        titleText = superView.findViewById(R.id.titleText);
        editText = superView.findViewById(R.id.editText);
        bottomLin = superView.findViewById(R.id.bottomLin);
        outTouch = superView.findViewById(R.id.outTouch);
        bottomViewLin = superView.findViewById(R.id.bottomViewLin);

        if (title.equals("")) {
            titleText.setVisibility(View.GONE);
        } else {
            titleText.setVisibility(View.VISIBLE);
            titleText.setText(title);
        }

        // Color and size are applied whether or not the title is visible.
        titleText.setTextColor(color(getContext(), titleColor));
        titleText.setTextSize(titleSize);

        if (!content.equals(""))
            editText.setText(content);
        editText.setTextColor(color(getContext(), contentColor));
        // Like the title, the content size goes to setTextSize as sp, so the default of 20 gives
        // 20sp text.
        editText.setTextSize(contentSize);

        if (!hint.equals(""))
            editText.setHint(hint);
        editText.setHintTextColor(color(getContext(), hintColor));

        // Clears whatever bottomLin already holds, so only the buttons from viewList appear, in
        // the order they were added.
        bottomLin.removeAllViews();
        for (int i = 0; i < viewList.size(); i++) {
            bottomLin.addView(viewList.get(i));
        }

        //外部点击事件
        outTouch.setOnClickListener(v -> {
            // An outside tap hides the keyboard first and then closes the dialog.
            InputManagerUtil.hiddenSoftInputFromWindow(Objects.requireNonNull(getActivity()), editText);
            close();
        });

        // The keyboard is requested as soon as the views are set up, with editText as the target
        // field.
        InputManagerUtil.showSoftInputFromWindow(Objects.requireNonNull(getActivity()), editText);

        //键盘的监听
        onGlobalLayoutListener = SoftListenerUtil.viewHeight(getActivity(), outTouch, bottomViewLin);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches the keyboard layout listener from outTouch's observer. Both outTouch and the
        // listener are set in initView, so this relies on initView having run.
        outTouch.getViewTreeObserver().removeOnGlobalLayoutListener(onGlobalLayoutListener);
    }

    /**
     * 后退监听
     */
    @Override
    public void onBack() {
        // Back press hides the keyboard before closing, the same order as an outside tap.
        InputManagerUtil.hiddenSoftInputFromWindow(Objects.requireNonNull(getActivity()), editText);
        close();
    }

    /**
     * Only hides the keyboard; unlike onBack, it does not call close().
     */
    @Override
    public void onDelListener() {
        InputManagerUtil.hiddenSoftInputFromWindow(Objects.requireNonNull(getActivity()), editText);
    }

    /**
     * Receives the dialog and the field's text, read when the button is released.
     */
    public interface ButtonClickListener {
        void click(DialogScreen dialog, String text);
    }

    /**
     * down receives the text at press time, and up receives the text at release time, after the
     * keyboard has been hidden.
     */
    public interface ButtonListener {
        void down(DialogScreen dialog, String text);
        void up(DialogScreen dialog, String text);
    }
}
