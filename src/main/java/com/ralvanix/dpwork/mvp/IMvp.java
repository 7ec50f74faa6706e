/*
 * Empty view marker and a presenter that receives its view through line.
 */
package com.ralvanix.dpwork.mvp;

/*MVP 模型层与表示层*/
public interface IMvp {

    interface MvpView {
    }

    interface MvpPresenter {
        void line(MvpView mvpView);// 连接模型层
    }
}
