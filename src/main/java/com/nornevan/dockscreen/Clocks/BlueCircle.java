/*
 * Draws an analog clock face with a digital time, an optional weather icon and temperature, a
 * personal text line and the date, on a view that keeps redrawing itself. onDraw runs init once to
 * load the drawables, the font and the "DockScreen" shared preferences. After that, drawClock
 * reads every display option from those preferences on each frame, works out the hand angles from
 * Calendar, and draws each layer centered on the parent view. The artwork is sized for a
 * 1440-pixel square, and the canvas is scaled down around the center when the parent is smaller.
 * From time to time onDraw also calls WeatherFetcher.requestLocation.
 */
package com.nornevan.dockscreen.Clocks;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.text.format.Time;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;

import androidx.core.content.res.ResourcesCompat;

import com.nornevan.dockscreen.R;
import com.nornevan.dockscreen.weather.WeatherFetcher;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;

public class BlueCircle extends View
{
    public Drawable lockedIcon;
    public Drawable weatherIconDrawable ;
    public Resources resources;
    public SharedPreferences prefs;
    public Drawable background;
    public Drawable minuteHand;
    public Drawable minuteLines;
    public Drawable hourShadow;
    public Drawable hourHand;
    public TextPaint textPaint;
    /**
     * Set in init and used for resource lookups by name and for the weather request.
     */
    public static Context appContext;
    private int viewHeight ;
    public DisplayMetrics displayMetrics;
    private Typeface juraTypeface ;
    private float minutes;
    private float  hours;
    private float seconds ;
    View parentView;

    public Date now ;
    public Time time;
    public SimpleDateFormat dateFormat ;
    /**
     * Read from preferences at the start of each drawClock and set to true at its end.
     */
    public static boolean circleEnabled = false;
    private boolean initialized;
    private int frameCount;
    public static boolean videoEnabled;
    public static boolean videoActive;
    public static int counter = 0;
    /**
     * These static weather values are overwritten from preferences on every frame.
     */
    public static String weatherText = "Updt..";
    public static String weatherIcon = "";
    public static String temperatureC = "";
    public static String temperatureF = "";
    public static Double fahrenheit = 0.0;
    long lastDrawNanos;
    double frameRate;
    double frameInterval;

    public BlueCircle(Context context, AttributeSet attrs) {
        super(context, attrs);
        new Rect();
        lastDrawNanos = System.nanoTime();
        frameRate = 60.0;
        frameInterval = 1E08 / 60.0;
    }


    private void drawClock(Canvas canvas) {
        if (!initialized) {
            init();
        }

        // Refreshed every frame from the parent; the personal text and the date are placed against
        // half of this value.
        viewHeight = parentView.getHeight();

        lastDrawNanos = System.nanoTime();

        circleEnabled = prefs.getBoolean("bluecircle",false);
        videoActive = false;
        videoEnabled = prefs.getBoolean("bluecircle_video",false);

        // Video only counts when the circle preference is off. It stays active for 86400 seconds
        // after the stored start time. For example, a start time 90000 seconds ago is past that
        // limit, so both video preferences are reset.
        if(!circleEnabled && videoEnabled){
            // video enabled:
            // check if running videos are up to date (every 24 hrs).
            long timeSet = prefs.getLong("bluecircle_video_time",0);
            long currSec = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis());
            long diff = currSec - timeSet;
            if(diff < 86400){
                videoActive = true;
            }
            else {
                // turn off video bit
                videoActive = false;
                prefs.edit().putBoolean("bluecircle_video",false).apply();
                prefs.edit().putLong("bluecircle_video_time",0).apply();
            }
        }
        Boolean showSeconds = prefs.getBoolean("bluecircle_secswitch", true);
        Boolean showDate = prefs.getBoolean("bluecircle_dateswitch", true);
        Boolean timeF24 = prefs.getBoolean("bluecircle_24h", true);
        String personalText = prefs.getString("bluecircle_perstext1", "Test");
        Boolean showWeather = prefs.getBoolean("bluecircle_showWeather", true);
        Boolean isFahrenheit = prefs.getBoolean("bluecircle_fahrenheit", false);
        weatherText  = prefs.getString("weatherText", "Updt..");
        weatherIcon  = prefs.getString("weatherIcon", "");
        String weatherUpdated  = prefs.getString("weatherUpdated", "");
        // weatherText serves as both the Celsius reading and the "Updt.." placeholder, and
        // temperatureC takes it unchanged.
        temperatureC = weatherText;
        if(isFahrenheit){
            // Only a real reading is converted. For example, "20.5" gives 1.8 * 20.5 + 32 = 68.9,
            // which the pattern "0.0" formats as "68.9".
            if(!weatherText.equals("Updt..")) {
                // convert to fahrenheit
                Double temp = Double.parseDouble(temperatureC);
                fahrenheit = 1.8 * temp + 32;
                DecimalFormat df = new DecimalFormat("0.0");
                temperatureF = df.format(fahrenheit);
            }
            else temperatureF = "Updt..";
        }
        // weatherIcon holds a drawable resource name, which is looked up in the app package on
        // every frame.
        if(weatherIcon != null && !("".equals(weatherIcon))){
            Resources res = appContext.getResources();
            int iconResId = res.getIdentifier(weatherIcon, "drawable", appContext.getPackageName());
            weatherIconDrawable =  resources.getDrawable(iconResId);
        }
        // Update the time to the current time
        time.setToNow();

