/*
 * Draws a chronograph dock clock whose artwork is laid out on a 1440 px square and scaled down to
 * fit smaller parents. Around the hands it adds a weather ring, the battery level, the day of
 * month, the digital time, a 24-hour dial, offset hand shadows and a blinking lock badge. onDraw
 * runs setup once, which caches the parent view, the "DockScreen" preferences and the drawables;
 * it then calls drawClock and reschedules itself. drawClock reads its settings and forecast
 * strings from preferences on every frame and stores them in public static fields, so all
 * instances share that state.
 */
package com.nornevan.dockscreen.Clocks;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.BatteryManager;
import android.text.TextPaint;
import android.text.format.Time;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import androidx.core.content.res.ResourcesCompat;

import com.nornevan.dockscreen.R;
import com.nornevan.dockscreen.location.LocationHelper;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;

public class NornevanChronograph extends View {

    /**
     * Reloaded from preferences on every frame. While both this and videoUnlocked are false, the
     * lock overlay blinks.
     */
    public static boolean unlocked = false;
    /**
     * Static blink counter running from 0 to 399, shared by all instances: values below 200 show
     * the lock badge, 200 to 399 hide it.
     */
    public static int lockCounter = 0;
    public static Context context;
    public Resources resources;
    public SharedPreferences prefs;
    public DisplayMetrics metrics;
    private Drawable backgroundNoWeather;
    private Drawable backgroundWeather;
    public Drawable clockFace;
    /**
     * True only while the video preference is set and its stored time is less than 86400 s old.
     */
    public static boolean videoUnlocked;
    public static boolean videoPreference;
    public Drawable forecastDrawable;
    public String forecastLabel;
    public static boolean debugLog = false;
    private Time time;
    public boolean initialized;
    /**
     * The three angles hold fractional seconds, minutes and hours rather than degrees; each is
     * turned into degrees where the canvas is rotated.
     */
    private float sAngle;
    private float mAngle;
    private float hAngle;

    private Drawable secondHand;
    private Drawable secondShadow;
    private Drawable minuteHand;
    private Drawable minuteShadow;
    private Drawable hourHand;
    private Drawable hourShadow;
    private Drawable hour24Dial;
    /**
     * Counts onDraw calls. A value of 0 (set in setup) or any value above 72000 triggers a weather
     * refresh in onDraw.
     */
    private int refreshTicks;
    /**
     * Slot 0 holds the current temperature and slots 1 to 6 the forecast ring, all as Celsius
     * strings read from preferences; "NA" marks a missing value.
     */
    public static String forecastText0 = "NA";
    public static String forecastText1 = "NA";
    public static String forecastText2 = "NA";
    public static String forecastText3 = "NA";
    public static String forecastText4 = "NA";
    public static String forecastText5 = "NA";
    public static String forecastText6 = "NA";
    public static String forecastIcon0 = "";
    public static String forecastIcon1 = "";
    public static String forecastIcon2 = "";
    public static String forecastIcon3 = "";
    public static String forecastIcon4 = "";
    public static String forecastIcon5 = "";
    public static String forecastIcon6 = "";
    public static String currentTemp = "";
    public static String currentTempF = "";
    public static Double tempValue = 0.0 ;
    /**
     * Divides by the system screen density and truncates, e.g. 1440 px at density 3.5 gives 411.
     */
    public static int pxToDp(int px) {
        DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();
        int dp = (int) (px / displayMetrics.density);
        return dp;
    }

    private int weatherPeriod;
    View parentView;
    private int viewHeight;
    double refreshInterval = (60.0) / 1.0;
    /**
     * Same sticky-broadcast lookup as the battery view: level 30 of scale 100 gives 30, with
     * truncation toward zero.
     */
    public static int getBatteryLevel(Context c) {
        IntentFilter ifilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        Intent batteryStatus = c.getApplicationContext().registerReceiver(null, ifilter);
        int level = -1;
        if (batteryStatus != null) {
            level = batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        }
        int scale = -1;
        if (batteryStatus != null) {
            scale = batteryStatus.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
        }
        return (int) ((level / (float) scale) * 100.0f);
    }

    public NornevanChronograph(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        long start_time;
        start_time = System.nanoTime();
    }

