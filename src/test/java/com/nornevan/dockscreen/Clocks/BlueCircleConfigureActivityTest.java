/*
 * Robolectric tests for BlueCircleConfigureActivity that check its effects through the shared
 * "DockScreen" preferences and the shadowed activity. They cover the °F switch and the custom
 * text, picking and launching apps from slot buttons, the weather switch's location request, and
 * the button that hands over to MainSettings. setUp installs two fake launcher apps so the picker
 * dialog has entries. Each test calls start() itself, so any preference written before that call
 * is what the activity reads when it is created. grantLocation is also used by the other configure
 * tests.
 */
package com.nornevan.dockscreen.Clocks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.Switch;

import com.nornevan.dockscreen.MainSettings;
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
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class BlueCircleConfigureActivityTest {

    /**
     * Launch intents are checked against these package names.
     */
    static final String MAIL = "com.example.mail";
    static final String NOTES = "com.example.notes";

    Application app;
    SharedPreferences prefs;
    ActivityController<BlueCircleConfigureActivity> controller;
    BlueCircleConfigureActivity activity;

    /** Installs a package with an icon and one MAIN/LAUNCHER activity, as a launchable app is. */
    static void installLaunchable(Application app, String packageName, String label) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        // PackageManager's loadLabel returns nonLocalizedLabel when it is set, which makes "Mail"
        // and "Notes" the names shown in the picker.
        info.applicationInfo.nonLocalizedLabel = label;
        shadowOf(app.getPackageManager()).installPackage(info);
        shadowOf(app.getPackageManager()).setApplicationIcon(packageName, new ColorDrawable(Color.BLUE));
        ComponentName main = new ComponentName(packageName, packageName + ".Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        // The MAIN/LAUNCHER filter is what makes the component match a launcher query. Adding the
        // activity alone would not make it appear as an app.
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, launcher);
    }

    /** Picks the app with this label in the latest "Select App" dialog. */
    static void pick(String label) {
        // Items are compared to the label with equals, so the dialog's adapter must hold the label
        // strings. A label not offered fails the test instead of silently doing nothing.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ListAdapter names = dialog.getListView().getAdapter();
        for (int i = 0; i < names.getCount(); i++) {
            if (label.equals(names.getItem(i))) {
                shadowOf(dialog).clickOnItem(i);
                return;
            }
        }
        throw new AssertionError(label + " not offered");
    }

    @Before
    public void setUp() {
        // Robolectric gives each test a fresh application, so these preferences start empty in
        // every test.
        app = RuntimeEnvironment.getApplication();
        prefs = app.getSharedPreferences("DockScreen", Context.MODE_PRIVATE);
        installLaunchable(app, MAIL, "Mail");
        installLaunchable(app, NOTES, "Notes");
    }

    @After
    public void tearDown() {
        // Only tests that called start() have an activity to tear down.
        if (controller != null) controller.pause().stop().destroy();
    }

    void start() {
        // setup() takes the activity through creation, start and resume, so it is on screen and
        // its controls are bound.
        controller = Robolectric.buildActivity(BlueCircleConfigureActivity.class).setup();
        activity = controller.get();
    }

    @Test
    public void switchAndTextStoreTheirKeys() {
        start();
        // The switch starts off, and one click must write true at once.
        activity.findViewById(R.id.switch5).performClick();
        assertTrue(prefs.getBoolean("bluecircle_fahrenheit", false));

        ((EditText) activity.findViewById(R.id.ptext1)).setText("Good morning");
        assertEquals("Good morning", prefs.getString("bluecircle_perstext1", null));
    }

    @Test
    public void pickedAppIsStoredAndTapLaunchesIt() {
        start();
        Button slot = activity.findViewById(R.id.btApp1);
        // A click on an empty slot opens the picker. After picking, the slot shows the app's
        // label.
        slot.performClick();
        pick("Mail");
        assertEquals(MAIL, prefs.getString("bluecircle_btApp1Pref", null));
        assertEquals("Mail", slot.getText().toString());

        // The same click on a filled slot now launches the stored package instead of opening the
        // picker.
        slot.performClick();
        Intent launched = shadowOf(activity).getNextStartedActivity();
        assertEquals(MAIL, launched.getComponent().getPackageName());
    }

    @Test
    public void longPressRepicksAnAssignedSlot() {
        // Stored before start so the slot is already assigned when the activity reads it.
        prefs.edit().putString("bluecircle_btApp2Pref", MAIL).apply();
        start();
        Button slot = activity.findViewById(R.id.btApp2);
        assertEquals("Mail", slot.getText().toString());
        // Cleared so the null check below sees only what the long press starts.
        shadowOf(activity).clearNextStartedActivities();

        // A long press reopens the picker even for an assigned slot and must not launch the
        // current app.
        slot.performLongClick();
        pick("Notes");
        assertEquals(NOTES, prefs.getString("bluecircle_btApp2Pref", null));
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    /** The system's answer to the location prompt: both granted. */
    static void grantLocation(Application app, Activity activity) {
        // Grants both permissions and presets weatherText so a change is visible. It then delivers
        // the result with request code 1 and idles the main looper so any work the grant posted
        // runs before the test asserts.
        String[] location = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
        shadowOf(app).grantPermissions(location);
        WeatherFetcher.weatherText = "Updt..";
        activity.onRequestPermissionsResult(1, location,
                new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void weatherOnByDefaultAsksForLocationAndGrantFetchesIt() {
        start();
        // Weather is on by default, so creating the activity should already have asked for fine
        // location.
        assertTrue(((Switch) activity.findViewById(R.id.switch4)).isChecked());
        assertTrue(Arrays.asList(shadowOf(activity).getLastRequestedPermission().requestedPermissions)
                .contains(Manifest.permission.ACCESS_FINE_LOCATION));
        grantLocation(app, activity);
        // The location request ran; no fix is known here.
        assertEquals("Can't Get Location", WeatherFetcher.weatherText);
    }

    @Test
    public void weatherSwitchOffIsKept() {
        // Stored off before start, so the switch must come up unchecked and one click must store
        // true.
        prefs.edit().putBoolean("bluecircle_showWeather", false).apply();
        start();
        Switch weather = activity.findViewById(R.id.switch4);
        assertFalse(weather.isChecked());
        weather.performClick();
        assertTrue(prefs.getBoolean("bluecircle_showWeather", false));
    }

    @Test
    public void mainButtonOpensMainSettingsAndCloses() {
        start();
        // The main button should start MainSettings and finish this screen, leaving only the new
        // one open.
        activity.findViewById(R.id.btMain).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainSettings.class.getName(), started.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
