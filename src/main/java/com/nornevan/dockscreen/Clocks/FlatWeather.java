/*
 * Draws a full-screen clock face with the time, weekday, month, day of month, a personal text line
 * and cached weather, laid out for 1440x1272 and scaled down to smaller parents. onDraw runs
 * initResources once, then drawFace reads every setting and the cached weather strings from the
 * "DockScreen" shared preferences on each frame, so stored changes show on the next draw. onDraw
 * also asks WeatherFetcher for a location on the first draw and then about every 72000 draws.
 * Static fields such as weatherText, lockCounter and appContext are shared by all instances and
 * rewritten on each draw.
 */
package com.nornevan.dockscreen.Clocks;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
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
import java.util.Date;
import java.util.concurrent.TimeUnit;

public class FlatWeather extends View
{
    /**
     * Set only at the end of initResources; onDraw and drawFace check it so setup runs once.
     */
    public boolean initialized;
    private Time time;
    public Drawable weatherDrawable, background, lightBackground;
    public Date now;
    public DisplayMetrics displayMetrics;
    public static boolean weatherEnabled = false, videoEnabled, videoActive;
    public static Context appContext;
    public Typeface boldTypeface, lightTypeface, bambangTypeface;
    public Resources resources;
    public TextPaint textPaint;
    public SimpleDateFormat dateFormat;
    /**
     * Static, so every instance shares one lock blink cycle running from 0 to 399.
     */
    public static int lockCounter = 0;
    /**
     * "NA" marks a missing reading; the temperature code compares against it before parsing.
     */
    public static String weatherText = "NA";
    public static String weatherIcon = "";
    public static String temperature = "";
    public static String temperatureFahrenheit = "";
    public static Double fahrenheitValue = 0.0d;
    public SharedPreferences preferences;
    private float minuteFraction;
    /**
     * drawCounter counts onDraw calls and decides when a weather request is made.
     */
    private int height, width = 0, transparency, drawCounter;
    /**
     * Taken from getParent() in initResources; its size, not this view's, sets the layout centre.
     */
    private View parentView;