    /**
     * Called from the first draw rather than the constructor, because it casts getParent() and
     * reads the parent's size, which needs the view to be attached.
     */
    private void setup() {

        context = getContext();
        parentView = (View) getParent();
        viewHeight = parentView.getHeight();
        int viewWidth = parentView.getWidth();


        // Mode 0 is MODE_PRIVATE; every preference key the clock uses lives in this one
        // "DockScreen" file.
        this.prefs = context.getSharedPreferences("DockScreen", 0);

        this.time = new Time();

        Resources resources = context.getResources();
        this.resources = resources;
        resources.getDrawable(R.drawable.byteninechronograph_bkg_1440);

        backgroundNoWeather = resources.getDrawable(R.drawable.byteninechronograph_bkg_weather_no6_1440);
        backgroundWeather = resources.getDrawable(R.drawable.byteninechronograph_bkg_weather_1440);
        clockFace = resources.getDrawable(R.drawable.byteninechronograph_circle_1440);

        this.secondHand = resources.getDrawable(R.drawable.byteninechronograph_sec_1440);
        this.secondShadow = resources.getDrawable(R.drawable.byteninechronograph_sec_shadow_1440);
        this.minuteHand = resources.getDrawable(R.drawable.byteninechronograph_min_w_1440);
        this.minuteShadow = resources.getDrawable(R.drawable.byteninechronograph_min_shadow_1440);
        this.hourHand = resources.getDrawable(R.drawable.byteninechronograph_hour_w_1440);
        this.hourShadow = resources.getDrawable(R.drawable.byteninechronograph_hour_shadow_1440);
        this.hour24Dial = resources.getDrawable(R.drawable.byteninechronograph_24hour_1440);
        new TextPaint();
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        this.metrics = displayMetrics;
        int metricsWidth = displayMetrics.widthPixels;
        int metricsHeight = this.metrics.heightPixels;
        ResourcesCompat.getFont(context, R.font.anton_regular);

        this.refreshTicks=0;
        // 900 s, i.e. 15 minutes.
        this.weatherPeriod = 900;
        this.initialized = true;

    }

    /**
     * Draws one complete frame on the 1440 px grid and leaves the canvas save stack as it found
     * it. Calls setup itself if it has not yet run.
     */
    public void drawClock(Canvas canvas) {
        if (!this.initialized) {
            setup();
        }
        viewHeight = parentView.getHeight();
        int viewWidth = parentView.getWidth();
        // Read on every frame, so a purchase or setting change takes effect on the next draw
        // without re-initialising.
        unlocked = this.prefs.getBoolean("byteninechronograph", false);
        videoUnlocked = false;
        videoPreference = this.prefs.getBoolean("byteninechronograph_video", false);
        boolean videoPreference2 = videoPreference;
        // Video unlock lasts one day: seconds now minus the stored seconds must be under 86400.
        // With a stored 1000 and now 87400 the difference is exactly 86400, so it expires, and
        // both keys are reset so later frames skip the check.
        if (!unlocked && videoPreference2) {
            long videoTime = this.prefs.getLong("byteninechronograph_video_time", 0);
            if (TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis()) - videoTime < 86400) {
                videoUnlocked = true;
            } else {
                videoUnlocked = false;
                this.prefs.edit().putBoolean("byteninechronograph_video", false).apply();
                this.prefs.edit().putLong("byteninechronograph_video_time", 0).apply();
            }
        }
        boolean showSeconds = this.prefs.getBoolean("byteninechronograph_secswitch", true);
        String personalText = this.prefs.getString("byteninechronograph_perstext1", "");
        boolean showWeather = this.prefs.getBoolean("byteninechronograph_showWeather", true);
        boolean fahrenheit = this.prefs.getBoolean("byteninechronograph_fahrenheit", false);
        boolean sixHours = this.prefs.getBoolean("byteninechronograph_6hour", true);
        boolean showLocation = this.prefs.getBoolean("byteninechronograph_showLocation", false);
        String weatherAddress = this.prefs.getString("weatherAddress", "");
        forecastText0 = this.prefs.getString("weatherText0", "NA");
        forecastText1 = this.prefs.getString("weatherText1", "NA");
        forecastText2 = this.prefs.getString("weatherText2", "NA");
        forecastText3 = this.prefs.getString("weatherText3", "NA");
        forecastText4 = this.prefs.getString("weatherText4", "NA");
        forecastText5 = this.prefs.getString("weatherText5", "NA");
        forecastText6 = this.prefs.getString("weatherText6", "NA");

