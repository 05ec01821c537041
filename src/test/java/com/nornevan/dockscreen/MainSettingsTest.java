/*
 * Robolectric tests of MainSettings: a switch that writes its preference, the calendar checkbox
 * list and the Themes button. The calendar list reads from FakeCalendars, which setUp empties and
 * registers under the platform calendar authority. Whether calendars are listed at all depends on
 * the static FullscreenActivity.calendarEnabled, so tests set it before start() and tearDown
 * resets it to false.
 */
package com.nornevan.dockscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.appcompat.widget.SwitchCompat;

import com.nornevan.dockscreen.Settings.ThemeSelector;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainSettingsTest {

    /** The platform's calendar store as this test fills it: one row a display name, ids from 1. */
    public static class FakeCalendars extends ContentProvider {
        /**
         * Static so a test can fill it before the activity queries the provider; emptied in setUp.
         */
        static final List<String> names = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // Columns follow the caller's projection; MatrixCursor ignores added values for
            // columns not in it. Ids run from 1, so the first calendar has id 1.
            MatrixCursor cursor = new MatrixCursor(projection);
            for (int i = 0; i < names.size(); i++) {
                MatrixCursor.RowBuilder row = cursor.newRow();
                row.add("_id", i + 1);
                row.add("name", names.get(i));
                row.add("calendar_displayName", names.get(i));
                row.add("account_name", "me@example.com");
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    Application app;
    SharedPreferences prefs;
    ActivityController<MainSettings> controller;
    MainSettings activity;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        prefs = app.getSharedPreferences("DockScreen", Context.MODE_PRIVATE);
        FakeCalendars.names.clear();
        // Registered under the calendar authority, so the activity's calendar queries reach this
        // fake.
        Robolectric.buildContentProvider(FakeCalendars.class).create("com.android.calendar");
    }

    @After
    public void tearDown() {
        // Static; left true it would list calendars in a later test that expects none.
        FullscreenActivity.calendarEnabled = false;
        if (controller != null) controller.pause().stop().destroy();
    }

    void start() {
        controller = Robolectric.buildActivity(MainSettings.class).setup();
        activity = controller.get();
    }

    LinearLayout calendars() {
        return activity.findViewById(R.id.settings_layout);
    }

    @Test
    public void switchStoresItsKey() {
        start();
        // The switch starts checked when nothing is stored, and a click stores false under
        // deleteFromPhone.
        SwitchCompat delete = activity.findViewById(R.id.switchdeleteFromPhone);
        assertTrue(delete.isChecked());
        delete.performClick();
        assertFalse(prefs.getBoolean("deleteFromPhone", true));
    }

    @Test
    public void calendarsListedAndTickStored() {
        FakeCalendars.names.add("Work");
        FakeCalendars.names.add("Family");
        FullscreenActivity.calendarEnabled = true;
        start();

        LinearLayout list = calendars();
        assertEquals(2, list.getChildCount());
        CheckBox work = (CheckBox) list.getChildAt(0);
        assertEquals("Work", work.getText().toString());
        assertEquals("Family", ((CheckBox) list.getChildAt(1)).getText().toString());

        // Ticking Work, id 1, stores 1 under "cal1" and leaves "cal2" at its default 0; a new
        // activity reads it back as checked.
        work.performClick();
        assertEquals(1, prefs.getInt("cal1", 0));
        assertEquals(0, prefs.getInt("cal2", 0));

        controller.pause().stop().destroy();
        start();
        assertTrue(((CheckBox) calendars().getChildAt(0)).isChecked());
    }

    @Test
    public void noCalendarsListedWithoutCalendarAccess() {
        FakeCalendars.names.add("Work");
        start();
        // One calendar exists, but with calendarEnabled false nothing is listed.
        assertEquals(0, calendars().getChildCount());
    }

    @Test
    public void atMostTenCalendarsListed() {
        // Of 12 calendars only the first 10 are listed, the last shown being "Calendar 10".
        for (int i = 1; i <= 12; i++) FakeCalendars.names.add("Calendar " + i);
        FullscreenActivity.calendarEnabled = true;
        start();
        assertEquals(10, calendars().getChildCount());
        assertEquals("Calendar 10", ((CheckBox) calendars().getChildAt(9)).getText().toString());
    }

    @Test
    public void themesButtonOpensThemeSelector() {
        start();
        ArrayList<View> found = new ArrayList<>();
        // The button is found by its visible text, so it must keep the label "Themes".
        activity.getWindow().getDecorView().findViewsWithText(found, "Themes", View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ThemeSelector.class.getName(), started.getComponent().getClassName());
    }
}
