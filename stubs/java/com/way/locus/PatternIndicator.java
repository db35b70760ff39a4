// Stand-in for the com.way.locus pattern lock library (not served): a small 3x3 indicator that fills
// the cells of the pattern being drawn.
package com.way.locus;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class PatternIndicator extends View {

    private final boolean[] states = new boolean[9];
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public PatternIndicator(Context context) {
        this(context, null);
    }

    public PatternIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStrokeWidth(getResources().getDisplayMetrics().density);
    }

    public void clearState() {
        for (int i = 0; i < states.length; i++) {
            states[i] = false;
        }
        invalidate();
    }

    /** Marks the cell of this point index (0 to 8). */
    public void update(int index) {
        states[index] = true;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cell = Math.min(getWidth(), getHeight()) / 3f;
        float left = (getWidth() - cell * 3) / 2;
        float top = (getHeight() - cell * 3) / 2;
        for (int i = 0; i < states.length; i++) {
            paint.setColor(states[i] ? 0xFF9551C2 : 0xFFFFFFFF);
            paint.setStyle(states[i] ? Paint.Style.FILL : Paint.Style.STROKE);
            canvas.drawCircle(left + cell * (i % 3 + 0.5f), top + cell * (i / 3 + 0.5f), cell / 4, paint);
        }
    }
}