        forecastIcon0 = this.prefs.getString("weatherIcon0", "");
        forecastIcon1 = this.prefs.getString("weatherIcon1", "");
        forecastIcon2 = this.prefs.getString("weatherIcon2", "");
        forecastIcon3 = this.prefs.getString("weatherIcon3", "");
        forecastIcon4 = this.prefs.getString("weatherIcon4", "");
        forecastIcon5 = this.prefs.getString("weatherIcon5", "");
        forecastIcon6 = this.prefs.getString("weatherIcon6", "");

        String weatherUpdate = this.prefs.getString("weatherUpdated", "");
        new RemoteViews("com.nornevan.dockscreen", R.layout.byteninechronograph_widget);
        this.time.setToNow();
        new Date();
        Calendar calendar = Calendar.getInstance();
        // Builds fractional positions so the hands sweep smoothly: 3:15:30.500 gives second 30.5,
        // minute 15.508 and hour 3.292. Calendar.HOUR runs from 0 to 11.
        int millis = calendar.get(Calendar.MILLISECOND);
        double second = calendar.get(Calendar.SECOND) + (((double) millis) * 1.0d) / 1000.0d;
        double minute = calendar.get(Calendar.MINUTE) + (second / 60.0d);
        double hour = calendar.get(Calendar.HOUR) + (minute / 60.0d);
        int timeHour = this.time.hour;
        int timeMinute = this.time.minute;
        int timeSecond = this.time.second;
        // Time.hour runs from 0 to 23. Values below 10 get a leading zero, so 9:05 prints as
        // "09:05".
        String hourText = timeHour >= 10 ? Integer.toString(timeHour) : String.format("0%s", new Object[]{Integer.valueOf(timeHour)});
        String minuteText = timeMinute >= 10 ? Integer.toString(timeMinute) : String.format("0%s", new Object[]{Integer.valueOf(timeMinute)});
        this.mAngle = (float) minute;
        this.hAngle = (float) hour;
        this.sAngle = (float) second;
        Resources convertResources = context.getResources();
        Drawable faceDrawable = convertResources.getDrawable(R.drawable.byteninechronograph_bkg_1440);
        int intrinsicWidth = this.clockFace.getIntrinsicWidth();
        int intrinsicHeight = this.clockFace.getIntrinsicHeight();
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        this.metrics = displayMetrics;
        int width = displayMetrics.widthPixels;
        int height = this.metrics.heightPixels;
        int faceWidthDp = pxToDp(1440);
        int faceHeightDp = pxToDp(1440);

        // The artwork centre comes from the parent's size, while the text columns use half of this
        // view's own width.
        int canvasWidth = parentView.getWidth();
        int canvasHeight = parentView.getHeight();
        int centerX = canvasWidth / 2;
        int centerY = canvasHeight / 2;
        int canvasWidth2 = getWidth();
        int canvasHeight2 = getHeight();

        int canvasWidth3 = canvasWidth2 / 2;
        int canvasHeight3 = canvasHeight2 / 2;
        boolean scaled = false;
        // The artwork is laid out for 1440px; shrink it to fit smaller parents
        if (canvasWidth < 1440 || canvasHeight < 1440) {
            // A 1080 × 1920 parent gives min(0.75, 1.333) = 0.75, scaled about the centre. This
            // save is popped at the very end of drawClock.
            float scaleFactor = Math.min((float) canvasWidth / 1440, (float) canvasHeight / 1440);
            canvas.save();
            canvas.scale(scaleFactor, scaleFactor, centerX, centerY);
            scaled = true;
        }

        // With weather and six-hour mode on, the background has room for the ring; with weather
        // only, a background without it; with weather off, the plain face. Each is a 1440 square,
        // 720 px to either side of centre.
        if (showWeather) {
            if (sixHours) {
                backgroundWeather.setBounds(centerX - 720, centerY - 720, centerX + 720, centerY + 720);
                backgroundWeather.draw(canvas);
            } else {
                backgroundNoWeather.setBounds(centerX - 720, centerY - 720, centerX + 720, centerY + 720);
                backgroundNoWeather.draw(canvas);
            }
        } else {
            faceDrawable.setBounds(centerX - 720, centerY - 720, centerX + 720, centerY + 720);
            faceDrawable.draw(canvas);
        }

