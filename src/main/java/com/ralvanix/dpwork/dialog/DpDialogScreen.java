/*
 * Builds a simple dialog with an optional title, an optional message and a row of buttons, on top
 * of the inherited DialogScreen. A factory method creates the instance and picks the layout, and
 * for the blurred variant also the blur flag. The chained setters and addButton calls only store
 * strings and inflated button views. initView later reads those stored values once and fills the
 * views found in superView. Each button passes its touch events through TouchUtil and calls back
 * with this dialog, while tapping the outer area or pressing back calls close().
 */
package com.ralvanix.dpwork.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorRes;

import com.ralvanix.dpwork.R;
import com.ralvanix.dpwork.dialog.dialogInterface.IDpDialogScreen;
import com.ralvanix.dpwork.util.TouchUtil;

import java.util.ArrayList;
import java.util.List;

public class DpDialogScreen extends DialogScreen implements IDpDialogScreen {

    private String title = "";
    private String msg = "";
    /**
     * Inflated button rows, kept in the order addButton was called. They stay detached from any
     * parent until initView adds them to bottomLin.
     */
    private List<View> viewList = new ArrayList<>();

    public TextView titleText;
    public TextView msgText;
    public LinearLayout bottomLin;
    public View titleLine;
    public RelativeLayout outTouch;

    /**
     * Returns a dialog that uses dp_dialog_fragment with an empty arguments Bundle; createBlur
     * differs only by also setting isBlur to true.
     */
    public static DpDialogScreen create() {
        Bundle args = new Bundle();
        DpDialogScreen fragment = new DpDialogScreen();
        fragment.setArguments(args);
        fragment.dpLayoutId = R.layout.dp_dialog_fragment;
        return fragment;
    }

    public static DpDialogScreen createBlur() {
        Bundle args = new Bundle();
        DpDialogScreen fragment = new DpDialogScreen();
        fragment.setArguments(args);
        fragment.dpLayoutId = R.layout.dp_dialog_fragment;
        fragment.isBlur = true;
        return fragment;
    }

    @Override
    public DpDialogScreen setTitle(String title) {
        this.title = title;
        return this;
    }

    @Override
    public DpDialogScreen setMsg(String msg) {
        this.msg = msg;
        return this;
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public DpDialogScreen addButton(Context context, String msg, ButtonClickListener listener) {
        // Inflating with a null root leaves the button without a parent; it receives layout
        // parameters from bottomLin when initView adds it.
        View buttonView = LayoutInflater.from(context).inflate(R.layout.button_layout, null);
        TextView okButton = buttonView.findViewById(R.id.okButton);
        okButton.setText(msg);
        okButton.setLongClickable(true);
        // TouchUtil decides from the event which callback to run, and its result becomes this
        // touch listener's consumed flag. The first callback is empty here, so a click listener
        // fires only from OnUp.get.
        okButton.setOnTouchListener((v, event) -> {
            return TouchUtil.newInstance().get(okButton, event, () -> {
            }, new TouchUtil.OnUp() {
                @Override
                public void get() {
                    // With a null listener the button still reacts to touch but does nothing.
                    if (listener != null)
                        listener.click(DpDialogScreen.this);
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
    public DpDialogScreen addButton(Context context, String msg, @ColorRes int color, ButtonClickListener listener) {
        View buttonView = LayoutInflater.from(context).inflate(R.layout.button_layout, null);
        TextView okButton = buttonView.findViewById(R.id.okButton);
        okButton.setText(msg);
        okButton.setLongClickable(true);
        // The color argument is a resource id, which the inherited color helper turns into a color
        // value before it is applied.
        okButton.setTextColor(color(context, color));
        okButton.setOnTouchListener((v, event) -> {
            return TouchUtil.newInstance().get(okButton, event, () -> {
            }, new TouchUtil.OnUp() {
                @Override
                public void get() {
                    if (listener != null)
                        listener.click(DpDialogScreen.this);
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
    public DpDialogScreen addButton(Context context, String msg, ButtonListener listener) {
        View buttonView = LayoutInflater.from(context).inflate(R.layout.button_layout, null);
        TextView okButton = buttonView.findViewById(R.id.okButton);
        okButton.setText(msg);
        okButton.setLongClickable(true);
        okButton.setOnTouchListener((v, event) -> {
            // With ButtonListener, press and release are split: the first callback runs down and
            // OnUp.get runs up, both with this dialog.
            return TouchUtil.newInstance().get(okButton, event, () -> {
                if (listener != null)
                    listener.down(DpDialogScreen.this);
            }, new TouchUtil.OnUp() {
                @Override
                public void get() {
                    if (listener != null)
                        listener.up(DpDialogScreen.this);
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
    public DpDialogScreen addButton(Context context, String msg, @ColorRes int color, ButtonListener listener) {
        View buttonView = LayoutInflater.from(context).inflate(R.layout.button_layout, null);
        TextView okButton = buttonView.findViewById(R.id.okButton);
        okButton.setText(msg);
        okButton.setLongClickable(true);
        okButton.setTextColor(color(context, color));
        okButton.setOnTouchListener((v, event) -> {
            return TouchUtil.newInstance().get(okButton, event, () -> {
                if (listener != null)
                    listener.down(DpDialogScreen.this);
            }, new TouchUtil.OnUp() {
                @Override
                public void get() {
                    if (listener != null)
                        listener.up(DpDialogScreen.this);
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
     * 初始化控件,必要重写
     */
    @Override
    protected void initView() {
        titleText = superView.findViewById(R.id.titleText);
        msgText = superView.findViewById(R.id.msgText);
        bottomLin = superView.findViewById(R.id.bottomLin);
        titleLine = superView.findViewById(R.id.titleLine);
        outTouch = superView.findViewById(R.id.outTouch);

        // The title and its divider line are hidden or shown together, so an empty title leaves no
        // stray divider.
        if (title.equals("")) {
            titleText.setVisibility(View.GONE);
            titleLine.setVisibility(View.GONE);
        } else {
            titleText.setVisibility(View.VISIBLE);
            titleLine.setVisibility(View.VISIBLE);
            titleText.setText(title);
        }

        if (msg.equals("")) {
            msgText.setVisibility(View.GONE);
        } else {
            msgText.setVisibility(View.VISIBLE);
            msgText.setText(msg);
        }
        // Clears whatever bottomLin already holds, so only the buttons from viewList appear, in
        // the order they were added.
        bottomLin.removeAllViews();
        for (int i = 0; i < viewList.size(); i++) {
            bottomLin.addView(viewList.get(i));
        }

        //外部点击事件
        outTouch.setOnClickListener(v -> {
            close();
        });
    }

    /**
     * 后退监听
     */
    @Override
    public void onBack() {
        // Back press closes the dialog the same way an outside tap does.
        close();
    }

    /**
     * Nothing to release here; the edit-text variant uses this hook to hide the keyboard.
     */
    @Override
    public void onDelListener() {

    }

    /**
     * Called on release with this dialog instance.
     */
    public interface ButtonClickListener {
        void click(DialogScreen dialog);
    }

    public interface ButtonListener {
        void down(DialogScreen dialog);

        void up(DialogScreen dialog);
    }
}
