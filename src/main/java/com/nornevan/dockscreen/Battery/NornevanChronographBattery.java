/*
 * Draws the battery charge as one centred line, "BATTERY: n%", in a bold font. The first onDraw
 * runs setup, which captures the view size, text size, font and paint. After that, every onDraw
 * calls drawBattery, which reads the level again from the system battery broadcast, and then asks
 * for more redraws.
 */
package com.nornevan.dockscreen.Battery;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.BatteryManager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import androidx.core.content.res.ResourcesCompat;

import com.nornevan.dockscreen.R;

public class NornevanChronographBattery extends View {
    /**
     * Kept from the constructor; drawBattery draws nothing while it is null.
     */
    private Context context;
    private boolean initialized;
    private int height;
    private int width = 0;
    private int textSize = 0;
    private int offsetY = 0;
    private Typeface typeface;
    /**
     * Replaced on each draw with the bare level number; the label and the percent sign are added
     * only when the text is drawn.
     */
    private String batteryText = "Battery: 90%";
    private Rect textBounds = new Rect();
    private Paint paint;

    public NornevanChronographBattery (Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.context = context;
    }

    private void drawBattery(Canvas canvas) {
        if (this.context != null) {
            this.batteryText = Integer.toString(getBatteryLevel(this.context));
            this.paint.setTextSize(this.textSize);
            this.paint.setTypeface(this.typeface);
            this.paint.setTextAlign(Paint.Align.CENTER);
            this.paint.getTextBounds(this.batteryText, 0, this.batteryText.length(), this.textBounds);
            this.paint.setColor(getResources().getColor(R.color.flatweather_text));
            // Centre alignment is set above, so centerX is the middle of the text. centerY is used
            // as the baseline, so the glyphs sit just above the vertical middle.
            int centerX = this.width / 2;
            int centerY = this.height / 2;
            canvas.drawText("BATTERY: " + this.batteryText + "%", centerX, centerY, this.paint);

        }
    }

    /**
     * Reads the sticky ACTION_BATTERY_CHANGED broadcast by passing a null receiver, so no receiver
     * stays registered. Level 45 of scale 50 gives 0.9 × 100 = 90; the int cast truncates, so
     * level 2 of scale 3 gives 66.
     */
    public static int getBatteryLevel(Context context) {
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        Intent batteryIntent = context.getApplicationContext().registerReceiver(null, intentFilter);
        int scale = -1;
        int level = batteryIntent != null ? batteryIntent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1) : -1;
        if (batteryIntent != null) {
            scale = batteryIntent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
        }
        return (int) (((float) level) / ((float) scale) * 100.0f);
    }

    /**
     * Runs from the first onDraw, when the view has been laid out, so getWidth and getHeight
     * return real sizes. Later size changes are not picked up.
     */
    private void setup() {
        this.height = getHeight();
        this.width = getWidth();
        // 13 sp follows the user's font scale.
        this.textSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 13.0f, getResources().getDisplayMetrics());
        this.typeface = ResourcesCompat.getFont(getContext(), R.font.montserrat_bold);
        this.paint = new Paint();
        this.initialized = true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!this.initialized) {
            setup();
        }
        canvas.drawColor(Color.alpha(0));
        drawBattery(canvas);
        // Both calls ask for another onDraw, one after 1000 ms and one at the next frame, so the
        // battery text is refreshed on every draw.
        postInvalidateDelayed(1000);
        invalidate();
    }

}
