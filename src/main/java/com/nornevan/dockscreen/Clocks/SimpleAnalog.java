/*
 * Draws an analog clock with a dial ring, twelve numerals, a centre dot and hour, minute and
 * second hands, asking for a redraw about every 50 ms. Each onDraw first runs updateDimensions,
 * which rebuilds the sizes, the font and a fresh Paint. The draw helpers then share that one Paint
 * and each sets only the fields it needs, so order matters: drawDial resets it and sets the colour
 * that the others inherit. All geometry comes from the smaller side of the view.
 */
package com.nornevan.dockscreen.Clocks;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import androidx.core.content.res.ResourcesCompat;

import com.nornevan.dockscreen.R;

import java.util.Calendar;

public class SimpleAnalog extends View {

    int minSize;

    private int height, width=0;
    private Paint paint;
    private int padding=0, inset=0, tickSize, tailLength=0; 

    private int radius=0;

    private int[] numerals = {1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12};
    private Rect textBounds=new Rect();

    private Typeface typeface;
    private int textSize=0;

    public SimpleAnalog(Context context, AttributeSet attrs) {        
        super(context, attrs);            
    }


    @Override
    protected void onDraw(Canvas canvas) {       
        updateDimensions();

        height = getHeight();
        width = getWidth();
        minSize = Math.min(height, width);
        // A 600x800 view gives radius 300 − 50 = 250, tickSize 30 and tailLength 85.
        radius = (minSize / 2) - inset;
        tickSize = minSize / 20;
        tailLength = minSize / 7;

        canvas.drawColor(Color.alpha(0));

        drawDial(canvas);
        drawCenterDot(canvas);

        drawNumerals(canvas);
        drawHands(canvas);

        this.postInvalidateDelayed(50);
        this.invalidate();
    }

    private void drawDial(Canvas canvas) {

        paint.reset();
        paint.setColor(getResources().getColor(android.R.color.holo_blue_light));
        paint.setStrokeWidth(3);
        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);
        // radius + inset − 10 equals minSize/2 − 10, so the ring sits 10 px inside the shorter
        // edge, outside the numerals: 290 for a 600 px side.
        canvas.drawCircle(width / 2, height / 2, radius / 1 + inset - 10, paint);            
        paint.setStrokeWidth(30);
        paint.setAlpha(30);
        // Only the final width 4 and alpha 255 stay on the paint for the helpers that follow.
        paint.setStrokeWidth(4);
        paint.setAlpha(255);
    }

    private void drawCenterDot(Canvas canvas) {
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(4);
        paint.setAlpha(255);
        // Filled, using the colour set in drawDial.
        canvas.drawCircle(width / 2, height / 2, 6, paint);        
    }


    private void drawNumerals(Canvas canvas) {

        paint.setTextSize(textSize);

        paint.setTypeface(typeface);
        paint.setStrokeWidth(4);
        paint.setAlpha(255);

        for (int number : numerals) {
            String num = String.valueOf(number);
            paint.getTextBounds(num, 0, num.length(), textBounds);
            // Each number is 30° from the next, starting from 3 at 0 rad; 12 lands at 270°, which
            // points up because canvas y grows downward.
            double angle = Math.PI / 6 * (number - 3);
            // Half the text bounds are subtracted and added so each numeral is centred on its
            // point on the radius circle.
            int x = (int) (width / 2 + Math.cos(angle) * radius - textBounds.width() / 2);
            int y = (int) (height / 2 + Math.sin(angle) * radius + textBounds.height() / 2);
            canvas.drawText(num, x, y, paint);
        }
    }

    private void drawHand(Canvas canvas, double loc, boolean hourHand, boolean secondHand) {

        paint.setStrokeWidth(3);

        if (secondHand) {
            paint.setStrokeWidth(2);
        }

        paint.setAlpha(255);

        double angle = Math.PI * loc / 30 - Math.PI / 2; // position on a 60-step dial to radians, 0 at twelve o'clock
        // The hour hand is shorter by tailLength. At radius 250 this gives 135 px for
        // the hour hand and 220 px for the others.
        int handRadius = hourHand ? radius - tickSize - tailLength : radius - tickSize;
        canvas.drawLine(width / 2, height / 2, (float) (width / 2 + Math.cos(angle) * handRadius),
                (float) (height / 2 + Math.sin(angle) * handRadius), paint);
        paint.setStrokeWidth(3);
    }

    private void drawHands(Canvas canvas) {

        Calendar c = Calendar.getInstance();
        double hour = c.get(Calendar.HOUR_OF_DAY);
        // Hours 0–23 map onto 0–12, so 0 and 12 both point to twelve o'clock.
        hour = hour > 12 ? hour - 12 : hour;
        // The hour is mapped onto the 60-step dial: 3:30 gives (3 + 0.5) × 5 = 17.5, which is
        // 105°, just past three.
        double loc = (hour + (double) c.get(Calendar.MINUTE) / 60) * 5f;
        drawHand(canvas, loc, true, false);
        // The minute hand gets a whole minute and jumps once a minute, while the second hand adds
        // milliseconds and sweeps smoothly.
        drawHand(canvas, c.get(Calendar.MINUTE), false, false);

        double milliSecond = (double) c.get(Calendar.MILLISECOND) / 1000;
        double second = c.get(Calendar.SECOND) + milliSecond;
        drawHand(canvas, second,false, true);
    }


    private void updateDimensions() {

        height = getHeight();
        width = getWidth();

        inset = padding + 50;
        // 13 sp is converted to pixels with the display's scaled density, for example 39 px at a
        // scale of 3.
        textSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 13, getResources().getDisplayMetrics());

        minSize = Math.min(height, width);
        radius = (minSize / 2) - inset;

        tickSize = minSize / 20;
        tailLength = minSize / 7;
        typeface = ResourcesCompat.getFont(this.getContext(), R.font.roboto_black);
        // A new Paint is created on each frame, so no setting carries over from the previous draw.
        paint = new Paint();
    }


}