        // Paired with the restore after the digital time, so the text block starts from an
        // unrotated canvas.
        canvas.save();

        ResourcesCompat.getFont(context, R.font.rajdhani_bold);
        Typeface celestialTypeface = ResourcesCompat.getFont(context, R.font.sarpanch_regular);
        String timeText = hourText + ":" + minuteText;
        TextPaint textPaint = new TextPaint();
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setAntiAlias(true);

        if (showWeather) {

            // Any value other than "NA" must parse as a number. 20 °C becomes 20 × 1.8 + 32 = 68,
            // formatted with no decimals.
            currentTemp = forecastText0;

            if (fahrenheit) {
                if (!currentTemp.equals("NA")) {
                    tempValue = Double.parseDouble(currentTemp) * 1.8 + 32;
                    currentTempF = new DecimalFormat("0").format(tempValue);
                } else {
                    currentTempF = "NA";
                }
            }

            // The icon string is a drawable resource name in this package, looked up by
            // getIdentifier. The icon is drawn as a 160 px square centred 220 px below the clock
            // centre.
            if (forecastIcon0 != null && !"".equals(forecastIcon0)) {
                forecastDrawable = convertResources.getDrawable(context.getResources().getIdentifier(forecastIcon0, "drawable",
                        context.getPackageName()));
            }

            if (forecastIcon0 != null && !"".equals(forecastIcon0)) {
                forecastDrawable.setBounds(centerX - 80, centerY - 80 + 220, centerX + 80, centerY + 80 + 220);
                forecastDrawable.draw(canvas);
            }

            // Baseline 360 px below the middle of the parent's height.
            int current_tempBox = (viewHeight / 2) + 360;

            if (fahrenheit) {
                // Overwrites the static string with the label that has the degree sign. This does
                // not pile up, because the next frame reloads it from preferences first.
                forecastText0 = currentTempF + "\u00baF ";
            } else {
                forecastText0 = currentTemp + "\u00baC ";
            }
            textPaint.setTextSize(60);
            textPaint.setTypeface(celestialTypeface);
            textPaint.setColor(Color.WHITE);
            canvas.drawText(forecastText0, canvasWidth3, current_tempBox, textPaint);

            textPaint.setTextSize(40);
            textPaint.setColor(0xDDFFFFFF);
            if (showLocation) {
                // 520 px above the temperature line, i.e. 160 px above the parent's vertical
                // middle.
                canvas.drawText(weatherAddress, canvasWidth3, current_tempBox - 520, textPaint);
            }

            textPaint.setTextSize(45);
            if (sixHours) {

                String[] weatherIconName = {forecastIcon1, forecastIcon2, forecastIcon3, forecastIcon4, forecastIcon5, forecastIcon6};
                String[] weatherTextValues = {forecastText1, forecastText2, forecastText3, forecastText4, forecastText5, forecastText6};

                // Six forecast slots placed around the dial, starting near the current hour
                for (int hourSlot = 0; hourSlot < 6; hourSlot++) {
                    // Slot k stands for hour timeHour + k − 2 as a fraction of a 12-hour turn. The
                    // angle adds 0.261799 rad (15°) and sits on a 580 px radius. At 14:00, slot 0
                    // gives offset 1.0, i.e. 375°: x ≈ 560, y ≈ 150, just below the 3 o'clock
                    // position.
                    double offset = (timeHour + hourSlot - 2) / 12.0d;


                    double xOffset = Math.cos(Math.toRadians(360.0d * offset) + 0.261799d) * 580.0d;
                    double yOffset = Math.sin(Math.toRadians(360.0d * offset) + 0.261799d) * 580.0d;

                    // All six slots are drawn only when the sixth icon name is non-empty.
                    if (forecastIcon6 != null && !"".equals(forecastIcon6)) {
                        forecastDrawable = convertResources.getDrawable(context.getResources().getIdentifier(weatherIconName[hourSlot], "drawable",
                                context.getPackageName()));

                        // The clock-face circle is reused as each slot's backing disc, drawn at
                        // its intrinsic size around the slot centre.
                        clockFace.setBounds(((int) xOffset) + centerX - (intrinsicWidth / 2), ((int) yOffset) + centerY - (intrinsicHeight / 2), ((int) xOffset) + centerX + (intrinsicWidth / 2), (intrinsicHeight / 2) + ((int) yOffset) + centerY);
                        clockFace.draw(canvas);

                        // The 80 px icon is lifted 40 px above the slot centre, and the
                        // temperature label's baseline sits 55 px below it.
                        forecastDrawable.setBounds(((int) xOffset) + centerX - 40, (((int) yOffset) + centerY) - 40 - 40, ((int) xOffset) + centerX + 40, (((int) yOffset) + centerY) + 40 - 40);
                        forecastDrawable.draw(canvas);

                        currentTemp = weatherTextValues[hourSlot];

                        if (fahrenheit) {
                            if (!currentTemp.equals("NA")) {
                                tempValue = Double.parseDouble(currentTemp) * 1.8 + 32;
                                currentTempF = new DecimalFormat("0").format(tempValue);
                            } else {
                                currentTempF = "NA";
                            }
                        }

                        if (fahrenheit) {
                            forecastLabel = currentTempF + "\u00baF ";
                        } else {
                            forecastLabel = currentTemp + "\u00baC ";
                        }

                        canvas.drawText(forecastLabel, ((int) xOffset) + centerX, (((int) yOffset) + centerY + 55), textPaint);

                    }
                }
            }
        }

