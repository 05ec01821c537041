/*
 * Shows the battery charge as one line of centered text, "BATTERY: n%", on a custom view that
 * keeps redrawing itself. The first onDraw runs init to record the view size and set up the text
 * size, font and paint. Each later draw goes through drawBatteryText, which reads the level from
 * the static getBatteryLevel and paints it in the flatweather text color.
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

public class FlatWeatherBattery extends View
{

    /**
     * Set by init; onDraw checks it so that setup runs only on the first draw.
     */
    private boolean initialized;
    /**
     * Recorded once in init, so a later resize does not move the text.
     */
    private int viewWidth = 0;
    private int viewHeight;
    private Typeface typeface;
    private Paint paint;
    private int textSize = 0;
    private int margin = 0;
    /**
     * Replaced with the bare number on every draw before anything is painted.
     */
    private String batteryText = "Battery: 90%";
    private Rect textBounds = new Rect();
    private Context context;


    public FlatWeatherBattery(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

    }

    private void drawBatteryText(Canvas canvas){

        if(context != null)
        {
            // The level is read again on every frame, so the text follows changes in charge
            // without needing a listener.
            batteryText = Integer.toString(getBatteryLevel(context));// get Battery
            paint.setTextSize(textSize);
            paint.setTypeface(typeface);
            paint.setTextAlign(Paint.Align.CENTER);
            paint.getTextBounds(batteryText,0,batteryText.length(),textBounds);
            paint.setColor(getResources().getColor(R.color.flatweather_text));
            // With CENTER alignment textX is the middle of the string and textY is its baseline. A
            // 400x100 view draws at x 200 with the baseline at 50, so the glyphs sit just above
            // the vertical center.
            int textX = viewWidth / 2;
            int textY = viewHeight / 2 ;
            canvas.drawText("BATTERY: " + batteryText + "%", textX, textY, paint);
        }
    }

    /**
     * Registering a null receiver for ACTION_BATTERY_CHANGED returns the last sticky battery
     * broadcast without subscribing to it. The result is level divided by scale as a percent, cut
     * toward zero: level 3 with scale 4 gives 0.75 * 100 = 75.
     */
    public static int getBatteryLevel(Context context) {
        Intent batteryIntent = context.getApplicationContext().registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        int batteryLevel = (batteryIntent != null) ? batteryIntent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1) : -1;
        int batteryScale = (batteryIntent != null) ? batteryIntent.getIntExtra(BatteryManager.EXTRA_SCALE, -1) : -1;
        return (int) (((float) batteryLevel / (float) batteryScale) * 100.0f);
    }

    private void init()
    {
        viewHeight = getHeight();
        viewWidth = getWidth();
        // Converts 13sp into pixels using the display metrics, so the size follows the user's font
        // scale.
        textSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 13, getResources().getDisplayMetrics());
        // setup text font
        typeface = ResourcesCompat.getFont(getContext(), R.font.montserrat_bold);
        paint = new Paint();
        initialized = true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Before layout getWidth and getHeight return 0, so sizing waits for the first draw.
        if (!initialized) {
            init();
        }

        canvas.drawColor(Color.alpha(0));

        drawBatteryText(canvas);

        // Requests another frame one second from now, in addition to the immediate invalidate on
        // the next line.
        postInvalidateDelayed(1000);
        invalidate();
    }


}
