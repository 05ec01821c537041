package com.nornevan.dockscreen.Util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.github.danielnilsson9.colorpickerview.view.ColorPanelView;
import com.nornevan.dockscreen.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ColorPickerActivityTest {

    static final String KEY = "flatweather_color1";

    SharedPreferences prefs;
    ActivityController<ColorPickerActivity> controller;
    ColorPickerActivity activity;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        prefs = app.getSharedPreferences("DockScreen", Context.MODE_PRIVATE);
        Intent intent = new Intent(app, ColorPickerActivity.class).putExtra("color", KEY);
        controller = Robolectric.buildActivity(ColorPickerActivity.class, intent).setup();
        activity = controller.get();
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
    }

    /** Presses the picker's square at its bottom-left corner: no brightness, so black. */
    void pickBlack() {
        View picker = activity.findViewById(R.id.colorpickerview__color_picker_view);
        assertTrue(picker.getHeight() > 0);
        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, picker.getHeight(), 0);
        picker.dispatchTouchEvent(down);
        down.recycle();
        ColorPanelView newPanel = activity.findViewById(R.id.colorpickerview__color_panel_new);
        assertEquals(Color.BLACK, newPanel.getColor());
    }

    @Test
    public void okStoresPickedColourUnderGivenKey() {
        pickBlack();
        activity.findViewById(R.id.okButton).performClick();
        assertEquals(Color.BLACK, prefs.getInt(KEY, 0));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void cancelStoresNothing() {
        pickBlack();
        activity.findViewById(R.id.cancelButton).performClick();
        assertFalse(prefs.contains(KEY));
        assertTrue(activity.isFinishing());
    }
}
