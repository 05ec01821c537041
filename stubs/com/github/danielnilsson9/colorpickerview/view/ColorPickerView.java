// Stand-in for the colour-picker library (com.github.danielnilsson9.colorpickerview), which isn't
// served. A saturation/value square (saturation across, value down) beside a hue bar (hue down);
// a touch in either picks the colour, keeps it and tells the listener. The alpha of the colour
// last set is kept.
package com.github.danielnilsson9.colorpickerview.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class ColorPickerView extends View {

    public interface OnColorChangedListener {
        void onColorChanged(int color);
    }

    private static final int[] HUES = { 0xFFFF0000, 0xFFFFFF00, 0xFF00FF00, 0xFF00FFFF, 0xFF0000FF,
            0xFFFF00FF, 0xFFFF0000 };

    private final float density;
    private final float[] hsv = new float[3];
    private int color = Color.WHITE;
    private OnColorChangedListener listener;
    private boolean touchInHueBar;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint markerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ColorPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        markerPaint.setStyle(Paint.Style.STROKE);
        markerPaint.setStrokeWidth(2 * density);
        Color.colorToHSV(color, hsv);
    }

    public void setOnColorChangedListener(OnColorChangedListener listener) {
        this.listener = listener;
    }

    /** Shows the given colour; with callback true the listener is told of it too. */
    public void setColor(int color, boolean callback) {
        this.color = color;
        Color.colorToHSV(color, hsv);
        invalidate();
        if (callback && listener != null) {
            listener.onColorChanged(color);
        }
    }

    public int getColor() {
        return color;
    }

    private RectF squareRect() {
        float barAndGap = 40 * density;
        return new RectF(getPaddingLeft(), getPaddingTop(),
                Math.max(getPaddingLeft(), getWidth() - getPaddingRight() - barAndGap),
                getHeight() - getPaddingBottom());
    }

    private RectF hueRect() {
        float right = getWidth() - getPaddingRight();
        return new RectF(right - 30 * density, getPaddingTop(), right, getHeight() - getPaddingBottom());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        RectF square = squareRect();
        RectF hue = hueRect();
        if (square.width() <= 0 || square.height() <= 0) {
            return;
        }
        // Saturation: white to the pure hue across; value: a clear-to-black wash down.
        int pureHue = Color.HSVToColor(new float[]{ hsv[0], 1f, 1f });
        paint.setShader(new LinearGradient(square.left, 0, square.right, 0, Color.WHITE, pureHue, Shader.TileMode.CLAMP));
        canvas.drawRect(square, paint);
        paint.setShader(new LinearGradient(0, square.top, 0, square.bottom, Color.TRANSPARENT, Color.BLACK, Shader.TileMode.CLAMP));
        canvas.drawRect(square, paint);
        paint.setShader(new LinearGradient(0, hue.top, 0, hue.bottom, HUES, null, Shader.TileMode.CLAMP));
        canvas.drawRect(hue, paint);
        paint.setShader(null);

        markerPaint.setColor(hsv[2] > 0.5f ? Color.BLACK : Color.WHITE);
        canvas.drawCircle(square.left + hsv[1] * square.width(), square.top + (1f - hsv[2]) * square.height(),
                6 * density, markerPaint);
        markerPaint.setColor(Color.WHITE);
        float hueY = hue.top + hsv[0] / 360f * hue.height();
        canvas.drawRect(hue.left, hueY - 2 * density, hue.right, hueY + 2 * density, markerPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        RectF square = squareRect();
        RectF hue = hueRect();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchInHueBar = event.getX() >= hue.left;
                // fall through: the press itself picks
            case MotionEvent.ACTION_MOVE:
                if (touchInHueBar) {
                    hsv[0] = 360f * fraction(event.getY(), hue.top, hue.height());
                    if (hsv[0] >= 360f) {
                        hsv[0] = 0f;
                    }
                } else {
                    hsv[1] = fraction(event.getX(), square.left, square.width());
                    hsv[2] = 1f - fraction(event.getY(), square.top, square.height());
                }
                color = Color.HSVToColor(Color.alpha(color), hsv);
                invalidate();
                if (listener != null) {
                    listener.onColorChanged(color);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private static float fraction(float position, float start, float length) {
        if (length <= 0) {
            return 0f;
        }
        return Math.max(0f, Math.min(1f, (position - start) / length));
    }
}
