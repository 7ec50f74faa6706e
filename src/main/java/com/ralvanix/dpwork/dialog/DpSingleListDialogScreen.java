/*
 * Builds a dialog of tappable rows, each with an optional icon, where every row fires its own
 * callback instead of reporting a selection. Each of the four addButton overloads inflates a row,
 * picks the layout by whether an icon resource is given, and queues the row in viewList. The
 * overloads differ only in an optional label color and in whether the callback receives just the
 * release or both the press and the release. initView then shows or hides the title, attaches the
 * queued rows in the order they were added, and makes msgText, outTouch and back each close the
 * dialog.
 */
package com.ralvanix.dpwork.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;

import com.ralvanix.dpwork.R;
import com.ralvanix.dpwork.dialog.dialogInterface.IDpSingleListDialogScreen;
import com.ralvanix.dpwork.util.TouchUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表弹窗
 */
public class DpSingleListDialogScreen extends DialogScreen implements IDpSingleListDialogScreen {

    public TextView titleText;
    public TextView msgText;
    public RelativeLayout outTouch;
    public LinearLayout bottomLin;
    public View titleLine;

    /**
     * An empty string hides the title text and its divider in initView. The value must not be
     * null, because initView calls equals on it.
     */
    private String title = "";
    /**
     * Rows wait here until initView attaches them, so rows added after initView has run are not
     * shown unless it runs again.
     */
    private List<View> viewList = new ArrayList<>();

    public static DpSingleListDialogScreen create(){
        DpSingleListDialogScreen dialogScreen = new DpSingleListDialogScreen();
        dialogScreen.dpLayoutId = R.layout.dp_list_dialog_fragment;
        return dialogScreen;
    }

    public static DpSingleListDialogScreen createBlur(){
        DpSingleListDialogScreen dialogScreen = new DpSingleListDialogScreen();
        dialogScreen.dpLayoutId = R.layout.dp_list_dialog_fragment;
        dialogScreen.isBlur = true;
        return dialogScreen;
    }

    @Override
    public DpSingleListDialogScreen setTitle(String title) {
        this.title = title;
        return this;
    }

