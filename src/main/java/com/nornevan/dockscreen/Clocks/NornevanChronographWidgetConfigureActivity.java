/*
 * Shows a settings panel docked at the bottom of the screen with a banner ad, a free text tag, six
 * app-shortcut slots and five on/off options, all kept in the shared preferences file named
 * DockScreen. onCreate inflates the layout, and setupViews first copies each stored value into its
 * view and then attaches listeners that write every later change straight back, so nothing waits
 * for the screen to close. An app slot stores a package name: a tap launches that app or, while
 * the slot is empty, opens a picker of launchable apps sorted by label, and a long press always
 * opens the picker. Switching weather on runs ensureLocationPermission, which calls
 * WeatherFetcher.requestLocation at once when location permission is held and otherwise asks for
 * it, leaving that call to onRequestPermissionsResult. The screen closes through finish() in the
 * add button's click, which the settings button and onStop also trigger.
 */
package com.nornevan.dockscreen.Clocks;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Switch;

import androidx.core.app.ActivityCompat;

import com.nornevan.dockscreen.MainSettings;
import com.nornevan.dockscreen.R;
import com.nornevan.dockscreen.weather.WeatherFetcher;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The configuration screen for the {@link NornevanChronographWidget NornevanChronographWidget} AppWidget.
 */
public class NornevanChronographWidgetConfigureActivity extends Activity {
    /**
     * The activity itself kept as a Context, so the anonymous listeners below can pass it to
     * dialogs, adapters and the package manager; it is the same object as this and lives exactly
     * as long as the activity.
     */
    Context context = this;
    /**
     * Each switch mirrors one boolean key in the DockScreen file: seconds, weather, Fahrenheit,
     * six-hour and location. setupViews sets their state from the file before it attaches their
     * listeners.
     */
    private Switch secondsSwitch;
    private Switch weatherSwitch;
    private Switch fahrenheitSwitch;
    private Switch sixHourSwitch;
    private Switch locationSwitch;
    /**
     * Edits the tag stored under byteninechronograph_perstext1; a watcher saves the whole text
     * after each change.
     */
    private EditText textInput;
    /**
     * Its click only calls finish(); mainButton and onStop reach that same click through
     * performClick.
     */
    private Button addButton;
    private Button powerButton;
    private Button mainButton;
    /**
     * Buttons for app slots 1 to 6; slot n is saved under the key byteninechronograph_btAppnPref,
     * so app3Button goes with byteninechronograph_btApp3Pref.
     */
    private Button app1Button;
    private Button app2Button;
    private Button app3Button;
    private Button app4Button;
    private Button app5Button;
    private Button app6Button;
    /**
     * Package names last read for each slot, where the empty string means unset. Each tap reads
     * its key again before using the field, because a choice made in the picker is saved to
     * preferences without updating these fields.
     */
    private String app1Package;
    private String app2Package;
    private String app3Package;
    private String app4Package;
    private String app5Package;
    private String app6Package;
    /**
     * Looked up in setupViews and released in onDestroy, so onDestroy depends on onCreate having
     * run setupViews.
     */
    private AdView adView;
    /**
     * True when the boolean key byteninechronograph holds true; then no ad request is sent,
     * although the ad view stays in the layout.
     */
    private boolean adsRemoved;
    /**
     * Reshapes the activity window into a panel docked to the bottom edge, as wide as the display
     * and 60 percent of its height. It runs once the decor view is attached, when that view's
     * layout params are the window's WindowManager.LayoutParams; they are edited in place and
     * handed back through updateViewLayout, which makes the window manager apply them. Clearing
     * FLAG_DIM_BEHIND keeps whatever lies behind the panel at full brightness instead of shaded.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        View view = getWindow().getDecorView();
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) view.getLayoutParams();
        params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        params.x = 0;
        params.y = 0;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        // The product is cut to an int by truncation: a display 2400 pixels high gives 1440, and
        // one 1337 pixels high gives 802.2, stored as 802.
        params.height = (int) (displayMetrics.heightPixels * 0.6);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindowManager().updateViewLayout(view, params);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is inflated before setupViews because every findViewById there searches it.
        setContentView(R.layout.activity_byteninechronograph_widget_configure);
        setupViews();
    }

    @Override
    public void onDestroy() {
        Log.println(Log.ASSERT,"clockwidget","----------------------In ONDESTROY CONFIGURE starting alarm ------------------------------------");
        // Releases the ad view whether or not an ad was requested, before the activity's own
        // teardown in super.onDestroy().
        adView.destroy();
        super.onDestroy();
        Log.println(Log.ASSERT,"clockwidget", "On Destroy - Configure");
    }

    @Override
    public void onPause() {
        // Only logs; nothing needs saving here, since every setting was already written at the
        // moment it changed.
        super.onPause();
        Log.println(Log.ASSERT,"clockwidget", "On Pause - Configure");
    }

    @Override
    public void onStop() {
        // The base class runs first; the close that follows needs addButton, which setupViews
        // assigned during onCreate.
        super.onStop();
        Log.println(Log.ASSERT,"clockwidget", "On Stop - Configure");
        // Leaving the screen for any reason closes it. This click only runs finish(), so any stop
        // also finishes the configuration instead of leaving it in the back stack. That includes
        // the home key, launching a slot's app, opening battery settings or opening MainSettings.
        // The location permission prompt only pauses the screen, so it stays open beneath it.
        addButton.performClick();
    }

    /**
     * Wires every view in the inflated layout in a fixed order: ad, battery, close and settings
     * buttons, the text tag, the six app slots and the five switches. For each setting it reads
     * the stored value into the view before it attaches the listener, so filling the views fires
     * no write-backs. Every write goes through apply(), which updates the in-memory preferences at
     * once and saves to disk in the background.
     */
    private void setupViews(){
        // The result is set before anything else and nothing in this class changes it. So every
        // exit from this activity (back key, stop or the add button) reports RESULT_CANCELED to
        // the caller.
        setResult(RESULT_CANCELED);
        // All settings on this screen live in the "DockScreen" file, under keys starting with
        // "byteninechronograph". The listeners below reopen the same file by name.
        final SharedPreferences prefs = context.getSharedPreferences("DockScreen", MODE_PRIVATE);
        // Starts the ads SDK; the callback only logs the adapter status, and the code below goes
        // on without waiting for it.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
                Log.e("ads",MobileAds.getInitializationStatus().toString());
            }
        });
        // The ad view is looked up even when ads are removed, so onDestroy has it to release on
        // both paths.
        adView =  findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        // A missing key reads as false, so ads are requested unless something has stored true
        // under byteninechronograph; nothing in this class writes that key.
        adsRemoved = prefs.getBoolean("byteninechronograph",false);
        if(!adsRemoved) adView.loadAd(adRequest);
        Log.e("ads",String.valueOf(adView.isActivated()));
        // Attached after loadAd; each callback below only writes to the log, so a failed load just
        // leaves the banner area as laid out, with no retry.
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // A successful load only writes an empty message under the ads tag; the loaded
                // banner shows in the view on its own.
                Log.e("ads","");
            }

            @Override
            public void onAdFailedToLoad(LoadAdError errorCode) {
                Log.e("ads","adError " + errorCode.toString());
            }

            @Override
            public void onAdOpened() {
                Log.e("ads","onAdOpened");
            }

            @Override
            public void onAdClosed() {
                Log.e("ads","onAdClosed");
            }

            @Override
            public void onAdClicked() {
                Log.e("ads","onAdClicked");
            }
        });
        // switch1 and switch4 to switch7 are layout ids; which option each one controls follows
        // from the key its listener writes further down.
        secondsSwitch = findViewById(R.id.switch1);
        secondsSwitch.isChecked();
        textInput = findViewById(R.id.ptext1);
        weatherSwitch = findViewById(R.id.switch4);
        fahrenheitSwitch = findViewById(R.id.switch5);
        sixHourSwitch = findViewById(R.id.switch6);
        locationSwitch = findViewById(R.id.switch7);
