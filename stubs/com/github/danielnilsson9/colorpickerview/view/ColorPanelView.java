// Stand-in for the colour-picker library (com.github.danielnilsson9.colorpickerview), which isn't
// served. A panel that paints its colour inside a thin grey border.
package com.github.danielnilsson9.colorpickerview.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class ColorPanelView extends View {
    private final Paint borderPaint = new Paint();
    private final Paint colorPaint = new Paint();
    private int color = Color.BLACK;

    public ColorPanelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        borderPaint.setColor(Color.GRAY);
        colorPaint.setColor(color);
    }

    public void setColor(int color) {
        this.color = color;
        colorPaint.setColor(color);
        invalidate();
    }

    public int getColor() {
        return color;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int right = getWidth() - getPaddingRight();
        int bottom = getHeight() - getPaddingBottom();
        canvas.drawRect(left, top, right, bottom, borderPaint);
        canvas.drawRect(left + 1, top + 1, right - 1, bottom - 1, colorPaint);
    }
}