        // Subtracting half of (descent + ascent) from half the canvas height puts the glyphs'
        // vertical centre on the middle line, since ascent is negative. The personal text then
        // lands 390 px above that baseline.
        int callyTextCenter = (int) (((float) (canvas.getHeight() / 2)) - ((textPaint.descent() + textPaint.ascent()) / 2.0f));
        textPaint.setTypeface(celestialTypeface);
        int celestialLocationValue = callyTextCenter + 200;

        textPaint.setColor(0xBBFFFFFF);
        textPaint.setTextSize(50);

        canvas.drawText(personalText, canvasWidth3, celestialLocationValue - 590, textPaint);

        textPaint.setTypeface(celestialTypeface);

        String percentageString = Integer.toString(getBatteryLevel(context));
        float percentLength = textPaint.measureText(percentageString);
        // With centre alignment, the battery number is centred 300 px left of the canvas centre,
        // about 30 px above the middle.
        int percentXPos = (canvas.getWidth() / 2) - 300;
        int percentYPos = ((int) (((float) (canvas.getHeight() / 2)) - ((textPaint.descent() + textPaint.ascent()) / 2.0f))) - 30;
        textPaint.setTextSize(50);
        canvas.drawText(percentageString, percentXPos, percentYPos, textPaint);

        textPaint.setTypeface(celestialTypeface);
        textPaint.setAntiAlias(true);
        textPaint.setLetterSpacing(0.05f);
        textPaint.setTextSize(100);
        // The time is drawn twice: first in 20% black, offset 3 px right and down as a shadow,
        // then in solid black on top. Both are 276 px above the centred baseline.
        textPaint.setColor(0x33000000);

        int textXPos = canvas.getWidth() / 2;
        int textYPos = ((int) (((float) (canvas.getHeight() / 2)) - ((textPaint.descent() + textPaint.ascent()) / 2.0f))) - 276;
        canvas.drawText(timeText, (float) (textXPos + 3), (float) (textYPos + 3), textPaint);
        textPaint.setColor(Color.BLACK);
        canvas.drawText(timeText, (float) textXPos, (float) textYPos, textPaint);

        if (debugLog) {
            Log.e("grey-clockwidget", "DRAW_" + " canvas getwidth " + canvas.getWidth() + " " + centerX + " getHeight " + canvas.getHeight() + " " + centerY + "  textPaint.decent  " + textPaint.descent() + "  textPaint.acent  " + textPaint.ascent());
        }

        canvas.restore();
        canvas.save();

        Date date = new Date();
        TextPaint textPaint2 = new TextPaint();
        textPaint2.setAntiAlias(true);
        textPaint2.setTextSize(50);
        textPaint2.setColor(0xDDFFFFFF);
        textPaint2.setTypeface(celestialTypeface);
        textPaint2.setTextAlign(Paint.Align.CENTER);
        // Pattern "d" gives the day of month with no leading zero. It is drawn tilted 30° about
        // its own anchor, 315 px right of and 205 px below the centre.
        String dayText = new SimpleDateFormat("d").format(date);
        float dayWidth = textPaint.measureText(dayText);
        int xpos7 = (canvas.getWidth() / 2) + 315;
        int yPos7 = (canvas.getHeight() / 2) + 205;