//DISABLE BATTERY
        powerButton = findViewById(R.id.btPower);
        // Opens the system list of battery optimization settings. It is started from the activity
        // context, so no new-task flag is needed, and the stop that follows finishes this screen.
        powerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS);
                context.startActivity(intent);
            }
        });
//ADD CHRONOGRAPH
        addButton = findViewById(R.id.btAdd);
        // Every close path on this screen ends in this one listener: a tap on the button itself,
        // the settings button and onStop all run it.
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // finish() ends the activity without changing its result, and onDestroy later
                // releases the ad view.
                finish();
            }
        });
//Settings Button
        mainButton = findViewById(R.id.btMain);
        // Opens MainSettings and then closes this screen through the add button's click, so
        // leaving MainSettings returns to whatever was beneath this panel, not to it.
        mainButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent;
                intent = new Intent(NornevanChronographWidgetConfigureActivity.this, MainSettings.class);
                startActivity(intent);
                addButton.performClick();
            }
        });
//USER TAG
        textInput.setText(prefs.getString("byteninechronograph_perstext1",""));
        // The saved tag was put into the field before this watcher is added, so that first setText
        // writes nothing back. After that each edit saves the whole text, and clearing the field
        // stores the empty string, which is also the default read above.
        textInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The file is reopened by name rather than through prefs; the same name gives the
                // same file, so reads through prefs see this write.
                SharedPreferences.Editor editor = getSharedPreferences("DockScreen", MODE_PRIVATE).edit();
                editor.putString("byteninechronograph_perstext1",s.toString());
                editor.apply();
            }
        });
