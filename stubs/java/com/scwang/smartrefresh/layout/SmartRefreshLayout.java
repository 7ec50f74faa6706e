// Stand-in for the SmartRefreshLayout library (com.scwang.smartrefresh): only the calls this project makes.
// Watches the gestures over its one content child: pull down at the top refreshes, pull up at the end loads more.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {
    private final float threshold = 60 * getResources().getDisplayMetrics().density;
    private OnRefreshListener onRefreshListener;
    private OnLoadMoreListener onLoadMoreListener;
    private float downY;
    private boolean handled; // one trigger per gesture
    private boolean refreshing, loading;

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        track(ev); // sees the whole gesture, also once the scrolling child disallows interception
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return true;
    }

    /**
     * A pull past 60 dp fires its listener during the move itself, with no header or footer shown
     * and the content left in place. SmartRefreshLayout instead drags the content and starts a
     * refresh only when the finger is released past the header's trigger height.
     */
    private void track(MotionEvent e) {
        int action = e.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            downY = e.getY();
            handled = false;
        } else if ((action == MotionEvent.ACTION_MOVE || action == MotionEvent.ACTION_UP) && !handled) {
            float dy = e.getY() - downY;
            View child = getChildAt(0);
            if (dy > threshold && !child.canScrollVertically(-1)) {
                handled = true;
                if (!refreshing && onRefreshListener != null) {
                    refreshing = true;
                    onRefreshListener.onRefresh(this);
                }
            } else if (dy < -threshold && !child.canScrollVertically(1)) {
                handled = true;
                if (!loading && onLoadMoreListener != null) {
                    loading = true;
                    onLoadMoreListener.onLoadMore(this);
                }
            }
        }
    }

    @Override
    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        onRefreshListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        onLoadMoreListener = listener;
        return this;
    }

    @Override
    public RefreshLayout finishRefresh() {
        refreshing = false;
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore() {
        loading = false;
        return this;
    }

    @Override
    public boolean isRefreshing() {
        return refreshing;
    }

    @Override
    public boolean isLoading() {
        return loading;
    }
}