        now = new Date();
        final Calendar cal = Calendar.getInstance();

        // Fetch all the data I need
        final double millis = cal.get(Calendar.MILLISECOND) * 1.0;
        // The values are fractional so the hands move smoothly. At 3:15:30.5 the seconds are 30.5,
        // the minutes about 15.508, and the hours about 3.258. Calendar.HOUR runs from 0 to 11.
        final double secondsTemp = (cal.get(Calendar.SECOND) + millis / 1000.0);
        final double minutesTemp = (cal.get(Calendar.MINUTE) + (secondsTemp / 60.0));
        final int hoursTemp  = cal.get(Calendar.HOUR);

        final int mins = time.minute;

        // Set the angles

        this.minutes = (float) minutesTemp;
        this.hours = (float) (hoursTemp + minutesTemp / 60.0);
        this.seconds = (float) secondsTemp;

        final int width = parentView.getWidth();
        final int height = parentView.getHeight();
        final int cx = width / 2;
        final int cy = height / 2;
        final int w = getWidth();
        final int h = getHeight();
        boolean scaled =  false;
        // If either side is under 1440, the canvas is scaled by the smaller ratio around the
        // center. A 1080x1920 parent gives min(0.75, 1.333) = 0.75.
        if ((width < 1440) || (height < 1440)) {
            scaled = true;
            float scale = Math.min(width / 1440f, height / 1440f);
            canvas.save();
            canvas.scale(scale, scale, cx, cy);
        }

        int w2, h2;
        canvas.save();
        // The save just above is popped and pushed again here, so the single restore after the if
        // and else still balances on both paths.
        if(showSeconds) {
            canvas.restore();
            canvas.save();
            // The background art rotates whole at 6 degrees per second, so 30.5 seconds turns it
            // 183 degrees.
            canvas.rotate(this.seconds * 6.0f, cx, cy);

            w2 = background.getIntrinsicWidth();
            h2 = background.getIntrinsicWidth();
            background.setBounds(
                    cx - w2 / 2,
                    cy - h2 / 2,
                    cx + w2 / 2,
                    cy + h2 / 2);
            background.draw(canvas);
        }
        else {// draw generic bkg w/o second hand
            // Without seconds, the background fills a fixed 1440 square without rotation.
            background.setBounds(cx - 720, cy - 720, cx + 720, cy + 720);
            background.draw(canvas);
        }
        canvas.restore();


        // minute hand

        canvas.save();

        // Fractional minutes become degrees: 15.5 minutes is 15.5 / 60 * 360 = 93 degrees.
        canvas.rotate(this.minutes / 60.0f * 360.0f, cx, cy);
        w2 = minuteHand.getIntrinsicWidth();
        h2 = minuteHand.getIntrinsicHeight();
        minuteHand.setBounds(
                cx - w2 / 2,
                cy - h2 / 2,
                cx + w2 / 2,
                cy + h2 / 2);
        minuteHand.draw(canvas);

        canvas.restore();

        // minute lines and hour shadow


        canvas.save();

        // The minute lines and the hour shadow are drawn without rotation, centered on the parent.
        w2 = minuteLines.getIntrinsicWidth();
        h2 = minuteLines.getIntrinsicHeight();
        minuteLines.setBounds(
                cx - w2 / 2,
                cy - h2 / 2,
                cx + w2 / 2,
                cy + h2 / 2);

        minuteLines.draw(canvas);

        w2 = hourShadow.getIntrinsicWidth();
        h2 = hourShadow.getIntrinsicHeight();
        hourShadow.setBounds(
                cx - w2 / 2,
                cy - h2 / 2,
                cx + w2 / 2,
                cy + h2 / 2);

        hourShadow.draw(canvas);

        canvas.restore();

        // hour hand

        canvas.save();

        // Fractional hours on a 12-hour dial: 3.25 hours is 97.5 degrees.
        canvas.rotate(this.hours / 12.0f * 360.0f, cx, cy);
        w2 = hourHand.getIntrinsicWidth();
        h2 = hourHand.getIntrinsicHeight();
        hourHand.setBounds(
                cx - w2 / 2,
                cy - h2 / 2,
                cx + w2 / 2,
                cy + h2 / 2);

        hourHand.draw(canvas);
        canvas.restore();

        canvas.save();

        if(showWeather) {
            if (weatherIcon != null && !("".equals(weatherIcon))) {
                // A 200x200 box centered 240 pixels above the clock center.
                weatherIconDrawable.setBounds(cx - 100, cy - 100 - 240, cx + 100, cy + 100 - 240);
                weatherIconDrawable.draw(canvas);
            }
        }