//APP 1
        app1Button = findViewById(R.id.btApp1);
        // An unset slot reads as the empty string, and only a non-empty name is drawn.
        app1Package = prefs.getString("byteninechronograph_btApp1Pref","");
        if(!app1Package.equals("")){
            // Shows the saved app as its icon above its label on a transparent background. If the
            // package is gone, getApplicationInfo throws NameNotFoundException before any view
            // change, the trace is printed and the button keeps its layout look while the key
            // still holds the name.
            try {
                ApplicationInfo app = getPackageManager().getApplicationInfo(app1Package, 0);
                Drawable appIcon = getPackageManager().getApplicationIcon(app1Package);
                String applicationName = (String) getPackageManager().getApplicationLabel(app);
                // setCompoundDrawables draws with the bounds already set on the drawable, so this
                // call is needed for the icon to show at all; the 110 by 110 is in pixels, so the
                // icon's physical size differs between screen densities.
                appIcon.setBounds(0,0,110,110);
                app1Button.setCompoundDrawables(null,appIcon,null,null);
                app1Button.setText(applicationName);
                app1Button.setBackgroundColor(Color.TRANSPARENT);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        // A tap launches the slot's app when one is stored and opens the picker otherwise. The key
        // is read again first because the picker saves the choice to preferences without updating
        // app1Package; reading the field alone would still see the empty string after a pick.
        app1Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                app1Package = prefs.getString("byteninechronograph_btApp1Pref","");
                if(!app1Package.equals("")) {
                    try {
                        // Any exception from finding or starting the launch intent, for instance
                        // once the stored app has lost its launcher entry or been removed, is
                        // dropped, so the tap does nothing. On success the launched app covers
                        // this screen, which stops it and so closes it.
                        Intent launchIntent = getPackageManager().getLaunchIntentForPackage(app1Package);
                        startActivity(launchIntent);
                    }catch(Exception ignored){
                    }
                } else {
                    // Builds the picker list: installed apps that have a launch intent, in label
                    // order, with one label per app for the dialog.
                    List<String> appNameChoices = new ArrayList();
                    final PackageManager pm = getPackageManager();
                    List<ApplicationInfo> installedApplications = pm.getInstalledApplications(PackageManager.GET_META_DATA);
                    List<ApplicationInfo> listRem = new ArrayList();
                    // Apps without a launch intent are gathered in listRem and removed after the
                    // loop, because removing entries from a standard list such as ArrayList while
                    // a for-each walks it makes the iterator throw
                    // ConcurrentModificationException.
                    for (ApplicationInfo app : installedApplications) {
                        if (context.getPackageManager().getLaunchIntentForPackage(app.packageName) != null) {

                        } else {
                            listRem.add(app);
                        }
                    }
                    installedApplications.removeAll(listRem);
                    // DisplayNameComparator compares the labels pm reports, so the picker reads
                    // alphabetically by visible name rather than by package name.
                    Collections.sort(installedApplications, new ApplicationInfo.DisplayNameComparator(pm));
                    // Labels are appended in the sorted order; the dialog's row position is later
                    // used as an index into installedApplications, the list these labels were read
                    // from.
                    for (ApplicationInfo packageInfo : installedApplications) {
                        try {
                            // Each label is looked up again by package name; if that app was
                            // removed in the meantime, its label is skipped and the trace printed.
                            ApplicationInfo app = getPackageManager().getApplicationInfo(packageInfo.packageName, 0);
                            String applicationName = (String) getPackageManager().getApplicationLabel(app);
                            appNameChoices.add(applicationName);
                        } catch (PackageManager.NameNotFoundException e) {
                            e.printStackTrace();
                        }
                    }
                    // The dialog shows labels only; tapping a row passes that row's position as
                    // which to the listener below.
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setTitle("Select App");
                    ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_dropdown_item, appNameChoices);
                    builder.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // which indexes the filtered, sorted list: row 0 is the first app in
                            // label order, row 2 the third.
                            String packageName = installedApplications.get(which).packageName;
                            Log.println(Log.ASSERT, "Appbutton", "App Clicked: " + packageName);
                            SharedPreferences.Editor prefsEditor = prefs.edit();
                            // Once saved, the next tap on this slot launches the app instead of
                            // opening the picker, because the click handler reads this key through
                            // prefs.
                            prefsEditor.putString("byteninechronograph_btApp1Pref", packageName);
                            prefsEditor.apply();
                            try {
                                // Redraws the button the same way as at start, so the choice shows
                                // at once rather than on the next opening of the screen.
                                ApplicationInfo app = getPackageManager().getApplicationInfo(packageName, 0);
                                Drawable appIcon = getPackageManager().getApplicationIcon(packageName);
                                String applicationName = (String) getPackageManager().getApplicationLabel(app);
                                appIcon.setBounds(0,0,110,110);
                                app1Button.setCompoundDrawables(null,appIcon,null,null);
                                app1Button.setText(applicationName);
                                app1Button.setBackgroundColor(Color.TRANSPARENT);
                            } catch (PackageManager.NameNotFoundException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    // show() returns at once and the tap handler ends; the pick arrives later
                    // through the row listener.
                    builder.show();
                }
            }

        });
        // A long press always opens the picker, even when the slot already holds an app, and is
        // the only way on this screen to replace a stored choice. It rebuilds the list each time,
        // so apps installed since the last press appear.
        app1Button.setOnLongClickListener(new View.OnLongClickListener(){
            @Override
            public boolean onLongClick(View view) {
                List<String> appNameChoices = new ArrayList();
                final PackageManager pm = getPackageManager();
                List<ApplicationInfo> installedApplications = pm.getInstalledApplications(PackageManager.GET_META_DATA);
                List<ApplicationInfo> listRem = new ArrayList();
                for (ApplicationInfo app : installedApplications) {
                    if (context.getPackageManager().getLaunchIntentForPackage(app.packageName) != null) {

                    } else {
                        listRem.add(app);
                    }
                }
                installedApplications.removeAll(listRem);
                Collections.sort(installedApplications, new ApplicationInfo.DisplayNameComparator(pm));
                for (ApplicationInfo packageInfo : installedApplications) {
                    try {
                        ApplicationInfo app = getPackageManager().getApplicationInfo(packageInfo.packageName, 0);
                        String applicationName = (String) getPackageManager().getApplicationLabel(app);
                        appNameChoices.add(applicationName);
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle("Select App");
                ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(context,android.R.layout.simple_spinner_dropdown_item,appNameChoices);
                builder.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // which is the row position in the list freshly built and sorted for this
                        // press, not for any earlier one.
                        String packageName = installedApplications.get(which).packageName;
                        Log.println(Log.ASSERT,"Appbutton","App Clicked Longclicked: " + packageName);
                        SharedPreferences.Editor prefsEditor = prefs.edit();
                        prefsEditor.putString("byteninechronograph_btApp1Pref",packageName);
                        prefsEditor.apply();
                        try {
                            ApplicationInfo app = getPackageManager().getApplicationInfo(packageName, 0);
                            Drawable appIcon = getPackageManager().getApplicationIcon(packageName);
                            String applicationName = (String) getPackageManager().getApplicationLabel(app);
                            appIcon.setBounds(0,0,110,110);
                            app1Button.setCompoundDrawables(null,appIcon,null,null);
                            app1Button.setText(applicationName);
                            app1Button.setBackgroundColor(Color.TRANSPARENT);
                        } catch (PackageManager.NameNotFoundException e) {
                            e.printStackTrace();
                        }
                    }
                });
                // show() returns before any row is tapped, so the value below is returned while
                // the dialog is still open.
                builder.show();
                // Returning true consumes the long press, so no ordinary click follows and the
                // stored app is not launched as well.
                return true;
            }
        });