    /**
     * All setup waits for initResources on the first draw, which needs the attached parent view.
     */
    public FlatWeather(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Paints in a fixed order (background, icon, time, temperature, degree sign, personal text,
     * weekday, month, condition, day of month, lock), so later items cover earlier ones.
     */
    private void drawFace(Canvas canvas) {
        int i;
        String timeString, hourString, minuteString, secondString, date;
        int scaleRequired = 0;

        if (!initialized) initResources();

        // The parent's size is re-read on every frame, so the face follows parent resizes.
        height = parentView.getHeight();
        width = parentView.getWidth();
        lastFrameTime = System.nanoTime();
        weatherEnabled = preferences.getBoolean("flatweather", false);

        videoActive = false;
        videoEnabled = preferences.getBoolean("flatweather_video", false);
        // A video unlock stays valid for one day
        if (!weatherEnabled && videoEnabled) {
            // The stored value is compared with the current time in epoch seconds against 86400:
            // stored 1000 is active until now reaches 87399, and from 87400 it is cleared.
            long videoLastUnlock = preferences.getLong("flatweather_video_time", 0);
            if (TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis()) - videoLastUnlock < 24*60*60) {
                videoActive = true;
            } else {
                videoActive = false;
                // Expiry clears both the flag and the time, so later frames skip this check until
                // the video setting is stored again.
                preferences.edit().putBoolean("flatweather_video",false).apply();
                preferences.edit().putLong("flatweather_video_time",0).apply();
            }
        }

        boolean flatweather_secswitch = preferences.getBoolean("flatweather_secswitch", true); 
        boolean flatweather_dateswitch = preferences.getBoolean("flatweather_dateswitch", true); 
        boolean flatweather_24h = preferences.getBoolean("flatweather_24h", true); 
        String flatweather_perstext = preferences.getString("flatweather_perstext1", "");
        boolean flatweather_showWeather = preferences.getBoolean("flatweather_showWeather", true);
        boolean flatweather_fahrenheit = preferences.getBoolean("flatweather_fahrenheit", false);
        
        // Missing entries give "NA" and an empty icon name, which turn off parsing and icon
        // drawing below.
        weatherText = preferences.getString("weatherText", "NA");
        weatherIcon = preferences.getString("weatherIcon", "");
        String lastUpdated = preferences.getString("weatherUpdated", "");
        
        transparency = preferences.getInt("flatweather_transparency", 200);
        boolean flatweather_darkLight = preferences.getBoolean("flatweather_darkLight", false);
        // The default -1 is 0xFFFFFFFF, opaque white, as an ARGB colour.
        int flatweather_color = preferences.getInt("flatweather_color1", -1);

        temperature = weatherText;
        String condition = "";
        if (!weatherIcon.equals("")) {
            // toTitleCase splits only on spaces, so "cloudy_night" becomes "Cloudy_night" and the
            // split on "_" keeps "Cloudy"; the result is cut to at most 15 characters.
            condition = FlatWeather.toTitleCase(weatherIcon).split("_")[0];
            int length = Math.min(condition.length(), 15);
            condition = condition.substring(0, length);
        }
        // Any weatherText other than "NA" must parse as a double, or Double.parseDouble throws and
        // the frame fails.
        if (flatweather_fahrenheit) {
            if (!temperature.equals("NA")) {
                // Celsius to Fahrenheit, rounded to a whole number by the "0" pattern: "21.6"
                // gives 70.88, shown as "71".
                fahrenheitValue = Double.parseDouble(temperature) * 1.8 + 32;
                DecimalFormat df = new DecimalFormat("0");
                temperatureFahrenheit = df.format(fahrenheitValue);
            } else {
                temperatureFahrenheit = "NA";
            }
        } else {
            if (!temperature.equals("NA")) {
                double tempDouble = Double.parseDouble(temperature);
                DecimalFormat df = new DecimalFormat("0");
                // Celsius is only rounded here: "21.6" becomes "22".
                temperature = df.format(tempDouble);
            }
        }

        if (weatherIcon != null && !"".equals(weatherIcon)) {
            // The drawable is looked up by the icon name at runtime; an unknown name gives id 0,
            // and getDrawable then throws Resources.NotFoundException.
            int iconResId = FlatWeather.appContext.getResources().getIdentifier(weatherIcon, "drawable", FlatWeather.appContext.getPackageName());
            weatherDrawable = resources.getDrawable(iconResId);
        }

        // Minutes and seconds come from this Time; the hour and all date text come from the Date
        // below, read a moment later.
        time.setToNow();

        now = new Date();

        int hour = time.hour;
        int minute = time.minute;
        int second = time.second;
        this.minuteFraction = minute + (second / 60f);

        int viewWidth = this.width;
        int viewHeight = this.height;
        int centerX = viewWidth / 2;
        int centerY = viewHeight / 2;

        // The layout is designed for 1440x1272; scale down on smaller views
        if (viewWidth < 1440 || viewHeight < 1272) {
            // Scales around the centre only when the view is smaller: a 1080x1920 view gives
            // min(0.75, 1.51) = 0.75; larger views draw at 1:1.
            float scale = Math.min(viewWidth / 1440f, viewHeight / 1272f);
            canvas.save();
            canvas.scale(scale, scale, centerX, centerY);
            // Records the extra save so the end of the method pops it as well.
            scaleRequired = 1;
        }

        canvas.save();

        canvas.restore();
        // Leaves exactly one saved state on top of any scaling save; it is restored and saved
        // again after the background.
        canvas.save();

        if (flatweather_darkLight) {
            background = lightBackground;
        } else {
            // The dark background is loaded from resources on each frame; the light one is the
            // copy kept by initResources.
            background = resources.getDrawable(R.drawable.flatweather_bkg_1440);
        }
        int bgWidth = background.getIntrinsicWidth();
        int bgHeight = background.getIntrinsicHeight();
        // Centred at its intrinsic size; any shrinking comes from the canvas scale, not from these
        // bounds.
        background.setBounds(centerX - (bgWidth / 2), centerY - (bgHeight / 2), centerX + (bgWidth / 2), centerY + (bgHeight / 2));
        background.setAlpha(transparency);
        background.draw(canvas);

        canvas.restore();
        canvas.save();

        // Weather icon

        if (flatweather_showWeather) {
            if (weatherIcon != null && !"".equals(weatherIcon)) {
                int iconLeft = (centerX - (180 / 2)) + 510;
                int iconTop = (centerY - (180 / 2)) + 145;
                int iconShift = 90;
                // The bounds work out to left cx+420, top cy+55, right cx+600, bottom cy+235: a
                // 180x180 box right of centre.
                weatherDrawable.setBounds(iconLeft , iconTop , (centerX + (180 / 2)) + iconShift + 420, (centerY + (180 / 2)) + iconShift + 55);
                weatherDrawable.draw(canvas);
            }
        }

        if (flatweather_24h) {
            // "H" gives 0–23 and "h" gives 1–12.
            dateFormat = new SimpleDateFormat("H");
        } else {
            dateFormat = new SimpleDateFormat("h");
        }

        hourString = dateFormat.format(now);

        i = Integer.valueOf(hourString);
        // Parsing the hour pads single digits: "7" becomes "07", while "12" stays as it is.
        if (i < 10) hourString = String.format("0%s", hourString);

        if (minute >= 10) {
            minuteString = Integer.toString(minute);
        } else {
            minuteString = String.format("0%s", Integer.toString(minute));
        }
        if (second >= 10) {
            secondString = Integer.toString(second);
        } else {
            secondString = String.format("0%s", Integer.toString(second));
        }
        if (flatweather_secswitch) {
            timeString = String.format("%s:%s:%s", hourString, minuteString, secondString);
        } else {
            timeString = String.format("%s:%s", hourString, minuteString);
        }

        // Font Drawn Time

        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(200.0f);
        textPaint.setColor(flatweather_color);
        textPaint.setTypeface(boldTypeface);
        //positions text vertically into center
        int textHeight = (int) (centerY - ((textPaint.descent() + textPaint.ascent()) / 2));
        textHeight -= 400;
        canvas.drawText(timeString, centerX, textHeight, textPaint);

        // Font Drawn Time ends

 
        // Font Drawn Temperature

        String actualTemperature = "";

        if (flatweather_fahrenheit) {

            actualTemperature = temperatureFahrenheit;
        } else {

            actualTemperature = temperature;

        }

        int degreeX = centerX + 330;
        int degreeY = centerY + 500;
        // The half width is measured while the size is still 200, before the switch to 250, and it
        // only positions the degree sign.
        int tempTextWidth = (int) textPaint.measureText(actualTemperature) / 2;

        textPaint.setTextSize(250.0f);

        canvas.drawText(actualTemperature, degreeX, degreeY, textPaint);

        // Font Drawn Temperature ends
        
        // Font Drawn Degree Sign Start

        textPaint.setTextSize(80.0f);

        int degreeSignX = degreeX + tempTextWidth + 50;
        int degreeSignY = degreeY - 110;
        // The sign is drawn 50 px past that half width and 110 px above the temperature baseline.
        canvas.drawText("\u00ba", degreeSignX, degreeSignY, textPaint); 

        // Font Drawn Degree Sign End

        // Font Drawn Personal Text
        
        textPaint.setTextSize(40.0f);
        // The personal text uses a fixed grey and right alignment, so it ends at centerX + 600.
        textPaint.setColor(0xFF838383);
        
        textPaint.setTypeface(boldTypeface);
        textPaint.setTextAlign(Paint.Align.RIGHT);
        canvas.drawText(flatweather_perstext, centerX + 600, centerY - 520, textPaint);

        // Font Drawn Personal Text End

//-----------------------------------------------------------------------------------------------------

        // Font Drawn Day

        dateFormat = new SimpleDateFormat("EEEE");
        String dayName = dateFormat.format(now);
        // Only the first letter of each space-separated word of the localized weekday name is
        // uppercased.
        date = FlatWeather.toTitleCase(dayName);

        textPaint.setColor(flatweather_color);
        textPaint.setTextSize(100.0f);
        textPaint.setTypeface(bambangTypeface);
        textPaint.setTextAlign(Paint.Align.CENTER);
        int dateHeight = centerY - 140;
        if (flatweather_dateswitch) canvas.drawText(date, centerX, dateHeight, textPaint);

        // Font Drawn Day Ends

//-------------------------------------------------------------------------------------------------------------------

        // Font Drawn Date

        // Font Drawn Month

        dateFormat = new SimpleDateFormat("MMM");
        String month = dateFormat.format(now);
        month = month.toUpperCase();
        // Dots are removed from locale abbreviations, so a short form such as "janv." is drawn as
        // "JANV".
        month = month.replace(".","");

        textPaint.setTextSize(130.0f);
        textPaint.setTypeface(lightTypeface);

        int monHeight = centerY + 260;
        // Month and day of month share the centred x position centerX − 350, with baselines at
        // +260 and +500.
        if (flatweather_dateswitch) canvas.drawText(month, centerX - 350, monHeight, textPaint);
        
        // Font Drawn Month Ends

        // Font Drawn Weather Condition

        textPaint.setTextSize(70.0f);
        // The condition is drawn whatever flatweather_showWeather and flatweather_dateswitch say,
        // using the light typeface and the chosen colour.
        canvas.drawText(condition, centerX + 330, centerY + 280, textPaint);

        // Font Drawn Weather Condition End


        dateFormat = new SimpleDateFormat("d");
        String dayOfMonth = dateFormat.format(now);

        // Font Drawn Day of Month

        textPaint.setTextSize(250.0f);
        textPaint.setTypeface(boldTypeface);

        int dayHeight = centerY + 500;
        // Shares the +500 baseline with the temperature on the right side.
        if (flatweather_dateswitch) canvas.drawText(dayOfMonth, centerX - 350, dayHeight, textPaint);

        // Font Drawn Date End

        // Font Drawn Lock: shown for 200 frames, then hidden for the next 200

        if (!weatherEnabled && !videoActive) {
            // The counter moves only on frames where neither unlock applies, so the cycle pauses
            // while unlocked.
            if (lockCounter < 200) {
                int lockImg = R.drawable.locked;
                Drawable lock = resources.getDrawable(lockImg);
                int lockWidth = lock.getIntrinsicWidth();
                int lockHeight = lock.getIntrinsicHeight();
                lock.setBounds(centerX - (lockWidth / 2), centerY - (lockHeight / 2), centerX + (lockWidth / 2), centerY + (lockHeight / 2));
                lock.draw(canvas);
                lockCounter++;
            } else if (lockCounter >= 200) {
                lockCounter++;
                if (lockCounter >= 400) {
                    lockCounter = 0;
                }
            }
        }

        // Pops the last save, then the one made when scaling, so the canvas leaves this method in
        // its original state.
        canvas.restore();
        if (scaleRequired != 0) canvas.restore();

    }