        if (debugLog) {
            Log.e("grey-clockwidget", "xpos7: " + xpos7 + " yPos7: " + yPos7);
        }
        canvas.rotate(30.0f, (float) xpos7, (float) yPos7);
        canvas.drawText(dayText, (float) xpos7, (float) yPos7, textPaint2);
        canvas.restore();
        canvas.save();

        if (!showWeather) {
            // Drawn only when weather is hidden, centred 273 px below centre. It turns with the
            // 0-23 hour, so 06:00 rotates it by -90° and 18:00 by 90°.
            int dialCenterY = centerY + 273;
            canvas.rotate((((float) (calendar.get(Calendar.HOUR_OF_DAY) + (minute / 60.0d)) / 24.0f) * 360.0f) - 180.0f, (float) centerX, (float) dialCenterY);

            int dialWidth = this.hour24Dial.getIntrinsicWidth();
            int dialHeight = this.hour24Dial.getIntrinsicHeight();
            // The dial is drawn at its intrinsic size and its centre is the rotation pivot, so it
            // spins in place.
            this.hour24Dial.setBounds(centerX - (dialWidth / 2), dialCenterY - (dialHeight / 2), (dialWidth / 2) + centerX, (dialHeight / 2) + dialCenterY);
            this.hour24Dial.draw(canvas);

            canvas.restore();
            canvas.save();
        }

        // Shadows rotate about a pivot 15 px right and down of the centre and are drawn at alpha
        // 140 of 255, before their hand, so the hand covers them. An hAngle of 3.5 gives 105°.
        float shadowHourAngle = this.hAngle;
        canvas.rotate((shadowHourAngle / 12.0f) * 360.0f, centerX + 15, centerY + 15);

        this.hourHand.getIntrinsicWidth();
        this.hourHand.getIntrinsicHeight();
        int hourShadowWidth = this.hourShadow.getIntrinsicWidth();
        int hourShadowHeight = this.hourShadow.getIntrinsicHeight();
        this.hourShadow.setBounds((centerX + 15) - (hourShadowWidth / 2), (centerY + 15) - (hourShadowHeight / 2), (centerX + 15) + (hourShadowWidth / 2), (centerY + 15) + (hourShadowHeight / 2));
        this.hourShadow.setAlpha(140);
        this.hourShadow.draw(canvas);

        canvas.restore();
        canvas.save();

        float handHourAngle = this.hAngle;
        // Each restore/save pair clears the previous rotation while keeping one save on the stack
        // for the next layer.
        canvas.rotate((handHourAngle / 12.0f) * 360.0f, (float) centerX, (float) centerY);

        int hourHandWidth = this.hourHand.getIntrinsicWidth();
        int hourHandHeight = this.hourHand.getIntrinsicHeight();

        this.hourHand.setBounds(centerX - (hourHandWidth / 2), centerY - (hourHandHeight / 2), (hourHandWidth / 2) + centerX, (hourHandHeight / 2) + centerY);
        this.hourHand.draw(canvas);

        canvas.restore();
        canvas.save();

        // Minutes map to 6° each: 15.5 gives 93°. Layers go hour, then minute, then second, so
        // later hands paint over earlier ones.
        canvas.rotate((this.mAngle / 60.0f) * 360.0f, (float) (centerX + 15), (float) (centerY + 15));


        int minuteShadowWidth = this.minuteShadow.getIntrinsicWidth();
        int minuteShadowHeight = this.minuteShadow.getIntrinsicHeight();
        this.minuteShadow.setBounds((centerX + 15) - (minuteShadowWidth / 2), (centerY + 15) - (minuteShadowHeight / 2), (centerX + 15) + (minuteShadowWidth / 2), (centerY + 15) + (minuteShadowHeight / 2));
        this.minuteShadow.setAlpha(140);
        this.minuteShadow.draw(canvas);

        canvas.restore();
        canvas.save();

        float handMinuteAngle = this.mAngle;
        canvas.rotate((handMinuteAngle / 60.0f) * 360.0f, (float) centerX, (float) centerY);