        // "H" gives hours 0 to 23, and "h" gives hours 1 to 12.
        if(timeF24)
            dateFormat = new SimpleDateFormat("H");
        else
            dateFormat = new SimpleDateFormat("h");

        String timeNow = dateFormat.format(now);

        // Pads single-digit hours to two digits, so "7" becomes "07".
        String hr = Integer.parseInt(timeNow) < 10 ? "0" + timeNow : timeNow;

        String min = "";
        // The minutes come from the Time object, which is separate from the Calendar used for the
        // hands.
        if(mins < 10)            min = "0" + Integer.toString(mins);
        else                     min = Integer.toString(mins);

        timeNow = hr + ":" + min;

        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(150f);
        if(!showWeather) textPaint.setTextSize(180f);

        textPaint.setColor(0xFF00F0FE);
        textPaint.setTypeface(juraTypeface);
        // w and h are this view's own size, while cx and cy come from the parent.
        int w3 = w / 2;
        int h3 = h / 2;
        // shift the time text down relative to the hour hand size
        if(showWeather)
            h3 +=  (int) (h2 * .1);
        if(!showWeather)
            h3 +=  (int) (h2 * .02);

        canvas.drawText(timeNow, w3, h3, textPaint);

        if(showWeather){
            // The temperature sits 180 pixels above the time baseline and 20 pixels to the right,
            // and its suffix is the degree sign with C or F.
            h3 -= 180;
            String tempText= "";
            if(isFahrenheit) tempText = temperatureF + "\u00baF ";
            else             tempText = temperatureC +"\u00baC ";

            textPaint.setTextSize(100f);
            canvas.drawText(tempText, w3+20, h3, textPaint);
            textPaint.setTextSize(50f);
        }

        else {
            // The personal text is placed 180 pixels above the middle of the parent's height.
            int hText = viewHeight / 2 - 180;
            textPaint.setTextSize(60f);
            canvas.drawText(personalText, w3, hText, textPaint);
        }

        if(showDate) {
            textPaint.setTextSize(60f);
            // Weekday, abbreviated month and day, shown in uppercase with any dots removed.
            dateFormat = new SimpleDateFormat("E MMM d");

            String dateNow = dateFormat.format(now);
            dateNow = dateNow.toUpperCase();
            dateNow = dateNow.replace(".","");

            // The date sits 120 pixels below the middle, plus 110 with weather or 40 without, so
            // 230 or 160 pixels in total.
            int hDate = viewHeight / 2 + 120;
            if(showWeather)
                hDate += 110;

            if(!showWeather)
                hDate+= 40;

            canvas.drawText(dateNow, w3, hDate, textPaint);
        }

        circleEnabled = true;

        // Pops the save made before the weather icon, then the scale save at the top of the method.
        canvas.restore();
        if (scaled) {
            canvas.restore();
        }
    }

    //================================
    //  Initialization
    //===================================

    private void init() {
        appContext = getContext();

        // The view must sit inside a View parent, whose size drives the layout.
        parentView = (View) getParent();
        viewHeight = parentView.getHeight();
        prefs = appContext.getSharedPreferences("DockScreen",Context.MODE_PRIVATE);
        time = new Time();

        resources = appContext.getResources();
        // Every drawable is authored for 1440 pixels, matching the scale threshold in drawClock.
        background = resources.getDrawable(R.drawable.bluecircle_bkg_1440);
        minuteLines = ResourcesCompat.getDrawable(resources,R.drawable.bluecircle_minlines_1440,null);
        minuteHand = ResourcesCompat.getDrawable(resources,R.drawable.bluecircle_min_1440,null);
        hourShadow = ResourcesCompat.getDrawable(resources,R.drawable.bluecircle_hourshadow2_1440,null);
        hourHand = ResourcesCompat.getDrawable(resources,R.drawable.bluecircle_hour_1440,null);

        lockedIcon = ResourcesCompat.getDrawable(resources,R.drawable.locked,null);

        textPaint = new TextPaint();
        displayMetrics = appContext.getResources().getDisplayMetrics();

        // setup text font
        juraTypeface = ResourcesCompat.getFont(appContext, R.font.jura_regular);
        frameCount = 0;

        initialized = true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!initialized) {
            init();
        }
        drawClock(canvas);
        // A weather request goes out on the first frame. frameCount is then set to 1 and increased
        // to 2, so the next request waits until the counter passes 72000.
        if(frameCount == 0 || frameCount > 72000) {
            if(prefs.getBoolean("bluecircle_showWeather",true)){
                Log.e("Weather","Getting Weather from onDraw: ");
                WeatherFetcher.requestLocation(appContext);//start weather
            }
            frameCount = 1;
        }
        frameCount++;

        // Requests a frame 50 ms from now, in addition to the immediate invalidate on the next
        // line.
        postInvalidateDelayed(50);
        invalidate();
    }
}