    /**
     * Caches the context (also in the static appContext), the parent, the preference file, a Time,
     * both backgrounds, one TextPaint and the fonts; it is called from drawing, when getParent()
     * is already set.
     */
    private void initResources() {

        FlatWeather.appContext = this.getContext();
        parentView = (View) this.getParent();
        height = parentView.getHeight();
        width = parentView.getWidth();
        // Every setting and weather value that drawFace reads comes from this one private file.
        this.preferences = FlatWeather.appContext.getSharedPreferences("DockScreen", Context.MODE_PRIVATE);
        this.time = new Time();
        this.resources = FlatWeather.appContext.getResources();
        background = resources.getDrawable(R.drawable.flatweather_bkg_1440);
        lightBackground = resources.getDrawable(R.drawable.flatweather_bkg_light_1440);
        this.textPaint = new TextPaint();

        // check display dimensions

        displayMetrics = FlatWeather.appContext.getResources().getDisplayMetrics();

        boldTypeface = ResourcesCompat.getFont(FlatWeather.appContext, R.font.font_sourcesanspro_bold);
        bambangTypeface = ResourcesCompat.getFont(FlatWeather.appContext, R.font.font_bambang_2);
        lightTypeface = ResourcesCompat.getFont(FlatWeather.appContext, R.font.font_sourcesanspro_light);
        Typeface xlight = ResourcesCompat.getFont(FlatWeather.appContext, R.font.font_sourcesanspro_extralight);
        // Font ends

        initialized = true;
    }

