/*
 * Builds a dialog with three cyclic wheels for picking hours 0 to 23, minutes 0 to 59 and seconds
 * 0 to 59, and reports the chosen values when the confirm area is released. The setters store the
 * title, the starting values and the listener. initView reads views from superView, fills each
 * wheel with its numbers as strings, moves each wheel to its stored default and wires the touch
 * and click handlers. Because each wheel's item at index i is the string form of i, the current
 * index is the value itself and is passed to the listener unchanged.
 */
package com.ralvanix.dpwork.dialog;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.contrarywind.adapter.WheelAdapter;
import com.contrarywind.view.WheelView;
import com.ralvanix.dpwork.R;
import com.ralvanix.dpwork.annotation.DpSlidingAnim;
import com.ralvanix.dpwork.dialog.dialogInterface.IDpTimeSelectDialogScreen;
import com.ralvanix.dpwork.util.TouchUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 计时选择弹窗
 */

@DpSlidingAnim
public class DpTimeSelectDialogScreen extends DialogScreen implements IDpTimeSelectDialogScreen {

    public TextView timeLinText;
    public LinearLayout downTouch;
    public LinearLayout noTouch;
    public WheelView wheelView1;
    public WheelView wheelView2;
    public WheelView wheelView3;
    public RelativeLayout outTouch;

    private String title = "";
    /**
     * Starting wheel indices, which equal the values shown. Left at 0, the dialog opens at 0, 0,
     * 0.
     */
    private int default1 = 0;
    private int default2 = 0;
    private int default3 = 0;

    ButtonClickListener buttonClickListener;

    public static DpTimeSelectDialogScreen create(){
        DpTimeSelectDialogScreen dialogScreen = new DpTimeSelectDialogScreen();
        dialogScreen.dpLayoutId = R.layout.dp_time_dialog_fragment;
        return dialogScreen;
    }

    public static DpTimeSelectDialogScreen createBlur(){
        DpTimeSelectDialogScreen dialogScreen = new DpTimeSelectDialogScreen();
        dialogScreen.dpLayoutId = R.layout.dp_time_dialog_fragment;
        dialogScreen.isBlur = true;
        return dialogScreen;
    }

    @Override
    public DpTimeSelectDialogScreen setTitle(String title) {
        this.title = title;
        return this;
    }

    /**
     * Values are stored without range checks and only applied in initView, so this must be called
     * before it runs. For example, setDefault(9, 30, 5) opens the wheels on 9, 30 and 5.
     */
    @Override
    public DpTimeSelectDialogScreen setDefault(int hour, int minute, int second) {
        default1 = hour;
        default2 = minute;
        default3 = second;
        return this;
    }

    @Override
    public DpTimeSelectDialogScreen setButtonClickListener(ButtonClickListener buttonClickListener) {
        this.buttonClickListener = buttonClickListener;
        return this;
    }

    /**
     * The wheels are built here rather than in the setters because they only exist once superView
     * holds the layout.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void initView() {

        timeLinText = superView.findViewById(R.id.timeLinText);
        downTouch = superView.findViewById(R.id.downTouch);
        noTouch = superView.findViewById(R.id.noTouch);
        wheelView1 = superView.findViewById(R.id.wheelView1);
        wheelView2 = superView.findViewById(R.id.wheelView2);
        wheelView3 = superView.findViewById(R.id.wheelView3);
        outTouch = superView.findViewById(R.id.outTouch);

        // An empty title hides timeLinText. The title must not be null, because equals is called
        // on it.
        if (title.equals("")){
            timeLinText.setVisibility(View.GONE);
        }else{
            timeLinText.setVisibility(View.VISIBLE);
            timeLinText.setText(title);
        }

        // A raw List, so getItem casts each entry back to String. The entries are "0" through
        // "23", which makes the index and the hour the same number.
        List dataList = new ArrayList();
        for (int i=0; i<24; i++){
            dataList.add(i+"");
        }

        wheelView1.setAdapter(new WheelAdapter<String>() {
            @Override
            public int getItemsCount() {
                return dataList.size();
            }

            @Override
            public String getItem(int index) {
                return (String) dataList.get(index);
            }

            @Override
            public int indexOf(String o) {
                return dataList.size();
            }
        });

        // Because the index equals the value, default1 selects that hour directly. Cyclic mode
        // lets scrolling past 23 wrap around to 0.
        wheelView1.setCurrentItem(default1);
        wheelView1.setDividerColor(Color.TRANSPARENT);
        wheelView1.setCyclic(true);
        wheelView1.setTextColorCenter(Color.BLACK);


        // Minutes are "0" through "59", so the index again equals the minute.
        List dataList2 = new ArrayList();
        for (int i=0; i<60; i++){
            dataList2.add(i+"");
        }

        wheelView2.setAdapter(new WheelAdapter<String>() {
            @Override
            public int getItemsCount() {
                return dataList2.size();
            }

            @Override
            public String getItem(int index) {
                return (String) dataList2.get(index);
            }

            @Override
            public int indexOf(String o) {
                return dataList2.size();
            }
        });

        wheelView2.setCurrentItem(default2);
        wheelView2.setDividerColor(Color.TRANSPARENT);
        wheelView2.setCyclic(true);
        wheelView2.setTextColorCenter(Color.BLACK);


        // Seconds use the same 0 to 59 range as minutes.
        List dataList3 = new ArrayList();
        for (int i=0; i<60; i++){
            dataList3.add(i+"");
        }

        wheelView3.setAdapter(new WheelAdapter<String>() {
            @Override
            public int getItemsCount() {
                return dataList3.size();
            }

            @Override
            public String getItem(int index) {
                return (String) dataList3.get(index);
            }

            @Override
            public int indexOf(String o) {
                return dataList3.size();
            }
        });

        wheelView3.setCurrentItem(default3);
        wheelView3.setDividerColor(Color.TRANSPARENT);
        wheelView3.setCyclic(true);
        wheelView3.setTextColorCenter(Color.BLACK);



        // Clicking outTouch closes the dialog without calling the listener.
        outTouch.setOnClickListener(view -> close());

        downTouch.setLongClickable(true);
        // Confirm reads the current index of all three wheels, which are the hour, minute and
        // second, and passes them to the listener. The dialog stays open unless the listener
        // closes it, and with a null listener the release does nothing.
        downTouch.setOnTouchListener((view, motionEvent) -> TouchUtil.newInstance().get(downTouch, motionEvent, () -> {

        }, new TouchUtil.OnUp() {
            @Override
            public void get() {

                if (buttonClickListener != null){
                    buttonClickListener.click(DpTimeSelectDialogScreen.this,wheelView1.getCurrentItem(),wheelView2.getCurrentItem(),wheelView3.getCurrentItem());
                }

            }

            @Override
            public void no() {

            }
        }));

        // Releasing noTouch cancels by closing the dialog without calling the listener.
        noTouch.setLongClickable(true);
        noTouch.setOnTouchListener((view, motionEvent) -> TouchUtil.newInstance().get(noTouch, motionEvent, () -> {

        },new TouchUtil.OnUp() {
            @Override
            public void get() {
               close();
            }

            @Override
            public void no() {

            }
        }));
    }

    /**
     * Back closes the dialog without reporting the wheel values.
     */
    @Override
    public void onBack() {
        close();
    }

    /**
     * The hour, minute and second are wheel indices, which are the same numbers as the labels
     * shown.
     */
    public interface ButtonClickListener {
        void click(DialogScreen dialogScreen, int hour, int minute, int second);
    }

    @Override
    public void onDelListener() {

    }
}