//APP 2
        app2Button = findViewById(R.id.btApp2);
        // Slot 2 repeats the slot 1 steps with its own key byteninechronograph_btApp2Pref: draw
        // the saved app if any, launch or pick on tap, always pick on a long press.
        app2Package = prefs.getString("byteninechronograph_btApp2Pref","");
        if(!app2Package.equals("")){
            // A package that is no longer installed throws NameNotFoundException here; the trace
            // is printed and the button keeps the look set in the layout.
            try {
                ApplicationInfo app = getPackageManager().getApplicationInfo(app2Package, 0);
                Drawable appIcon = getPackageManager().getApplicationIcon(app2Package);
                String applicationName = (String) getPackageManager().getApplicationLabel(app);
                appIcon.setBounds(0,0,110,110);
                app2Button.setCompoundDrawables(null,appIcon,null,null);
                app2Button.setText(applicationName);
                app2Button.setBackgroundColor(Color.TRANSPARENT);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        app2Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads byteninechronograph_btApp2Pref again, since a pick made earlier through
                // the dialog updated only the stored key, not app2Package.
                app2Package = prefs.getString("byteninechronograph_btApp2Pref","");
                if(!app2Package.equals("")) {
                    try {
                        // Failures to launch are swallowed, so a stale package leaves the tap with
                        // no visible effect; the long press is the way to choose another app.
                        Intent launchIntent = getPackageManager().getLaunchIntentForPackage(app2Package);
                        startActivity(launchIntent);
                    }catch(Exception ignored){
                    }
                } else {
                    List<String> appNameChoices = new ArrayList();
                    final PackageManager pm = getPackageManager();
                    List<ApplicationInfo> installedApplications = pm.getInstalledApplications(PackageManager.GET_META_DATA);
                    List<ApplicationInfo> listRem = new ArrayList();
                    // Only entries with a launch intent stay, so an app without a launcher entry
                    // cannot be stored in this slot through the picker.
                    for (ApplicationInfo app : installedApplications) {
                        if (context.getPackageManager().getLaunchIntentForPackage(app.packageName) != null) {

                        } else {
                            listRem.add(app);
                        }
                    }
                    installedApplications.removeAll(listRem);
                    Collections.sort(installedApplications, new ApplicationInfo.DisplayNameComparator(pm));
                    for (ApplicationInfo packageInfo : installedApplications) {
                        try {
                            ApplicationInfo app = getPackageManager().getApplicationInfo(packageInfo.packageName, 0);
                            String applicationName = (String) getPackageManager().getApplicationLabel(app);
                            appNameChoices.add(applicationName);
                        } catch (PackageManager.NameNotFoundException e) {
                            e.printStackTrace();
                        }
                    }
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setTitle("Select App");
                    ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(context,android.R.layout.simple_spinner_dropdown_item,appNameChoices);
                    builder.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            String packageName = installedApplications.get(which).packageName;
                            Log.println(Log.ASSERT,"Appbutton","App Clicked: " + packageName);
                            SharedPreferences.Editor prefsEditor = prefs.edit();
                            // Stored under the slot 2 key only; the other five slots are not
                            // touched by this choice.
                            prefsEditor.putString("byteninechronograph_btApp2Pref",packageName);
                            prefsEditor.apply();
                            try {
                                ApplicationInfo app = getPackageManager().getApplicationInfo(packageName, 0);
                                Drawable appIcon = getPackageManager().getApplicationIcon(packageName);
                                String applicationName = (String) getPackageManager().getApplicationLabel(app);
                                appIcon.setBounds(0,0,110,110);
                                app2Button.setCompoundDrawables(null,appIcon,null,null);
                                app2Button.setText(applicationName);
                                app2Button.setBackgroundColor(Color.TRANSPARENT);
                            } catch (PackageManager.NameNotFoundException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    builder.show();
                }
            }
        });
        // The long press for slot 2 opens the picker whether or not an app is stored and replaces
        // any earlier choice once a row is tapped; closing the dialog without a tap leaves the
        // stored app as it was.
        app2Button.setOnLongClickListener(new View.OnLongClickListener(){
            @Override
            public boolean onLongClick(View view) {
                List<String> appNameChoices = new ArrayList();
                final PackageManager pm = getPackageManager();
                List<ApplicationInfo> installedApplications = pm.getInstalledApplications(PackageManager.GET_META_DATA);
                List<ApplicationInfo> listRem = new ArrayList();
                for (ApplicationInfo app : installedApplications) {
                    if (context.getPackageManager().getLaunchIntentForPackage(app.packageName) != null) {

                    } else {
                        listRem.add(app);
                    }
                }
                installedApplications.removeAll(listRem);
                Collections.sort(installedApplications, new ApplicationInfo.DisplayNameComparator(pm));
                for (ApplicationInfo packageInfo : installedApplications) {
                    try {
                        ApplicationInfo app = getPackageManager().getApplicationInfo(packageInfo.packageName, 0);
                        String applicationName = (String) getPackageManager().getApplicationLabel(app);
                        appNameChoices.add(applicationName);
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle("Select App");
                ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(context,android.R.layout.simple_spinner_dropdown_item,appNameChoices);
                builder.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        String packageName = installedApplications.get(which).packageName;
                        Log.println(Log.ASSERT,"Appbutton","App Clicked Longclicked: " + packageName);
                        SharedPreferences.Editor prefsEditor = prefs.edit();
                        prefsEditor.putString("byteninechronograph_btApp2Pref",packageName);
                        prefsEditor.apply();
                        try {
                            ApplicationInfo app = getPackageManager().getApplicationInfo(packageName, 0);
                            Drawable appIcon = getPackageManager().getApplicationIcon(packageName);
                            String applicationName = (String) getPackageManager().getApplicationLabel(app);
                            appIcon.setBounds(0,0,110,110);
                            app2Button.setCompoundDrawables(null,appIcon,null,null);
                            app2Button.setText(applicationName);
                            app2Button.setBackgroundColor(Color.TRANSPARENT);
                        } catch (PackageManager.NameNotFoundException e) {
                            e.printStackTrace();
                        }
                    }
                });
                builder.show();
                // true marks the long press as handled, so the tap listener does not also launch
                // the app.
                return true;
            }
        });
//APP 3
        app3Button = findViewById(R.id.btApp3);
        // Slot 3 uses the key byteninechronograph_btApp3Pref and the same steps as the other
        // slots, from the initial drawing to the long-press picker.
        app3Package = prefs.getString("byteninechronograph_btApp3Pref","");
        if(!app3Package.equals("")){
            try {
                ApplicationInfo app = getPackageManager().getApplicationInfo(app3Package, 0);
                Drawable appIcon = getPackageManager().getApplicationIcon(app3Package);
                String applicationName = (String) getPackageManager().getApplicationLabel(app);
                // The icon's bounds of 110 by 110 pixels must be set before setCompoundDrawables,
                // which draws with whatever bounds the drawable already carries.
                appIcon.setBounds(0,0,110,110);
                app3Button.setCompoundDrawables(null,appIcon,null,null);
                app3Button.setText(applicationName);
                app3Button.setBackgroundColor(Color.TRANSPARENT);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        app3Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reread on each tap; an empty string, the default for a missing key, opens the
                // picker instead of launching.
                app3Package = prefs.getString("byteninechronograph_btApp3Pref","");
                if(!app3Package.equals("")) {
                    try {
                        Intent launchIntent = getPackageManager().getLaunchIntentForPackage(app3Package);
                        startActivity(launchIntent);
                    }catch(Exception ignored){
                    }
                } else {
                    List<String> appNameChoices = new ArrayList();
                    final PackageManager pm = getPackageManager();
                    List<ApplicationInfo> installedApplications = pm.getInstalledApplications(PackageManager.GET_META_DATA);
                    List<ApplicationInfo> listRem = new ArrayList();
                    for (ApplicationInfo app : installedApplications) {
                        if (context.getPackageManager().getLaunchIntentForPackage(app.packageName) != null) {

                        } else {
                            listRem.add(app);
                        }
                    }
                    // removeAll drops every entry collected in listRem in one pass, after the loop
                    // has finished reading the list.
                    installedApplications.removeAll(listRem);
                    Collections.sort(installedApplications, new ApplicationInfo.DisplayNameComparator(pm));
                    for (ApplicationInfo packageInfo : installedApplications) {
                        try {
                            ApplicationInfo app = getPackageManager().getApplicationInfo(packageInfo.packageName, 0);
                            String applicationName = (String) getPackageManager().getApplicationLabel(app);
                            appNameChoices.add(applicationName);
                        } catch (PackageManager.NameNotFoundException e) {
                            e.printStackTrace();
                        }
                    }
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setTitle("Select App");
                    ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(context,android.R.layout.simple_spinner_dropdown_item,appNameChoices);
                    builder.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // The tapped position maps back to a package name through
                            // installedApplications, which keeps the sort applied before the
                            // labels were built.
                            String packageName = installedApplications.get(which).packageName;
                            Log.println(Log.ASSERT,"Appbutton","App Clicked: " + packageName);
                            SharedPreferences.Editor prefsEditor = prefs.edit();
                            prefsEditor.putString("byteninechronograph_btApp3Pref",packageName);
                            prefsEditor.apply();
                            try {
                                ApplicationInfo app = getPackageManager().getApplicationInfo(packageName, 0);
                                Drawable appIcon = getPackageManager().getApplicationIcon(packageName);
                                String applicationName = (String) getPackageManager().getApplicationLabel(app);
                                appIcon.setBounds(0,0,110,110);
                                app3Button.setCompoundDrawables(null,appIcon,null,null);
                                app3Button.setText(applicationName);
                                app3Button.setBackgroundColor(Color.TRANSPARENT);
                            } catch (PackageManager.NameNotFoundException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    builder.show();
                }
            }
        });
        // Long press on slot 3: a new picker built from the current install list, with the pick
        // saved and drawn as in the tap path.
        app3Button.setOnLongClickListener(new View.OnLongClickListener(){
            @Override
            public boolean onLongClick(View view) {
                List<String> appNameChoices = new ArrayList();
                final PackageManager pm = getPackageManager();
                List<ApplicationInfo> installedApplications = pm.getInstalledApplications(PackageManager.GET_META_DATA);
                List<ApplicationInfo> listRem = new ArrayList();
                for (ApplicationInfo app : installedApplications) {
                    if (context.getPackageManager().getLaunchIntentForPackage(app.packageName) != null) {

                    } else {
                        listRem.add(app);
                    }
                }
                installedApplications.removeAll(listRem);
                Collections.sort(installedApplications, new ApplicationInfo.DisplayNameComparator(pm));
                for (ApplicationInfo packageInfo : installedApplications) {
                    try {
                        ApplicationInfo app = getPackageManager().getApplicationInfo(packageInfo.packageName, 0);
                        String applicationName = (String) getPackageManager().getApplicationLabel(app);
                        appNameChoices.add(applicationName);
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle("Select App");
                ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(context,android.R.layout.simple_spinner_dropdown_item,appNameChoices);
                builder.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        String packageName = installedApplications.get(which).packageName;
                        Log.println(Log.ASSERT,"Appbutton","App Clicked Longclicked: " + packageName);
                        SharedPreferences.Editor prefsEditor = prefs.edit();
                        prefsEditor.putString("byteninechronograph_btApp3Pref",packageName);
                        prefsEditor.apply();
                        try {
                            ApplicationInfo app = getPackageManager().getApplicationInfo(packageName, 0);
                            Drawable appIcon = getPackageManager().getApplicationIcon(packageName);
                            String applicationName = (String) getPackageManager().getApplicationLabel(app);
                            appIcon.setBounds(0,0,110,110);
                            app3Button.setCompoundDrawables(null,appIcon,null,null);
                            app3Button.setText(applicationName);
                            app3Button.setBackgroundColor(Color.TRANSPARENT);
                        } catch (PackageManager.NameNotFoundException e) {
                            e.printStackTrace();
                        }
                    }
                });
                builder.show();
                // Consumes the long press so no launch follows it.
                return true;
            }
        });