    /**
     * An id of 0 means no icon: the row uses button_list_layout and its okImg is hidden. Any other
     * id uses button_list_frame_layout and shows that drawable. Both layouts must contain okImg,
     * okButton and backBg, because the lookups below are used without null checks.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public DpSingleListDialogScreen addButton(Context context, @DrawableRes int id, String name, ButtonClickListener buttonClickListener) {

        View view;
        if (id == 0){
            view = LayoutInflater.from(context).inflate(R.layout.button_list_layout,null);
        }else{
            view = LayoutInflater.from(context).inflate(R.layout.button_list_frame_layout,null);
        }


        ImageView okImg = view.findViewById(R.id.okImg);
        TextView okBtn = view.findViewById(R.id.okButton);
        View backBg = view.findViewById(R.id.backBg);

        if (id != 0){
            okImg.setImageResource(id);
        }else{
            okImg.setVisibility(View.GONE);
        }

        okBtn.setText(name);

        backBg.setLongClickable(true);
        // Only the OnUp get callback does anything here. It passes this dialog to the listener but
        // does not close it, so the listener has to call close on the dialogScreen it receives if
        // the dialog should go away.
        backBg.setOnTouchListener((v, event) -> TouchUtil.newInstance().get(backBg, event, () -> {

        }, new TouchUtil.OnUp() {
            @Override
            public void get() {
                if (buttonClickListener != null){
                    buttonClickListener.click(DpSingleListDialogScreen.this);
                }
            }

            @Override
            public void no() {

            }
        }));

        viewList.add(view);
        return this;
    }

    /**
     * Same as the ButtonClickListener overload above, with a label color resolved through the
     * inherited color helper.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public DpSingleListDialogScreen addButton(Context context, @DrawableRes int id, String name, @ColorRes int color, ButtonClickListener buttonClickListener) {
        View view;
        if (id == 0){
            view = LayoutInflater.from(context).inflate(R.layout.button_list_layout,null);
        }else{
            view = LayoutInflater.from(context).inflate(R.layout.button_list_frame_layout,null);
        }


        ImageView okImg = view.findViewById(R.id.okImg);
        TextView okBtn = view.findViewById(R.id.okButton);
        View backBg = view.findViewById(R.id.backBg);

        if (id != 0){
            okImg.setImageResource(id);
        }else{
            okImg.setVisibility(View.GONE);
        }

        okBtn.setText(name);
        okBtn.setTextColor(color(context, color));


        backBg.setLongClickable(true);
        backBg.setOnTouchListener((v, event) -> TouchUtil.newInstance().get(backBg, event, () -> {

        }, new TouchUtil.OnUp() {
            @Override
            public void get() {
                if (buttonClickListener != null){
                    buttonClickListener.click(DpSingleListDialogScreen.this);
                }
            }

            @Override
            public void no() {

            }
        }));

        viewList.add(view);
        return this;
    }

    /**
     * Variant for callers that react to both phases of a touch. buttonListener.down runs from
     * TouchUtil's first callback and up runs from the OnUp get callback, and both are guarded
     * against a null listener. Neither call closes the dialog.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public DpSingleListDialogScreen addButton(Context context, @DrawableRes int id, String name, ButtonListener buttonListener) {
        View view;
        if (id == 0){
            view = LayoutInflater.from(context).inflate(R.layout.button_list_layout,null);
        }else{
            view = LayoutInflater.from(context).inflate(R.layout.button_list_frame_layout,null);
        }


        ImageView okImg = view.findViewById(R.id.okImg);
        TextView okBtn = view.findViewById(R.id.okButton);
        View backBg = view.findViewById(R.id.backBg);

        if (id != 0){
            okImg.setImageResource(id);
        }else{
            okImg.setVisibility(View.GONE);
        }

        okBtn.setText(name);

        backBg.setLongClickable(true);
        backBg.setOnTouchListener((v, event) -> TouchUtil.newInstance().get(backBg, event, () -> {
            if (buttonListener != null){
                buttonListener.down(DpSingleListDialogScreen.this);
            }
        }, new TouchUtil.OnUp() {
            @Override
            public void get() {
                if (buttonListener != null){
                    buttonListener.up(DpSingleListDialogScreen.this);
                }
            }

            @Override
            public void no() {

            }
        }));

        viewList.add(view);
        return this;
    }

    /**
     * Combines the press-and-release listener with a label color; otherwise it behaves exactly
     * like the overload above.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public DpSingleListDialogScreen addButton(Context context, @DrawableRes int id, String name, @ColorRes int color, ButtonListener buttonListener) {
        View view;
        if (id == 0){
            view = LayoutInflater.from(context).inflate(R.layout.button_list_layout,null);
        }else{
            view = LayoutInflater.from(context).inflate(R.layout.button_list_frame_layout,null);
        }


        ImageView okImg = view.findViewById(R.id.okImg);
        TextView okBtn = view.findViewById(R.id.okButton);
        View backBg = view.findViewById(R.id.backBg);

        if (id != 0){
            okImg.setImageResource(id);
        }else{
            okImg.setVisibility(View.GONE);
        }

        okBtn.setText(name);
        okBtn.setTextColor(color(context, color));


        backBg.setLongClickable(true);
        backBg.setOnTouchListener((v, event) -> TouchUtil.newInstance().get(backBg, event, () -> {
            if (buttonListener != null){
                buttonListener.down(DpSingleListDialogScreen.this);
            }
        }, new TouchUtil.OnUp() {
            @Override
            public void get() {
                if (buttonListener != null){
                    buttonListener.up(DpSingleListDialogScreen.this);
                }
            }

            @Override
            public void no() {

            }
        }));

        viewList.add(view);
        return this;
    }

    /**
     * Builds the visible dialog from the values collected by the setters. It reads views from
     * superView, so the inflated layout must contain these ids.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void initView() {
        titleText = superView.findViewById(R.id.titleText);
        msgText = superView.findViewById(R.id.msgText);
        bottomLin = superView.findViewById(R.id.bottomLin);
        titleLine =  superView.findViewById(R.id.titleLine);
        outTouch = superView.findViewById(R.id.outTouch);

        if (title.equals("")){
            titleText.setVisibility(View.GONE);
            titleLine.setVisibility(View.GONE);
        }else{
            titleText.setVisibility(View.VISIBLE);
            titleLine.setVisibility(View.VISIBLE);
            titleText.setText(title);

        }

        // Cleared first so that a repeat run on the same layout does not add the rows a second
        // time.
        bottomLin.removeAllViews();
        for (int i =0; i<viewList.size(); i++){
            bottomLin.addView(viewList.get(i));
        }

        // Releasing msgText here only closes the dialog; no row listener is told.
        msgText.setLongClickable(true);
        msgText.setOnTouchListener((v, event) -> TouchUtil.newInstance().get(msgText, event, () -> {

        },new TouchUtil.OnUp() {
            @Override
            public void get() {
                close();
            }

            @Override
            public void no() {

            }
        }));

        // Clicking outTouch closes the dialog without calling any row listener.
        outTouch.setOnClickListener(view -> close());
    }

    @Override
    public void onBack() {
        close();
    }

    /**
     * Receives only the dialog, not the row, so telling rows apart means giving each row its own
     * listener.
     */
    public interface ButtonClickListener {
        void click(DialogScreen dialogScreen);
    }

    /**
     * down is called from TouchUtil's first callback and up from its OnUp get callback, and each
     * receives this dialog.
     */
    public interface ButtonListener {
        void down(DialogScreen dialogScreen);
        void up(DialogScreen dialogScreen);
    }

    @Override
    public void onDelListener() {

    }
}
