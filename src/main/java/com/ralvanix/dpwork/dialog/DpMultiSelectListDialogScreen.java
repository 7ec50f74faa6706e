/*
 * Builds a dialog that lists checkable rows and reports which rows are checked when the message
 * text is released. addButton inflates each row and queues it in viewList. Each row keeps its
 * checked state as a Boolean view tag, and the row's own touch handler flips that tag together
 * with the visibility of its check icon. initView reads views from the inherited superView, shows
 * or hides the title, attaches the queued rows in order and wires the confirm and dismiss
 * handlers. The title, rows and icon therefore need to be set before initView runs.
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
import com.ralvanix.dpwork.dialog.dialogInterface.IDpMultiSelectListDialogScreen;
import com.ralvanix.dpwork.util.TouchUtil;

import java.util.ArrayList;
import java.util.List;

public class DpMultiSelectListDialogScreen extends DialogScreen implements IDpMultiSelectListDialogScreen {

    public TextView titleText;
    public TextView msgText;
    public RelativeLayout outTouch;
    public LinearLayout bottomLin;
    public View titleLine;
    /**
     * An empty string means no title, and initView then hides both the title text and its divider
     * line. The value must not be null, because initView calls equals on it.
     */
    private String title = "";
    /**
     * Receives the checked indices on confirm. When it is null, releasing the confirm text does
     * nothing and the dialog stays open.
     */
    ButtonClickListener buttonClickListener;
    /**
     * Holds the rows in insertion order. A row's position in this list is the index reported to
     * the listener, and the row's tag holds its checked state.
     */
    List<View> viewList = new ArrayList<>();

    @DrawableRes
    private int selectImg = R.mipmap.ic_have_select;

    /**
     * Both factories set dpLayoutId to the same multi-list layout; createBlur also sets the
     * inherited isBlur flag.
     */
    public static DpMultiSelectListDialogScreen create(){
        DpMultiSelectListDialogScreen dialogScreen = new DpMultiSelectListDialogScreen();
        dialogScreen.dpLayoutId = R.layout.dp_multi_list_dialog_fragment;
        return dialogScreen;
    }

    public static DpMultiSelectListDialogScreen createBlur(){
        DpMultiSelectListDialogScreen dialogScreen = new DpMultiSelectListDialogScreen();
        dialogScreen.dpLayoutId = R.layout.dp_multi_list_dialog_fragment;
        dialogScreen.isBlur = true;
        return dialogScreen;
    }

    @Override
    public DpMultiSelectListDialogScreen setTitle(String title) {
        this.title = title;
        return this;
    }

    /**
     * Inflates one row without a parent and queues it; the row is not on screen until initView
     * adds it to bottomLin. isSelect sets both the initial icon visibility and the tag, so the
     * icon is visible exactly when the tag is true.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public DpMultiSelectListDialogScreen addButton(Context context, String name, boolean isSelect) {

        View view = LayoutInflater.from(context).inflate(R.layout.button_multi_list_frame_layout,null);
        view.setTag(false);
        ImageView okImg = view.findViewById(R.id.okImg);
        TextView okBtn = view.findViewById(R.id.okButton);
        View backBg = view.findViewById(R.id.backBg);
        okImg.setImageResource(selectImg);

        if (!isSelect){
            okImg.setVisibility(View.GONE);
        }else{
            okImg.setVisibility(View.VISIBLE);
        }

        // The confirm handler reads this tag, not the icon, to decide which rows are selected.
        view.setTag(isSelect);
        okBtn.setText(name);

        backBg.setLongClickable(true);
        // The first callback passed to TouchUtil is empty, so touching a row changes nothing until
        // the OnUp get callback runs.
        backBg.setOnTouchListener((v, event) -> TouchUtil.newInstance().get(backBg, event, () -> {

        }, new TouchUtil.OnUp() {
            @Override
            public void get() {
                // Flips the icon and the tag together: a row tagged true hides its icon and
                // becomes false, and a false row does the reverse, so repeated taps alternate the
                // selection.
                if ((Boolean) view.getTag()){
                    okImg.setVisibility(View.GONE);
                }else{
                    okImg.setVisibility(View.VISIBLE);
                }
                view.setTag(!(Boolean) view.getTag());
            }

            @Override
            public void no() {

            }
        }));



        viewList.add(view);
        return this;
    }

    /**
     * Identical to the other addButton overload, except that it also sets the label color from a
     * color resource through the inherited color helper.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public DpMultiSelectListDialogScreen addButton(Context context, String name, @ColorRes int color, boolean isSelect) {

        View view = LayoutInflater.from(context).inflate(R.layout.button_multi_list_frame_layout,null);
        view.setTag(false);
        ImageView okImg = view.findViewById(R.id.okImg);
        TextView okBtn = view.findViewById(R.id.okButton);
        View backBg = view.findViewById(R.id.backBg);
        okImg.setImageResource(selectImg);

        if (!isSelect){
            okImg.setVisibility(View.GONE);
        }else{
            okImg.setVisibility(View.VISIBLE);
        }

        view.setTag(isSelect);
        okBtn.setText(name);
        okBtn.setTextColor(color(context, color));

        backBg.setLongClickable(true);
        backBg.setOnTouchListener((v, event) -> TouchUtil.newInstance().get(backBg, event, () -> {

        }, new TouchUtil.OnUp() {
            @Override
            public void get() {
                if ((Boolean) view.getTag()){
                    okImg.setVisibility(View.GONE);
                }else{
                    okImg.setVisibility(View.VISIBLE);
                }
                view.setTag(!(Boolean) view.getTag());
            }

            @Override
            public void no() {

            }
        }));

        viewList.add(view);
        return this;
    }

    @Override
    public DpMultiSelectListDialogScreen setResId(@DrawableRes int imgRes) {
        this.selectImg = imgRes;
        return this;
    }

    @Override
    public DpMultiSelectListDialogScreen setButtonClickListener(ButtonClickListener buttonClickListener) {
        this.buttonClickListener = buttonClickListener;
        return this;
    }

    /**
     * Looks the views up by id in superView, so the inflated layout must contain all five ids.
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

        // Clearing first keeps the rows from being added twice if initView runs again on the same
        // layout.
        bottomLin.removeAllViews();
        for (int i =0; i<viewList.size(); i++){
            bottomLin.addView(viewList.get(i));
        }

        msgText.setLongClickable(true);
        // msgText acts as the confirm control: its release builds the list of checked indices and
        // hands it to the listener. It does not close the dialog, so closing is left to the
        // listener.
        msgText.setOnTouchListener((v, event) -> TouchUtil.newInstance().get(msgText, event, () -> {

        }, new TouchUtil.OnUp() {
            @Override
            public void get() {
                if (buttonClickListener != null){
                    // indices of the items whose tag marks them as selected
                    List<Integer> selectList = new ArrayList<>();
                    // Indices follow insertion order. For example, with three rows where the first
                    // and third are checked, the listener receives [0, 2]. With no row checked, it
                    // receives an empty list.
                    for (int i = 0; i < viewList.size(); i++){
                        if ((Boolean) viewList.get(i).getTag()){
                            selectList.add(i);
                        }
                    }
                    buttonClickListener.click(DpMultiSelectListDialogScreen.this, selectList);
                }
            }

            @Override
            public void no() {

            }
        }));

        // Clicking outTouch closes the dialog without notifying the listener.
        outTouch.setOnClickListener(view -> close());
    }

    /**
     * Back also closes the dialog without calling the listener.
     */
    @Override
    public void onBack() {
        close();
    }

    /**
     * selectList holds row indices, not labels, so callers map them back to the names they passed
     * to addButton in the same order.
     */
    public interface ButtonClickListener {
        void click(DialogScreen dialogScreen, List<Integer> selectList);
    }

    @Override
    public void onDelListener() {

    }
}