//APP 4
        app4Button = findViewById(R.id.btApp4);
        // Slot 4, key byteninechronograph_btApp4Pref, is drawn from the saved package on opening
        // in the same way as the others.
        app4Package = prefs.getString("byteninechronograph_btApp4Pref","");
        if(!app4Package.equals("")){
            try {
                ApplicationInfo app = getPackageManager().getApplicationInfo(app4Package, 0);
                Drawable appIcon = getPackageManager().getApplicationIcon(app4Package);
                String applicationName = (String) getPackageManager().getApplicationLabel(app);
                appIcon.setBounds(0,0,110,110);
                app4Button.setCompoundDrawables(null,appIcon,null,null);
                app4Button.setText(applicationName);
                app4Button.setBackgroundColor(Color.TRANSPARENT);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        app4Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tap path for slot 4: launch the stored package, or pick one when the key is
                // empty.
                app4Package = prefs.getString("byteninechronograph_btApp4Pref","");
                if(!app4Package.equals("")) {
                    try {
                        Intent launchIntent = getPackageManager().getLaunchIntentForPackage(app4Package);
                        startActivity(launchIntent);
                    }catch(Exception ignored){
                    }
                } else {
                    List<String> appNameChoices = new ArrayList();
                    final PackageManager pm = getPackageManager();
                    List<ApplicationInfo> installedApplications = pm.getInstalledApplications(PackageManager.GET_META_DATA);
                    List<ApplicationInfo> listRem = new ArrayList();
                    for (ApplicationInfo app : installedApplications) {
                        if (context.getPackageManager().getLaunchIntentForPackage(app.packageName) != null) {

                        } else {
                            listRem.add(app);
                        }
                    }
                    installedApplications.removeAll(listRem);
                    // Sorting has to happen before the labels are collected, since the dialog's
                    // row position is looked up in this same list afterwards.
                    Collections.sort(installedApplications, new ApplicationInfo.DisplayNameComparator(pm));
                    for (ApplicationInfo packageInfo : installedApplications) {
                        try {
                            ApplicationInfo app = getPackageManager().getApplicationInfo(packageInfo.packageName, 0);
                            String applicationName = (String) getPackageManager().getApplicationLabel(app);
                            appNameChoices.add(applicationName);
                        } catch (PackageManager.NameNotFoundException e) {
                            e.printStackTrace();
                        }
                    }
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setTitle("Select App");
                    ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(context,android.R.layout.simple_spinner_dropdown_item,appNameChoices);
                    builder.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            String packageName = installedApplications.get(which).packageName;
                            Log.println(Log.ASSERT,"Appbutton","App Clicked: " + packageName);
                            SharedPreferences.Editor prefsEditor = prefs.edit();
                            // apply() updates the in-memory value at once, so a tap right after
                            // this pick already launches the new app, even before the file is
                            // written.
                            prefsEditor.putString("byteninechronograph_btApp4Pref",packageName);
                            prefsEditor.apply();
                            try {
                                ApplicationInfo app = getPackageManager().getApplicationInfo(packageName, 0);
                                Drawable appIcon = getPackageManager().getApplicationIcon(packageName);
                                String applicationName = (String) getPackageManager().getApplicationLabel(app);
                                appIcon.setBounds(0,0,110,110);
                                app4Button.setCompoundDrawables(null,appIcon,null,null);
                                app4Button.setText(applicationName);
                                app4Button.setBackgroundColor(Color.TRANSPARENT);
                            } catch (PackageManager.NameNotFoundException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    builder.show();
                }
            }
        });
        // Long press on slot 4 replaces the stored app through a new picker; the tap listener's
        // launch does not run.
        app4Button.setOnLongClickListener(new View.OnLongClickListener(){
            @Override
            public boolean onLongClick(View view) {
                List<String> appNameChoices = new ArrayList();
                final PackageManager pm = getPackageManager();
                List<ApplicationInfo> installedApplications = pm.getInstalledApplications(PackageManager.GET_META_DATA);
                List<ApplicationInfo> listRem = new ArrayList();
                for (ApplicationInfo app : installedApplications) {
                    if (context.getPackageManager().getLaunchIntentForPackage(app.packageName) != null) {

                    } else {
                        listRem.add(app);
                    }
                }
                installedApplications.removeAll(listRem);
                Collections.sort(installedApplications, new ApplicationInfo.DisplayNameComparator(pm));
                for (ApplicationInfo packageInfo : installedApplications) {
                    try {
                        ApplicationInfo app = getPackageManager().getApplicationInfo(packageInfo.packageName, 0);
                        String applicationName = (String) getPackageManager().getApplicationLabel(app);
                        appNameChoices.add(applicationName);
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle("Select App");
                ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(context,android.R.layout.simple_spinner_dropdown_item,appNameChoices);
                builder.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        String packageName = installedApplications.get(which).packageName;
                        Log.println(Log.ASSERT,"Appbutton","App Clicked Longclicked: " + packageName);
                        SharedPreferences.Editor prefsEditor = prefs.edit();
                        prefsEditor.putString("byteninechronograph_btApp4Pref",packageName);
                        prefsEditor.apply();
                        try {
                            ApplicationInfo app = getPackageManager().getApplicationInfo(packageName, 0);
                            Drawable appIcon = getPackageManager().getApplicationIcon(packageName);
                            String applicationName = (String) getPackageManager().getApplicationLabel(app);
                            appIcon.setBounds(0,0,110,110);
                            app4Button.setCompoundDrawables(null,appIcon,null,null);
                            app4Button.setText(applicationName);
                            app4Button.setBackgroundColor(Color.TRANSPARENT);
                        } catch (PackageManager.NameNotFoundException e) {
                            e.printStackTrace();
                        }
                    }
                });
                builder.show();
                return true;
            }
        });
