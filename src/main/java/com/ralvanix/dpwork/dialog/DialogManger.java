/*
 * Keeps a static list of open DialogScreen objects used as a stack. registered appends a dialog
 * and plays the show animation on it. cancellation plays the hide animation on the last dialog and
 * dismisses it. init must run first, because every method goes through the static instance it
 * creates.
 */
package com.ralvanix.dpwork.dialog;

import com.ralvanix.dpwork.util.Lag;
import com.github.florent37.viewanimator.AnimationListener;

import java.util.ArrayList;
import java.util.List;

/*
*提供便捷的 Dialog 管理
* */
public final class DialogManger {

    private static DialogManger dialogManger;

    public static void init(){
        dialogManger=new DialogManger();
        dialogManger.dialogScreens=new ArrayList<DialogScreen>();
    }

    private List<DialogScreen> dialogScreens;

    public static long dialogOpenTime;// 记录弹窗打开的时间

    public static void registered(final DialogScreen dialogScreen){
        dialogManger.dialogScreens.add(dialogScreen);
        showAnim();
    }

    public static void cancellation(final DialogScreen dialogScreen,final AnimationListener.Stop stop){
        boolean flag=false;// 是否存在
        for(int i=0;i<dialogManger.dialogScreens.size();i++){
            if(dialogManger.dialogScreens.get(i)==dialogScreen) flag=true;
        }
        if(!flag) {
            Lag.i("弹窗不存在"+dialogScreen.getClass().getName());
            return;
        }else{
            // Once the given dialog is found, the last dialog in the list is animated and
            // dismissed. Dismiss runs only after the hide animation stops, and the caller's
            // callback runs after that.
            hideAnim(() -> {
                dialogManger.dialogScreens.get(dialogManger.dialogScreens.size() - 1).dismiss();
                if(stop!=null)stop.onStop();
            });
        }

    }

    public static boolean isTopDialogScreen(){
        // True only for exactly one registered dialog; an empty list gives false.
        if(dialogManger.dialogScreens.size()==1) return true;
        else return false;
    }

    public static DialogScreen getLastDialogScreen(){
        // Returns the dialog just below the top, so at least two dialogs must be registered or get
        // throws.
        return dialogManger.dialogScreens.get(dialogManger.dialogScreens.size()-2);

    }

    public static void remove(final DialogScreen dialogScreen){
        dialogManger.dialogScreens.remove(dialogScreen);
        Lag.i("弹窗删除"+dialogScreen.getClass().getName());
    }

    private static void showAnim(){
       dialogManger.dialogScreens.get(dialogManger.dialogScreens.size()-1).showAnimView();
    }

    private static void hideAnim(AnimationListener.Stop stop){
        dialogManger.dialogScreens.get(dialogManger.dialogScreens.size()-1).hideAnimView(stop);
    }

}
