package com.ralvanix.dpwork.dialog.dialogInterface;

import androidx.fragment.app.FragmentManager;

import com.github.florent37.viewanimator.AnimationListener;
import com.ralvanix.dpwork.dialog.DialogScreen;
import com.ralvanix.dpwork.itface.RunUi;

/*弹窗基础接口*/
public interface IDialogScreen {

    /*关闭弹窗*/
    void close();

    /*关闭弹窗 动画结束后回调*/
    void close(AnimationListener.Stop stop);

    /*打开弹窗*/
    DialogScreen open(FragmentManager fragmentManager);

    /*关闭 iDialogScreen 后打开本弹窗*/
    DialogScreen opes(IDialogScreen iDialogScreen, FragmentManager fragmentManager);

    /*弹窗内再开弹窗用的管理器*/
    FragmentManager fragmentManager();

    /*在主线程更新 UI */
    void runUi(RunUi run);
}
