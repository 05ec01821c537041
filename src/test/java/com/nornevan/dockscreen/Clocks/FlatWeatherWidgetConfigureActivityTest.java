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
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import com.nornevan.dockscreen.R;
import com.nornevan.dockscreen.Util.ColorPickerActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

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
        assertEquals("#FFFFFFFF", colorField().getText().toString());

        colorField().setText("#12345");
        assertNull(ShadowToast.getTextOfLatestToast());
        colorField().setText("#GG112233");
        assertEquals("Wrong Color Format", ShadowToast.getTextOfLatestToast());
        assertFalse(prefs.contains("flatweather_color1"));

        colorField().setText("#80112233");
        assertEquals(0x80112233, prefs.getInt("flatweather_color1", 0));
    }

    @Test
    public void presetsStoreTheirValues() {
        start();
        activity.findViewById(R.id.lightDefault).performClick();
        assertEquals(150, prefs.getInt("flatweather_transparency", 0));
        assertEquals(0xCC000000, prefs.getInt("flatweather_color1", 0));
        assertTrue(prefs.getBoolean("flatweather_darkLight", false));
        assertEquals("#CC000000", colorField().getText().toString());
        assertEquals(150, ((SeekBar) activity.findViewById(R.id.seekbar)).getProgress());

        activity.findViewById(R.id.darkDefault).performClick();
        assertEquals(200, prefs.getInt("flatweather_transparency", 0));
        assertEquals(0xDDFFFFFF, prefs.getInt("flatweather_color1", 0));
        assertFalse(prefs.getBoolean("flatweather_darkLight", true));
    }

    @Test
    public void lightChoiceShowsOnReopen() {
        start();
        assertFalse(((Switch) activity.findViewById(R.id.switch6)).isChecked());
        activity.findViewById(R.id.lightDefault).performClick();
        controller.pause().stop().destroy();

        start();
        assertTrue(((Switch) activity.findViewById(R.id.switch6)).isChecked());
        assertEquals("150", ((TextView) activity.findViewById(R.id.transparent)).getText().toString());
    }

    @Test
    public void colourButtonStartsPickerWithKey() {
        start();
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