//APP 5
        app5Button = findViewById(R.id.btApp5);
        // Slot 5, stored under byteninechronograph_btApp5Pref, follows the same steps as the other
        // slots.
        app5Package = prefs.getString("byteninechronograph_btApp5Pref","");
        if(!app5Package.equals("")){
            try {
                ApplicationInfo app = getPackageManager().getApplicationInfo(app5Package, 0);
                Drawable appIcon = getPackageManager().getApplicationIcon(app5Package);
                String applicationName = (String) getPackageManager().getApplicationLabel(app);
                appIcon.setBounds(0,0,110,110);
                app5Button.setCompoundDrawables(null,appIcon,null,null);
                app5Button.setText(applicationName);
                app5Button.setBackgroundColor(Color.TRANSPARENT);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        app5Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                app5Package = prefs.getString("byteninechronograph_btApp5Pref","");
                if(!app5Package.equals("")) {
                    try {
                        Intent launchIntent = getPackageManager().getLaunchIntentForPackage(app5Package);
                        // Exceptions here are ignored, so the slot keeps its stored package even
                        // when launching fails; only the picker can change it.
                        startActivity(launchIntent);
                    }catch(Exception ignored){
                    }
                } else {
                    List<String> appNameChoices = new ArrayList();
                    final PackageManager pm = getPackageManager();
                    List<ApplicationInfo> installedApplications = pm.getInstalledApplications(PackageManager.GET_META_DATA);
                    List<ApplicationInfo> listRem = new ArrayList();
                    // The launch intent test here is the same lookup the tap uses to start an app,
                    // so any app offered in the picker had a launch intent when the list was
                    // built.
                    for (ApplicationInfo app : installedApplications) {
                        if (context.getPackageManager().getLaunchIntentForPackage(app.packageName) != null) {

                        } else {
                            listRem.add(app);
                        }
                    }
                    installedApplications.removeAll(listRem);
                    Collections.sort(installedApplications, new ApplicationInfo.DisplayNameComparator(pm));
                    for (ApplicationInfo packageInfo : installedApplications) {
                        try {
                            ApplicationInfo app = getPackageManager().getApplicationInfo(packageInfo.packageName, 0);
                            String applicationName = (String) getPackageManager().getApplicationLabel(app);
                            appNameChoices.add(applicationName);
                        } catch (PackageManager.NameNotFoundException e) {
                            e.printStackTrace();
                        }
                    }
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setTitle("Select App");
                    ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(context,android.R.layout.simple_spinner_dropdown_item,appNameChoices);
                    builder.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            String packageName = installedApplications.get(which).packageName;
                            Log.println(Log.ASSERT,"Appbutton","App Clicked: " + packageName);
                            SharedPreferences.Editor prefsEditor = prefs.edit();
                            // Picking an app that another slot already holds is allowed; nothing
                            // compares this package with the other five slot keys.
                            prefsEditor.putString("byteninechronograph_btApp5Pref",packageName);
                            prefsEditor.apply();
                            try {
                                ApplicationInfo app = getPackageManager().getApplicationInfo(packageName, 0);
                                Drawable appIcon = getPackageManager().getApplicationIcon(packageName);
                                String applicationName = (String) getPackageManager().getApplicationLabel(app);
                                appIcon.setBounds(0,0,110,110);
                                app5Button.setCompoundDrawables(null,appIcon,null,null);
                                app5Button.setText(applicationName);
                                app5Button.setBackgroundColor(Color.TRANSPARENT);
                            } catch (PackageManager.NameNotFoundException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    builder.show();
                }
            }
        });
        // Long press on slot 5 builds the list and shows the picker as for the other slots, and
        // returns true to consume the press.
        app5Button.setOnLongClickListener(new View.OnLongClickListener(){
            @Override
            public boolean onLongClick(View view) {
                List<String> appNameChoices = new ArrayList();
                final PackageManager pm = getPackageManager();
                List<ApplicationInfo> installedApplications = pm.getInstalledApplications(PackageManager.GET_META_DATA);
                List<ApplicationInfo> listRem = new ArrayList();
                for (ApplicationInfo app : installedApplications) {
                    if (context.getPackageManager().getLaunchIntentForPackage(app.packageName) != null) {

                    } else {
                        listRem.add(app);
                    }
                }
                installedApplications.removeAll(listRem);
                Collections.sort(installedApplications, new ApplicationInfo.DisplayNameComparator(pm));
                for (ApplicationInfo packageInfo : installedApplications) {
                    try {
                        ApplicationInfo app = getPackageManager().getApplicationInfo(packageInfo.packageName, 0);
                        String applicationName = (String) getPackageManager().getApplicationLabel(app);
                        appNameChoices.add(applicationName);
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle("Select App");
                ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(context,android.R.layout.simple_spinner_dropdown_item,appNameChoices);
                builder.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        String packageName = installedApplications.get(which).packageName;
                        Log.println(Log.ASSERT,"Appbutton","App Clicked Longclicked: " + packageName);
                        SharedPreferences.Editor prefsEditor = prefs.edit();
                        prefsEditor.putString("byteninechronograph_btApp5Pref",packageName);
                        prefsEditor.apply();
                        try {
                            ApplicationInfo app = getPackageManager().getApplicationInfo(packageName, 0);
                            Drawable appIcon = getPackageManager().getApplicationIcon(packageName);
                            String applicationName = (String) getPackageManager().getApplicationLabel(app);
                            appIcon.setBounds(0,0,110,110);
                            app5Button.setCompoundDrawables(null,appIcon,null,null);
                            app5Button.setText(applicationName);
                            app5Button.setBackgroundColor(Color.TRANSPARENT);
                        } catch (PackageManager.NameNotFoundException e) {
                            e.printStackTrace();
                        }
                    }
                });
                builder.show();
                return true;
            }
        });
