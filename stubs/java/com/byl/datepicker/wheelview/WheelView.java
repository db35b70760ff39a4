// Stand-in for the com.byl.datepicker wheel library (not served): a small picker. It shows the visible
// number of adapter rows with the current item in the middle row between two centre lines; dragging moves
// the current item one row per row height, a tap on a row picks that row's item.
package com.byl.datepicker.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import com.byl.datepicker.wheelview.adapter.WheelTextAdapter;

public class WheelView extends LinearLayout {

    private WheelTextAdapter adapter;
    private int visibleItems = 5;
    private int currentItem;
    private final Paint linePaint = new Paint();
    private float downY;
    private float lastY;
    private boolean dragged;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setWillNotDraw(false);
        linePaint.setColor(0xFFCCCCCC);
        linePaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        rebuild();
    }

    public void setCenterLineBorderColor(int color) {
        linePaint.setColor(color);
        invalidate();
    }

    public void setViewAdapter(WheelTextAdapter adapter) {
        this.adapter = adapter;
        currentItem = 0;
        rebuild();
    }

    public void setCurrentItem(int index) {
        if (adapter == null || adapter.getItemsCount() == 0) {
            return;
        }
        currentItem = Math.max(0, Math.min(index, adapter.getItemsCount() - 1));
        bindRows();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    private void rebuild() {
        removeAllViews();
        if (adapter == null || adapter.getItemsCount() == 0) {
            return;
        }
        for (int row = 0; row < visibleItems; row++) {
            addView(adapter.getItem(0, null, this));
        }
        bindRows();
    }

    /** Row r shows item currentItem - visibleItems / 2 + r; rows past either end stay blank. */
    private void bindRows() {
        for (int row = 0; row < getChildCount(); row++) {
            int index = currentItem - visibleItems / 2 + row;
            View child = getChildAt(row);
            if (index >= 0 && index < adapter.getItemsCount()) {
                adapter.getItem(index, child, this);
                child.setVisibility(VISIBLE);
            } else {
                child.setVisibility(INVISIBLE);
            }
        }
        invalidate();
    }

    private int rowHeight() {
        return getChildCount() == 0 ? 0 : getChildAt(0).getHeight();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (adapter == null || rowHeight() == 0) {
            return super.onTouchEvent(event);
        }
        int rowHeight = rowHeight();
        switch (event.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            downY = lastY = event.getY();
            dragged = false;
            return true;
        case MotionEvent.ACTION_MOVE:
            if (Math.abs(event.getY() - downY) > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                dragged = true;
            }
            int rows = (int) ((event.getY() - lastY) / rowHeight);
            if (rows != 0) {
                // dragging down brings earlier items into the middle
                setCurrentItem(currentItem - rows);
                lastY += rows * rowHeight;
            }
            return true;
        case MotionEvent.ACTION_UP:
            if (!dragged) {
                int row = (int) Math.floor((event.getY() - getChildAt(0).getTop()) / rowHeight);
                setCurrentItem(currentItem - visibleItems / 2 + row);
            }
            return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        int rowHeight = rowHeight();
        if (rowHeight > 0) {
            float top = getChildAt(0).getTop() + (visibleItems / 2) * rowHeight;
            canvas.drawLine(0, top, getWidth(), top, linePaint);
            canvas.drawLine(0, top + rowHeight, getWidth(), top + rowHeight, linePaint);
        }
    }
}
