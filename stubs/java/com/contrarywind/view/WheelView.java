// Stand-in for the WheelView library (com.contrarywind): only the calls this project makes.
// Shows 5 rows around the current item; a vertical drag moves it by whole rows.
package com.contrarywind.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.contrarywind.adapter.WheelAdapter;

public class WheelView extends View {
    private static final int ROWS = 5;
    private final float rowHeight = 40 * getResources().getDisplayMetrics().density;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private WheelAdapter adapter;
    private int current;
    private int centerColor = Color.BLACK, dividerColor = Color.LTGRAY;
    private boolean cyclic;
    private float lastY, dragged;

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(rowHeight / 2);
    }

    public void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        invalidate();
    }

    public void setCurrentItem(int index) {
        current = index;
        invalidate();
    }

    public int getCurrentItem() {
        return current;
    }

    public void setDividerColor(int color) {
        dividerColor = color;
        invalidate();
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }

    public void setTextColorCenter(int color) {
        centerColor = color;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize((int) (rowHeight * ROWS), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (adapter == null || adapter.getItemsCount() == 0) return;
        int n = adapter.getItemsCount();
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        float baseline = -(paint.descent() + paint.ascent()) / 2; // centres text on a row
        for (int k = -ROWS / 2; k <= ROWS / 2; k++) {
            int i = current + k;
            if (cyclic) i = (i % n + n) % n;
            else if (i < 0 || i >= n) continue;
            paint.setColor(k == 0 ? centerColor : Color.GRAY);
            canvas.drawText(String.valueOf(adapter.getItem(i)), cx, cy + k * rowHeight + baseline, paint);
        }
        paint.setColor(dividerColor);
        canvas.drawLine(0, cy - rowHeight / 2, getWidth(), cy - rowHeight / 2, paint);
        canvas.drawLine(0, cy + rowHeight / 2, getWidth(), cy + rowHeight / 2, paint);
    }

    /**
     * Here only a drag moves the current item, one whole row at a time while the finger moves, and
     * a release or fling does nothing more. The library's WheelView instead scrolls smoothly,
     * keeps moving after a fling and then snaps to an item.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (adapter == null || adapter.getItemsCount() == 0) return false;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                dragged = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                dragged += event.getY() - lastY;
                lastY = event.getY();
                // drag down -> previous item
                while (Math.abs(dragged) >= rowHeight) {
                    step(dragged > 0 ? -1 : 1);
                    dragged -= Math.signum(dragged) * rowHeight;
                }
                break;
        }
        return true;
    }

    private void step(int delta) {
        int n = adapter.getItemsCount(), i = current + delta;
        current = cyclic ? (i % n + n) % n : Math.max(0, Math.min(n - 1, i));
        invalidate();
    }
}