//APP 6
        app6Button = findViewById(R.id.btApp6);
        // Slot 6, the last one, is stored under byteninechronograph_btApp6Pref.
        app6Package = prefs.getString("byteninechronograph_btApp6Pref","");
        if(!app6Package.equals("")){
            try {
                ApplicationInfo app = getPackageManager().getApplicationInfo(app6Package, 0);
                Drawable appIcon = getPackageManager().getApplicationIcon(app6Package);
                String applicationName = (String) getPackageManager().getApplicationLabel(app);
                appIcon.setBounds(0,0,110,110);
                app6Button.setCompoundDrawables(null,appIcon,null,null);
                app6Button.setText(applicationName);
                app6Button.setBackgroundColor(Color.TRANSPARENT);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        app6Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tap on slot 6: launch when a package is stored, otherwise open the picker.
                app6Package = prefs.getString("byteninechronograph_btApp6Pref","");
                if(!app6Package.equals("")) {
                    try {
                        Intent launchIntent = getPackageManager().getLaunchIntentForPackage(app6Package);
                        startActivity(launchIntent);
                    }catch(Exception ignored){
                    }
                } else {
                    List<String> appNameChoices = new ArrayList();
                    final PackageManager pm = getPackageManager();
                    List<ApplicationInfo> installedApplications = pm.getInstalledApplications(PackageManager.GET_META_DATA);
                    List<ApplicationInfo> listRem = new ArrayList();
                    for (ApplicationInfo app : installedApplications) {
                        if (context.getPackageManager().getLaunchIntentForPackage(app.packageName) != null) {

                        } else {
                            listRem.add(app);
                        }
                    }
                    installedApplications.removeAll(listRem);
                    Collections.sort(installedApplications, new ApplicationInfo.DisplayNameComparator(pm));
                    for (ApplicationInfo packageInfo : installedApplications) {
                        try {
                            ApplicationInfo app = getPackageManager().getApplicationInfo(packageInfo.packageName, 0);
                            String applicationName = (String) getPackageManager().getApplicationLabel(app);
                            appNameChoices.add(applicationName);
                        } catch (PackageManager.NameNotFoundException e) {
                            e.printStackTrace();
                        }
                    }
                    // When no installed app has a launch intent, the dialog has no row to tap, so
                    // nothing is saved and the slot stays empty.
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setTitle("Select App");
                    ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(context,android.R.layout.simple_spinner_dropdown_item,appNameChoices);
                    builder.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            String packageName = installedApplications.get(which).packageName;
                            Log.println(Log.ASSERT,"Appbutton","App Clicked: " + packageName);
                            SharedPreferences.Editor prefsEditor = prefs.edit();
                            prefsEditor.putString("byteninechronograph_btApp6Pref",packageName);
                            prefsEditor.apply();
                            try {
                                ApplicationInfo app = getPackageManager().getApplicationInfo(packageName, 0);
                                Drawable appIcon = getPackageManager().getApplicationIcon(packageName);
                                String applicationName = (String) getPackageManager().getApplicationLabel(app);
                                appIcon.setBounds(0,0,110,110);
                                app6Button.setCompoundDrawables(null,appIcon,null,null);
                                app6Button.setText(applicationName);
                                app6Button.setBackgroundColor(Color.TRANSPARENT);
                            } catch (PackageManager.NameNotFoundException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    builder.show();
                }
            }
        });
        // Long press on slot 6; like the others it builds the list, shows the picker and consumes
        // the press.
        app6Button.setOnLongClickListener(new View.OnLongClickListener(){
            @Override
            public boolean onLongClick(View view) {
                List<String> appNameChoices = new ArrayList();
                final PackageManager pm = getPackageManager();
                List<ApplicationInfo> installedApplications = pm.getInstalledApplications(PackageManager.GET_META_DATA);
                List<ApplicationInfo> listRem = new ArrayList();
                for (ApplicationInfo app : installedApplications) {
                    if (context.getPackageManager().getLaunchIntentForPackage(app.packageName) != null) {

                    } else {
                        listRem.add(app);
                    }
                }
                installedApplications.removeAll(listRem);
                Collections.sort(installedApplications, new ApplicationInfo.DisplayNameComparator(pm));
                for (ApplicationInfo packageInfo : installedApplications) {
                    try {
                        ApplicationInfo app = getPackageManager().getApplicationInfo(packageInfo.packageName, 0);
                        String applicationName = (String) getPackageManager().getApplicationLabel(app);
                        appNameChoices.add(applicationName);
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle("Select App");
                ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(context,android.R.layout.simple_spinner_dropdown_item,appNameChoices);
                builder.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        String packageName = installedApplications.get(which).packageName;
                        Log.println(Log.ASSERT,"Appbutton","App Clicked Longclicked: " + packageName);
                        SharedPreferences.Editor prefsEditor = prefs.edit();
                        // Saving replaces any earlier package for slot 6 in one write.
                        prefsEditor.putString("byteninechronograph_btApp6Pref",packageName);
                        prefsEditor.apply();
                        try {
                            ApplicationInfo app = getPackageManager().getApplicationInfo(packageName, 0);
                            Drawable appIcon = getPackageManager().getApplicationIcon(packageName);
                            String applicationName = (String) getPackageManager().getApplicationLabel(app);
                            appIcon.setBounds(0,0,110,110);
                            app6Button.setCompoundDrawables(null,appIcon,null,null);
                            app6Button.setText(applicationName);
                            app6Button.setBackgroundColor(Color.TRANSPARENT);
                        } catch (PackageManager.NameNotFoundException e) {
                            e.printStackTrace();
                        }
                    }
                });
                builder.show();
                return true;
            }
        });
        // The initial states are set before any switch listener exists, so these setChecked calls
        // write nothing. Missing keys give seconds on, weather on, Fahrenheit off, six-hour on and
        // location off.
        if(prefs.getBoolean("byteninechronograph_secswitch",true)) {
            secondsSwitch.setChecked(true);
        } else {
            secondsSwitch.setChecked(false);
        }
        if(prefs.getBoolean("byteninechronograph_showWeather",true)) {
            weatherSwitch.setChecked(true);
            // With weather on, opening the screen runs the permission check at once; on a first
            // start with the default weather setting and no location permission, the prompt
            // appears over the panel right away.
            ensureLocationPermission(context);
        } else {
            weatherSwitch.setChecked(false);
        }
        // From here on each toggle writes the switch's new state under its key at once; the same
        // pattern follows for every switch below.
        secondsSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
            public void onCheckedChanged(CompoundButton v, boolean isChecked){
                if(isChecked){
                    // Each toggle opens an editor on the DockScreen file by name and saves the
                    // single key with apply().
                    SharedPreferences.Editor editor = getSharedPreferences("DockScreen", MODE_PRIVATE).edit();
                    editor.putBoolean("byteninechronograph_secswitch",true);
                    editor.apply();
                }
                else{
                    SharedPreferences.Editor editor = getSharedPreferences("DockScreen", MODE_PRIVATE).edit();
                    editor.putBoolean("byteninechronograph_secswitch",false);
                    editor.apply();
                }
            }
        });
        // Turning weather on saves first and then runs the permission check, so the stored value
        // stays true even if permission is later refused. Turning it off only saves and leaves any
        // granted permission as it is.
        weatherSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
            public void onCheckedChanged(CompoundButton v, boolean isChecked){
                if(isChecked){
                    SharedPreferences.Editor editor = getSharedPreferences("DockScreen", MODE_PRIVATE).edit();
                    editor.putBoolean("byteninechronograph_showWeather",true);
                    editor.apply();
                    ensureLocationPermission(context);
                }
                else{
                    SharedPreferences.Editor editor = getSharedPreferences("DockScreen", MODE_PRIVATE).edit();
                    editor.putBoolean("byteninechronograph_showWeather",false);
                    editor.apply();
                }
            }
        });
        // Fahrenheit defaults to off when the key is missing.
        if(prefs.getBoolean("byteninechronograph_fahrenheit",false)) {
            fahrenheitSwitch.setChecked(true);
        } else {
            fahrenheitSwitch.setChecked(false);
        }
        fahrenheitSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
            public void onCheckedChanged(CompoundButton v, boolean isChecked){
                if(isChecked){
                    SharedPreferences.Editor editor = getSharedPreferences("DockScreen", MODE_PRIVATE).edit();
                    editor.putBoolean("byteninechronograph_fahrenheit",true);
                    editor.apply();
                }
                else{
                    SharedPreferences.Editor editor = getSharedPreferences("DockScreen", MODE_PRIVATE).edit();
                    editor.putBoolean("byteninechronograph_fahrenheit",false);
                    editor.apply();
                }
            }
        });
        // The six-hour option defaults to on when the key is missing.
        if(prefs.getBoolean("byteninechronograph_6hour",true)) {
            sixHourSwitch.setChecked(true);
        } else {
            sixHourSwitch.setChecked(false);
        }
        sixHourSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
            public void onCheckedChanged(CompoundButton v, boolean isChecked){
                if(isChecked){
                    SharedPreferences.Editor editor = getSharedPreferences("DockScreen", MODE_PRIVATE).edit();
                    // Checked stores true and unchecked stores false; each toggle writes the key,
                    // even when the new value matches the default.
                    editor.putBoolean("byteninechronograph_6hour",true);
                    editor.apply();
                }
                else{
                    SharedPreferences.Editor editor = getSharedPreferences("DockScreen", MODE_PRIVATE).edit();
                    editor.putBoolean("byteninechronograph_6hour",false);
                    editor.apply();
                }
            }
        });
        // The location option defaults to off, and switching it on does not itself ask for
        // location permission; only the weather switch does.
        if(prefs.getBoolean("byteninechronograph_showLocation",false)) {
            locationSwitch.setChecked(true);
        } else {
            locationSwitch.setChecked(false);
        }
        // Writes byteninechronograph_showLocation on each toggle, with no other side effect.
        locationSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
            public void onCheckedChanged(CompoundButton v, boolean isChecked){
                if(isChecked){
                    SharedPreferences.Editor editor = getSharedPreferences("DockScreen", MODE_PRIVATE).edit();
                    editor.putBoolean("byteninechronograph_showLocation",true);
                    editor.apply();
                }
                else{
                    SharedPreferences.Editor editor = getSharedPreferences("DockScreen", MODE_PRIVATE).edit();
                    editor.putBoolean("byteninechronograph_showLocation",false);
                    editor.apply();
                }
            }
        });
    }
    /**
     * Returns true when location permission is already held, or on a platform below API 23, and
     * false when it had to ask. Both fine and coarse location must be granted; if either is
     * missing it asks for both together. When both are held it calls
     * WeatherFetcher.requestLocation with the given context straight away.
     */
    public boolean ensureLocationPermission(Context context) {
        boolean isLocationEnabled = true;

        // Runtime permissions exist from API 23 (M). Below it, the method neither checks nor calls
        // WeatherFetcher and reports true.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // checkSelfPermission here is the activity's own, so the answer is about this app
            // whichever context was passed in.
            if ((checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED)
                    || (checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)) {
                isLocationEnabled = false;

                // Request code 1 is the value onRequestPermissionsResult checks; changing it in
                // only one of the two places would leave the answer ignored.
                final String[] permissions = new String[]{ Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION
                };

                // requestPermissions is asynchronous: the prompt appears later and this method
                // returns before the user answers. WeatherFetcher.requestLocation is therefore
                // called from onRequestPermissionsResult once both are granted.
                ActivityCompat.requestPermissions(this, permissions, 1);
            } else {
                // already permitted
                WeatherFetcher.requestLocation(context);
            }
        }

        // false means only that a request was sent, not that the user refused.
        return isLocationEnabled;
    }

    /**
     * Answers the request made in ensureLocationPermission: once both are granted, the location
     * request starts.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Reads the live permission state rather than grantResults, so both must be granted:
        // coarse granted with fine refused, for example, starts nothing. The request that leads
        // here is only sent on API 23 or higher, where checkSelfPermission exists on Activity.
        if (requestCode == 1 && checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                && checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            // Uses this activity as the context, as ensureLocationPermission does when both
            // permissions are already held.
            WeatherFetcher.requestLocation(this);
        }
    }
}