        int minuteHandWidth = this.minuteHand.getIntrinsicWidth();
        int minuteHandHeight = this.minuteHand.getIntrinsicHeight();
        this.minuteHand.setBounds(centerX - (minuteHandWidth / 2), centerY - (minuteHandHeight / 2), (minuteHandWidth / 2) + centerX, (minuteHandHeight / 2) + centerY);
        this.minuteHand.draw(canvas);

        canvas.restore();
        canvas.save();

        if (showSeconds) {
            // 6° per second: 30.5 s gives 183°.
            canvas.rotate(this.sAngle * 6.0f, (float) (centerX + 15), (float) (centerY + 15));

            int secondShadowWidth = this.secondShadow.getIntrinsicWidth();
            int secondShadowHeight = this.secondShadow.getIntrinsicHeight();
            this.secondShadow.setBounds((centerX + 15) - (secondShadowWidth / 2), (centerY + 15) - (secondShadowHeight / 2), (centerX + 15) + (secondShadowWidth / 2), (centerY + 15) + (secondShadowHeight / 2));
            this.secondShadow.setAlpha(140);
            this.secondShadow.draw(canvas);

            canvas.restore();
            canvas.save();

            canvas.rotate(this.sAngle * 6.0f, (float) centerX, (float) centerY);

            int secondHandWidth = this.secondHand.getIntrinsicWidth();
            int secondHandHeight = this.secondHand.getIntrinsicHeight();
            this.secondHand.setBounds(centerX - (secondHandWidth / 2), centerY - (secondHandHeight / 2), (secondHandWidth / 2) + centerX, (secondHandHeight / 2) + centerY);
            this.secondHand.draw(canvas);

            canvas.restore();
            canvas.save();
        }

        // While locked, show the lock overlay for 200 frames, then hide it for 200 frames
        if (!unlocked && !videoUnlocked) {
            int counter = lockCounter;
            // Below 200 the badge is drawn and the counter advances. From 200 the assignment
            // inside the condition advances it without drawing, and reaching 400 restarts the
            // cycle at 0.
            if (counter < 200) {
                Drawable lockDrawable = convertResources.getDrawable(R.drawable.locked);
                int lockWidth = lockDrawable.getIntrinsicWidth();
                int lockHeight = lockDrawable.getIntrinsicHeight();

                lockDrawable.setBounds(centerX - (lockWidth / 2), centerY - (lockHeight / 2), (lockWidth / 2) + centerX, (lockHeight / 2) + centerY);
                lockDrawable.draw(canvas);

                lockCounter++;
            } else if (counter >= 200 && (lockCounter = counter + 1) >= 400) {
                lockCounter = 0;
            }
        }

        // Pops the last save, then the scale save.
        canvas.restore();
        // Drops the scale save only when one was pushed, keeping saves and restores balanced.
        if (scaled) {
            canvas.restore();
        }

    }

    /**
     * Ticks the weather refresh counter and keeps the clock redrawing.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        if (!this.initialized) {
            setup();
        }

        drawClock(canvas);

        int i = this.refreshTicks;
        // On the first frame and after more than 72000 frames, a refresh is requested. The counter
        // then goes to 1 and is incremented to 2 below, so the next refresh comes about 72000
        // frames later.
        if (i == 0 || i > 72000) {

            boolean showWeather = this.prefs.getBoolean("byteninechronograph_showWeather", true);
            if (showWeather) {

                long mSeconds =  this.prefs.getLong("weatherTimeGot", 0);
                long secConverted = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis());

                long timeperiod = secConverted - mSeconds;
                boolean overload = this.prefs.getBoolean("weatherOverload", false);

                // 15 × 60 = 900 s normally, or 120 × 60 = 7200 s when the weatherOverload flag is
                // set.
                this.weatherPeriod = 15 * 60;

                if (overload) {
                    this.weatherPeriod = 120 * 60;
                }

                if (debugLog) {
                    Log.e("Weather", "timeperiod: " + timeperiod + " timegot: " + mSeconds + " Update Sec: " + weatherPeriod);
                }
                LocationHelper.updateWeather(context);

            }
            this.refreshTicks = 1;

        }
        this.refreshTicks++;

        // Both calls request another frame, one after 50 ms and one at the next frame, so the
        // second hand keeps moving.
        postInvalidateDelayed(50);
        invalidate();
    }


}
