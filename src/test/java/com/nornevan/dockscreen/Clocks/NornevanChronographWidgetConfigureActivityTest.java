/*
 * Robolectric tests for NornevanChronographWidgetConfigureActivity, with setUp creating a fresh
 * screen for each test. They check that the six-hour switch writes "byteninechronograph_6hour",
 * that a pause for the location prompt leaves the screen open while the grant still fetches
 * weather, that leaving later does close it, and that the power button opens the system
 * battery-optimisation settings.
 */
package com.nornevan.dockscreen.Clocks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.widget.Switch;

import com.nornevan.dockscreen.R;
import com.nornevan.dockscreen.weather.WeatherFetcher;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class NornevanChronographWidgetConfigureActivityTest {

    SharedPreferences prefs;
    ActivityController<NornevanChronographWidgetConfigureActivity> controller;
    NornevanChronographWidgetConfigureActivity activity;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        prefs = app.getSharedPreferences("DockScreen", Context.MODE_PRIVATE);
        controller = Robolectric.buildActivity(NornevanChronographWidgetConfigureActivity.class).setup();
        activity = controller.get();
    }

    @After
    public void tearDown() {
        if (controller != null) controller.pause().stop().destroy();
    }

    @Test
    public void switchStoresItsKey() {
        Switch sixHour = activity.findViewById(R.id.switch6);
        // On by default, so one click must store false.
        assertTrue(sixHour.isChecked());
        sixHour.performClick();
        assertFalse(prefs.getBoolean("byteninechronograph_6hour", true));
    }

    @Test
    public void locationPromptKeepsScreenOpenAndGrantFetches() {
        controller.pause(); // the system's permission prompt covers the screen
        assertFalse(activity.isFinishing());
        BlueCircleConfigureActivityTest.grantLocation(RuntimeEnvironment.getApplication(), activity);
        assertEquals("Can't Get Location", WeatherFetcher.weatherText);
        // Resuming marks the return from the prompt. Only the later pause and stop are expected to
        // finish the activity.
        controller.resume();
        controller.pause().stop(); // leaving the screen still closes it
        assertTrue(activity.isFinishing());
        controller.destroy();
        // Already destroyed, so tearDown must skip it.
        controller = null;
    }

    @Test
    public void powerButtonOpensBatteryOptimisationSettings() {
        activity.findViewById(R.id.btPower).performClick();
        // The started intent is matched by its action, which opens the system's battery
        // optimisation list.
        assertEquals(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS,
                shadowOf(activity).getNextStartedActivity().getAction());
    }
}
