/*
 * Robolectric tests for FlatWeatherWidgetConfigureActivity that read its "flatweather_" keys from
 * the shared "DockScreen" preferences. They cover colour field validation, the light and dark
 * presets, the transparency seekbar, the date switch, the colour picker launch and the location
 * request. clockTexts builds a real FullscreenActivity and records the text its clock draws, which
 * links a setting to what the main screen shows. A test using it stores "current_theme" first,
 * because FullscreenActivity picks its clock from that preference.
 */
package com.nornevan.dockscreen.Clocks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import com.nornevan.dockscreen.FullscreenActivity;
import com.nornevan.dockscreen.R;
import com.nornevan.dockscreen.Util.ColorPickerActivity;
import com.nornevan.dockscreen.weather.WeatherFetcher;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FlatWeatherWidgetConfigureActivityTest {

    Application app;
    SharedPreferences prefs;
    ActivityController<FlatWeatherWidgetConfigureActivity> controller;
    FlatWeatherWidgetConfigureActivity activity;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        prefs = app.getSharedPreferences("DockScreen", Context.MODE_PRIVATE);
    }

    @After
    public void tearDown() {
        if (controller != null) controller.pause().stop().destroy();
    }

    void start() {
        controller = Robolectric.buildActivity(FlatWeatherWidgetConfigureActivity.class).setup();
        activity = controller.get();
    }

    EditText colorField() {
        return activity.findViewById(R.id.ColorText01);
    }

    @Test
    public void colourFieldRejectsBadValueAndStoresGoodOne() {
        start();
        // The field starts at opaque white.
        assertEquals("#FFFFFFFF", colorField().getText().toString());

        // Five hex digits is an incomplete value: no toast is shown. The full-length but non-hex
        // value below triggers "Wrong Color Format", and neither value is stored.
        colorField().setText("#12345");
        assertNull(ShadowToast.getTextOfLatestToast());
        colorField().setText("#GG112233");
        assertEquals("Wrong Color Format", ShadowToast.getTextOfLatestToast());
        assertFalse(prefs.contains("flatweather_color1"));

        colorField().setText("#80112233");
        // A valid ARGB value is stored as its int, here with alpha 0x80.
        assertEquals(0x80112233, prefs.getInt("flatweather_color1", 0));
    }

    @Test
    public void presetsStoreTheirValues() {
        start();
        // The light preset stores transparency 150, colour 0xCC000000 and darkLight true, and also
        // updates the colour field and seekbar on screen.
        activity.findViewById(R.id.lightDefault).performClick();
        assertEquals(150, prefs.getInt("flatweather_transparency", 0));
        assertEquals(0xCC000000, prefs.getInt("flatweather_color1", 0));
        assertTrue(prefs.getBoolean("flatweather_darkLight", false));
        assertEquals("#CC000000", colorField().getText().toString());
        assertEquals(150, ((SeekBar) activity.findViewById(R.id.seekbar)).getProgress());

        // The dark preset overwrites the same keys with 200, 0xDDFFFFFF and false.
        activity.findViewById(R.id.darkDefault).performClick();
        assertEquals(200, prefs.getInt("flatweather_transparency", 0));
        assertEquals(0xDDFFFFFF, prefs.getInt("flatweather_color1", 0));
        assertFalse(prefs.getBoolean("flatweather_darkLight", true));
    }

    @Test
    public void lightChoiceShowsOnReopen() {
        start();
        // The switch starts off with nothing stored.
        assertFalse(((Switch) activity.findViewById(R.id.switch6)).isChecked());
        activity.findViewById(R.id.lightDefault).performClick();
        // A new instance is started after destroying this one, so its switch and label can only
        // come from the stored preferences.
        controller.pause().stop().destroy();

        start();
        assertTrue(((Switch) activity.findViewById(R.id.switch6)).isChecked());
        assertEquals("150", ((TextView) activity.findViewById(R.id.transparent)).getText().toString());
    }

    /** The texts the main screen's clock draws in one frame. */
    List<String> clockTexts() {
        // Child 0 of clockFrame is the clock view showClock added. It is drawn into a bitmap of
        // its own size, and the main screen is torn down before the recorded text is read back
        // from the canvas history.
        ActivityController<FullscreenActivity> screen = Robolectric.buildActivity(FullscreenActivity.class).setup();
        View clock = ((FrameLayout) screen.get().findViewById(R.id.clockFrame)).getChildAt(0);
        Canvas canvas = new Canvas(Bitmap.createBitmap(clock.getWidth(), clock.getHeight(), Bitmap.Config.ARGB_8888));
        clock.draw(canvas);
        screen.pause().stop().destroy();
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < shadowOf(canvas).getTextHistoryCount(); i++) texts.add(shadowOf(canvas).getDrawnTextEvent(i).text);
        return texts;
    }

    @Test
    public void dateSwitchIsKeptAndHidesTheClocksDate() {
        prefs.edit().putString("current_theme", "FlatWeather").apply();
        // The day of the month as plain text, for example "7" on the 7th, is what the clock is
        // expected to draw when the date is shown.
        String day = String.valueOf(Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
        start();
        Switch date = activity.findViewById(R.id.switch2);
        assertTrue(date.isChecked());
        // Turning the switch off must store false and remove the day from the drawn clock.
        date.performClick();
        assertFalse(prefs.getBoolean("flatweather_dateswitch", true));
        assertFalse(clockTexts().contains(day));
        controller.pause().stop().destroy();

        // A reopened screen must show the stored off state, and switching it back on must make the
        // day reappear.
        start();
        date = activity.findViewById(R.id.switch2);
        assertFalse(date.isChecked());
        date.performClick();
        assertTrue(clockTexts().contains(day));
    }

    @Test
    public void openingAsksForLocationAndGrantFetchesIt() {
        start();
        // Opening the screen requests location with code 1, the code grantLocation answers.
        assertEquals(1, shadowOf(activity).getLastRequestedPermission().requestCode);
        BlueCircleConfigureActivityTest.grantLocation(app, activity);
        assertEquals("Can't Get Location", WeatherFetcher.weatherText);
    }

    @Test
    public void colourButtonStartsPickerWithKey() {
        start();
        // The picker receives the preference key in the "color" extra, so it knows where to store
        // the chosen colour.
        activity.findViewById(R.id.btColor).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ColorPickerActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("flatweather_color1", started.getStringExtra("color"));
    }

    @Test
    public void seekbarStoresTransparency() {
        start();
        ((SeekBar) activity.findViewById(R.id.seekbar)).setProgress(90);
        assertEquals(90, prefs.getInt("flatweather_transparency", 0));
        assertEquals("90", ((TextView) activity.findViewById(R.id.transparent)).getText().toString());
    }
}