    /**
     * Uppercases the first character of each word split on single spaces and joins the words with
     * single spaces; an empty word, from an empty string or two spaces in a row, makes charAt(0)
     * throw.
     */
    public static String toTitleCase(String str) {
        String[] words = str.split(" ");
        StringBuffer ret = new StringBuffer();
        for(int i=0; i < words.length; i++) {
            ret.append(Character.toUpperCase(words[i].charAt(0)));
            ret.append(words[i].substring(1));
            ret.append(" ");
        }
        return ret.toString().trim();
    }

    @Override
    protected void onDraw(Canvas canvas) {

        if (!initialized) {
            initResources();
        }

        this.drawFace(canvas);

        // drawCounter is 0 only before the first draw; after a request it becomes 1 and then 2, so
        // the next request comes once it passes 72000, about 71999 draws later.
        if(drawCounter == 0 || drawCounter > 72000) {

            boolean flatweather_showWeather = preferences.getBoolean("flatweather_showWeather", true);

            if (flatweather_showWeather) {

                Log.e("Weather","Getting Weather from onDraw: ");
                WeatherFetcher.requestLocation(appContext);

            }
            drawCounter = 1;
        }
        drawCounter++;

        // Both calls ask for another draw, so the face keeps redrawing with no outside timer.
        postInvalidateDelayed(50L);
        invalidate();
    }

    long lastFrameTime = System.nanoTime();  // Start time of the last frame
    double frameRate = 60;                   // The target framerate
    double frameInterval = 1e8 / frameRate;
}
