/*
 * Builds a settings screen whose values all live in the "DockScreen" preferences under bluecircle_
 * keys, shown as a dark sheet on the lower part of the display with a banner ad. initViews binds
 * six app shortcut slots, a free text field and five switches. Each view is filled from its stored
 * value before its listener is attached, and each listener writes changes straight back with
 * apply, so the preferences are the only shared state. Switching weather on checks both location
 * permissions and either starts a location fetch through WeatherFetcher or requests them, with the
 * answer arriving in onRequestPermissionsResult.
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
import android.graphics.LightingColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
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
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Keeps a field for every view it binds so the anonymous listeners created in initViews can reach
 * them after that method returns; the appNPackage fields mirror the stored slot packages.
 */
public class BlueCircleConfigureActivity extends Activity {
    /**
     * Holds the activity as a Context because, inside the anonymous listener classes below, this
     * means the listener; the dialogs and package lookups use this field instead.
     */
    Context context = this;
    private EditText personalText;
    /**
     * Sent as the result data when initViews ends with RESULT_OK.
     */
    public Intent resultIntent;
    private Switch secondsSwitch;
    private Switch dateSwitch;
    private Switch hour24Switch;
    /**
     * Loaded once in onCreate and released in onDestroy before the activity itself is torn down.
     */
    private AdView adView;
    /**
     * Its click handler only finishes the screen, and mainButton triggers it through performClick
     * to close this screen after opening the main settings.
     */
    private Button addButton;
    private Button mainButton;
    private Button app1Button;
    private Button app2Button;
    private Button app3Button;
    private Button app4Button;
    private Button app5Button;
    private Button app6Button;
    private Switch weatherSwitch;
    private Switch fahrenheitSwitch;

    /**
     * Package name of the app bound to each of the six shortcut slots, taken from keys
     * bluecircle_btApp1Pref to bluecircle_btApp6Pref; an empty string means the slot has no app
     * yet, and each tap rereads the key rather than trusting the field.
     */
    private String app1Package;
    private String app2Package;
    private String app3Package;
    private String app4Package;
    private String app5Package;
    private String app6Package;

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        View v = getWindow().getDecorView();
        // The decor view's params are the window's own params, so editing this object changes the
        // window after it is handed back to updateViewLayout below.
        WindowManager.LayoutParams p = (WindowManager.LayoutParams) v.getLayoutParams();
        // Bottom plus horizontal centre gravity, together with x and y of zero, keeps the sheet
        // flush with the bottom edge with no offset.
        p.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        p.x = 0;
        p.y = 0;
        p.width = WindowManager.LayoutParams.MATCH_PARENT;
        // The cast truncates toward zero, for example a 1999 pixel tall display gives 1999 × 0.60
        // = 1199.4, so the sheet is 1199 pixels tall.
        p.height = (int) (getResources().getDisplayMetrics().heightPixels * 0.60);
        // LightingColorFilter multiplies each RGB channel by the first colour and adds the second;
        // the multiplier's RGB is zero, so any background colour becomes exactly red 0x11, green
        // 0x11, blue 0x15, a near-black with a slight blue tint.
        getWindow().getDecorView().getBackground().setColorFilter(new LightingColorFilter(0xFF000000, 0xFF111115));
        // Clearing the dim flag leaves whatever is behind the sheet at full brightness instead of
        // darkened.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        // The width, height and gravity edits only take effect once the params are passed back to
        // the window manager here.
        getWindowManager().updateViewLayout(v, p);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bluecircle_configure);

        // The completion callback is empty, so nothing waits on ad initialisation and the banner
        // request below is sent right away.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        // This id must exist in activity_bluecircle_configure; a missing view would make loadAd
        // and the destroy call in onDestroy fail.
        adView = findViewById(R.id.adView_bluecircle);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        // All settings, slots and listeners are wired in one pass from here.
        initViews();
    }


    /**
     * Binds every view, restores each stored value into it and attaches the listener that saves
     * later changes, ending by marking the result as OK.
     */
    private void initViews() {
        // The result starts as canceled and is switched to OK only on the last line of this
        // method, so an exception anywhere in between leaves the caller with RESULT_CANCELED.
        setResult(RESULT_CANCELED);

        // The generic layout ids map to meanings only here: switch1 seconds, switch2 date, switch3
        // 24-hour, switch4 weather and switch5 Fahrenheit.
        personalText = findViewById(R.id.ptext1);
        secondsSwitch = findViewById(R.id.switch1);
        dateSwitch = findViewById(R.id.switch2);

        weatherSwitch=findViewById(R.id.switch4);
        fahrenheitSwitch=findViewById(R.id.switch5);


        hour24Switch = findViewById(R.id.switch3);

        addButton = findViewById(R.id.btAdd);
        // Closing the screen returns whatever result was last set, which after initViews completes
        // is RESULT_OK.
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mainButton = findViewById(R.id.btMain);
        // Starts MainSettings first and then closes this screen by reusing the add button's
        // handler, so the new screen is already launched when this one finishes.
        mainButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(BlueCircleConfigureActivity.this, MainSettings.class);
                startActivity(intent);
                addButton.performClick();
            }
        });

        // Every key this screen reads or writes in "DockScreen" carries the "bluecircle_" prefix.
        final SharedPreferences prefs = getSharedPreferences("DockScreen", MODE_PRIVATE);

        app1Button = findViewById(R.id.btApp1);
        // Slot 1 restore: reads the stored package, and if one is set, swaps the button's look for
        // that app's icon and label.
        app1Package = prefs.getString("bluecircle_btApp1Pref", "");
        if (!app1Package.equals("")) {
            ApplicationInfo app;
            try {
                // getApplicationInfo throws NameNotFoundException when the package is no longer
                // installed; the catch then leaves the button as the layout drew it while the
                // stored package stays in preferences.
                app = getPackageManager().getApplicationInfo(app1Package, 0);
                Drawable appIcon = getPackageManager().getApplicationIcon(app1Package);
                final String appName = (String) getPackageManager().getApplicationLabel(app);
                // setCompoundDrawables draws with the drawable's own bounds, so the icon must be
                // given a size first, here 110 by 110 pixels; without bounds it has zero size and
                // does not appear.
                appIcon.setBounds(0, 0, 110, 110);
                // The icon goes in the top position, so it sits above the app label set on the
                // next line.
                app1Button.setCompoundDrawables(null, appIcon, null, null);
                app1Button.setText(appName);
                // A transparent background removes the button's own, so only the icon and label
                // show.
                app1Button.setBackgroundColor(Color.TRANSPARENT);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        // A tap launches the bound app if slot 1 has one, and otherwise opens the app picker to
        // fill it.
        app1Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rereads the key on each tap because the pickers store new choices only in
                // preferences, so the field could still hold the value from when the screen
                // opened.
                app1Package = prefs.getString("bluecircle_btApp1Pref", "");
                if (!app1Package.equals("")) {
                    try {
                        // getLaunchIntentForPackage returns null for a package with no launcher
                        // entry; any exception thrown while launching is caught and the tap then
                        // does nothing.
                        Intent launchIntent = getPackageManager().getLaunchIntentForPackage(app1Package);
                        startActivity(launchIntent);
                    } catch (Exception e) {
                    }
                } else {
                    // The picker keeps two lists in step: installedApplications holds the apps and
                    // names holds their labels in the same order, one per row of the dialog.
                    final List<String> names = new ArrayList<String>();
                    final PackageManager pm = getPackageManager();
                    // Returns every installed package, including ones that cannot be opened from a
                    // launcher; those are removed next.
                    final List<ApplicationInfo> installedApplications = pm.getInstalledApplications(PackageManager.GET_META_DATA);
                    final List<ApplicationInfo> packagesToRemove = new ArrayList<ApplicationInfo>();


                    // Unlaunchable entries are gathered into a separate list first, because
                    // removing from installedApplications while the for-each loop walks it would
                    // throw ConcurrentModificationException.
                    for (ApplicationInfo applicationInfo : installedApplications) {
                        Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(applicationInfo.packageName);
                        // Launchable apps are kept. Only packages with no launcher entry go into
                        // packagesToRemove, and they are removed below.
                        if(launchIntent != null) continue;
                        packagesToRemove.add(applicationInfo);
                    }
                    // After this, installedApplications holds only apps that have a launch intent.
                    installedApplications.removeAll(packagesToRemove);
                    // Sorts by the label the package manager shows; for example apps labelled
                    // Maps, Calendar and Clock end up as Calendar, Clock, Maps, so dialog row 1 is
                    // Clock.
                    Collections.sort(installedApplications, new ApplicationInfo.DisplayNameComparator(pm));
                    // Builds the row labels in the sorted order; the dialog maps a chosen row
                    // index straight back to installedApplications, so names must hold exactly one
                    // label per entry in the same position.
                    for (ApplicationInfo app : installedApplications) {
                        ApplicationInfo ai;
                        try {
                            ai = getPackageManager().getApplicationInfo(app.packageName, 0);
                            names.add((String) getPackageManager().getApplicationLabel(ai));
                        } catch (final PackageManager.NameNotFoundException e1) {
                            e1.printStackTrace();
                        }
                    }
                    // Built with the context field, since this code runs inside a listener where
                    // this is not the activity.
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setTitle("Select App");
                    // Each label is shown in the platform's simple dropdown row layout, one row
                    // per entry of names.
                    builder.setAdapter(new ArrayAdapter<>(context,
                            android.R.layout.simple_spinner_dropdown_item, names), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(final DialogInterface dialog, final int which) {
                            // The dialog is closed before the choice is saved and the button
                            // redrawn.
                            dialog.dismiss();

                            // which is the tapped row; with the Calendar, Clock, Maps order above,
                            // which 2 picks the Maps package.
                            String packageName = installedApplications.get(which).packageName;
                            // Log.ASSERT is the highest log priority, used here with the tag
                            // Appbutton to record each chosen package.
                            Log.println(Log.ASSERT, "Appbutton", "App Clicked: "+packageName);
                            SharedPreferences.Editor edit = prefs.edit();
                            edit.putString("bluecircle_btApp1Pref", packageName);
                            // apply updates the in-memory preferences at once and writes to disk
                            // in the background, so the next tap's getString already sees this
                            // package and launches it instead of reopening the picker.
                            edit.apply();
                            ApplicationInfo app;
                            try {
                                // Redraws the button from the newly chosen package the same way
                                // the startup restore does, so the slot shows its app without
                                // reopening the screen.
                                app = getPackageManager().getApplicationInfo(packageName, 0);
                                Drawable appIcon = getPackageManager().getApplicationIcon(packageName);
                                final String appName = (String) getPackageManager().getApplicationLabel(app);
                                appIcon.setBounds(0, 0, 110, 110);
                                app1Button.setCompoundDrawables(null, appIcon, null, null);
                                app1Button.setText(appName);
                                app1Button.setBackgroundColor(Color.TRANSPARENT);
                            } catch (PackageManager.NameNotFoundException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    builder.show();
                }
            }
        });

        // A long press always opens the picker, even when slot 1 already has an app, which is the
        // only way here to replace a bound app.
        app1Button.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                final List<String> names = new ArrayList<String>();
                final PackageManager pm = getPackageManager();
                // Same filter and sort as the tap picker: launchable apps only, ordered by display
                // name.
                final List<ApplicationInfo> installedApplications = pm.getInstalledApplications(PackageManager.GET_META_DATA);
                final List<ApplicationInfo> packagesToRemove = new ArrayList<ApplicationInfo>();
                for (ApplicationInfo applicationInfo : installedApplications) {
                    Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(applicationInfo.packageName);
                    if(launchIntent != null) continue;
                    packagesToRemove.add(applicationInfo);
                }
                installedApplications.removeAll(packagesToRemove);
                // The row order shown in the dialog is this sorted order, which the index lookup
                // further down depends on.
                Collections.sort(installedApplications, new ApplicationInfo.DisplayNameComparator(pm));
                for (ApplicationInfo app : installedApplications) {
                    ApplicationInfo ai;
                    try {
                        ai = getPackageManager().getApplicationInfo(app.packageName, 0);
                        // One label per remaining app, kept in step with installedApplications for
                        // the row index lookup.
                        names.add((String) getPackageManager().getApplicationLabel(ai));
                    } catch (final PackageManager.NameNotFoundException e1) {
                        e1.printStackTrace();
                    }
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle("Select App");
                builder.setAdapter(new ArrayAdapter<String>(context,
                        android.R.layout.simple_spinner_dropdown_item, names), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, final int which) {
                        dialog.dismiss();

                        // Reads the package at the tapped row index, relying on names and
                        // installedApplications having the same order.
                        String packageName = installedApplications.get(which).packageName;
                        Log.println(Log.ASSERT, "Appbutton", "App Clicked Longclicked: "+packageName);
                        SharedPreferences.Editor edit = prefs.edit();
                        // Overwrites the slot 1 key, replacing any app bound before.
                        edit.putString("bluecircle_btApp1Pref", packageName);
                        edit.apply();
                        ApplicationInfo app;
                        try {
                            app = getPackageManager().getApplicationInfo(packageName, 0);
                            Drawable appIcon = getPackageManager().getApplicationIcon(packageName);
                            final String appName = (String) getPackageManager().getApplicationLabel(app);
                            appIcon.setBounds(0, 0, 110, 110);
                            // Shows the new app's 110 pixel icon above its label, replacing the
                            // old one.
                            app1Button.setCompoundDrawables(null, appIcon, null, null);
                            app1Button.setText(appName);
                            app1Button.setBackgroundColor(Color.TRANSPARENT);
                        } catch (PackageManager.NameNotFoundException e) {
                            e.printStackTrace();
                        }
                    }
                });
                builder.show();
                // Returning true consumes the long press, so the button's click handler does not
                // also fire and launch the old app.
                return true;
            }
        });

        // Slot 2 follows the same pattern as slot 1 with the key bluecircle_btApp2Pref: restore on
        // open, launch or pick on tap, repick on long press.
        app2Button = findViewById(R.id.btApp2);
        app2Package = prefs.getString("bluecircle_btApp2Pref", "");
        if (!app2Package.equals("")) {
            ApplicationInfo app;
            try {
                // If the stored package has been uninstalled, the lookup throws and slot 2 keeps
                // its layout look.
                app = getPackageManager().getApplicationInfo(app2Package, 0);
                Drawable appIcon = getPackageManager().getApplicationIcon(app2Package);
                final String appName = (String) getPackageManager().getApplicationLabel(app);
                appIcon.setBounds(0, 0, 110, 110);
                app2Button.setCompoundDrawables(null, appIcon, null, null);
                app2Button.setText(appName);
                app2Button.setBackgroundColor(Color.TRANSPARENT);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        // A tap launches the slot 2 app, or opens the picker when the key holds an empty string.
        app2Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rereads the key so a choice saved by either picker in this session is used.
                app2Package = prefs.getString("bluecircle_btApp2Pref", "");
                if (!app2Package.equals("")) {
                    try {
                        Intent launchIntent = getPackageManager().getLaunchIntentForPackage(app2Package);
                        startActivity(launchIntent);
                    } catch (Exception e) {
                    }
                } else {
                    final List<String> names = new ArrayList<String>();
                    final PackageManager pm = getPackageManager();
                    final List<ApplicationInfo> installedApplications = pm.getInstalledApplications(PackageManager.GET_META_DATA);
                    final List<ApplicationInfo> packagesToRemove = new ArrayList<ApplicationInfo>();


                    // Packages without a launch intent are collected and dropped after the loop,
                    // leaving only apps the slot could start.
                    for (ApplicationInfo applicationInfo : installedApplications) {
                        Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(applicationInfo.packageName);
                        if(launchIntent != null) continue;
                        packagesToRemove.add(applicationInfo);
                    }
                    installedApplications.removeAll(packagesToRemove);
                    // The display name sort sets the row order that the chosen index is mapped
                    // back through.
                    Collections.sort(installedApplications, new ApplicationInfo.DisplayNameComparator(pm));
                    for (ApplicationInfo app : installedApplications) {
                        ApplicationInfo ai;
                        try {
                            ai = getPackageManager().getApplicationInfo(app.packageName, 0);
                            names.add((String) getPackageManager().getApplicationLabel(ai));
                        } catch (final PackageManager.NameNotFoundException e1) {
                            e1.printStackTrace();
                        }
                    }
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setTitle("Select App");
                    builder.setAdapter(new ArrayAdapter<>(context,
                            android.R.layout.simple_spinner_dropdown_item, names), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(final DialogInterface dialog, final int which) {
                            dialog.dismiss();

                            // The tapped row index selects the package from the sorted, filtered
                            // list.
                            String packageName = installedApplications.get(which).packageName;
                            Log.println(Log.ASSERT, "Appbutton", "App Clicked: "+packageName);
                            SharedPreferences.Editor edit = prefs.edit();
                            // Saves the choice so later taps on slot 2 launch this app.
                            edit.putString("bluecircle_btApp2Pref", packageName);
                            edit.apply();
                            ApplicationInfo app;
                            try {
                                app = getPackageManager().getApplicationInfo(packageName, 0);
                                Drawable appIcon = getPackageManager().getApplicationIcon(packageName);
                                final String appName = (String) getPackageManager().getApplicationLabel(app);
                                appIcon.setBounds(0, 0, 110, 110);
                                // Redraws slot 2 with the chosen app's icon above its label and a
                                // transparent background.
                                app2Button.setCompoundDrawables(null, appIcon, null, null);
                                app2Button.setText(appName);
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

        // Long press on slot 2 always reopens the picker and replaces whatever app was bound.
        app2Button.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                final List<String> names = new ArrayList<String>();
                final PackageManager pm = getPackageManager();
                final List<ApplicationInfo> installedApplications = pm.getInstalledApplications(PackageManager.GET_META_DATA);
                final List<ApplicationInfo> packagesToRemove = new ArrayList<ApplicationInfo>();
                for (ApplicationInfo applicationInfo : installedApplications) {
                    Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(applicationInfo.packageName);
                    if(launchIntent != null) continue;
                    packagesToRemove.add(applicationInfo);
                }
                // Leaves only launchable apps in the list that the dialog rows index into.
                installedApplications.removeAll(packagesToRemove);
                Collections.sort(installedApplications, new ApplicationInfo.DisplayNameComparator(pm));
                for (ApplicationInfo app : installedApplications) {
                    ApplicationInfo ai;
                    try {
                        ai = getPackageManager().getApplicationInfo(app.packageName, 0);
                        names.add((String) getPackageManager().getApplicationLabel(ai));
                    } catch (final PackageManager.NameNotFoundException e1) {
                        e1.printStackTrace();
                    }
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle("Select App");
                builder.setAdapter(new ArrayAdapter<String>(context,
                        android.R.layout.simple_spinner_dropdown_item, names), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, final int which) {
                        dialog.dismiss();

                        String packageName = installedApplications.get(which).packageName;
                        Log.println(Log.ASSERT, "Appbutton", "App Clicked Longclicked: "+packageName);
                        SharedPreferences.Editor edit = prefs.edit();
                        // Replaces the slot 2 package in preferences; the next tap reads it back.
                        edit.putString("bluecircle_btApp2Pref", packageName);
                        edit.apply();
                        ApplicationInfo app;
                        try {
                            app = getPackageManager().getApplicationInfo(packageName, 0);
                            Drawable appIcon = getPackageManager().getApplicationIcon(packageName);
                            final String appName = (String) getPackageManager().getApplicationLabel(app);
                            appIcon.setBounds(0, 0, 110, 110);
                            app2Button.setCompoundDrawables(null, appIcon, null, null);
                            app2Button.setText(appName);
                            app2Button.setBackgroundColor(Color.TRANSPARENT);
                        } catch (PackageManager.NameNotFoundException e) {
                            e.printStackTrace();
                        }
                    }
                });
                builder.show();
                // Consuming the long press keeps the tap handler from running after the picker
                // opens.
                return true;
            }
        });

        // Slot 3 uses the key bluecircle_btApp3Pref with the same restore, tap and long press
        // behaviour as the other slots.
        app3Button = findViewById(R.id.btApp3);
        app3Package = prefs.getString("bluecircle_btApp3Pref", "");
        if (!app3Package.equals("")) {
            ApplicationInfo app;
            try {
                app = getPackageManager().getApplicationInfo(app3Package, 0);
                Drawable appIcon = getPackageManager().getApplicationIcon(app3Package);
                final String appName = (String) getPackageManager().getApplicationLabel(app);
                // The icon needs explicit bounds because setCompoundDrawables uses them as drawn;
                // 110 by 110 pixels matches the other slots.
                appIcon.setBounds(0, 0, 110, 110);
                app3Button.setCompoundDrawables(null, appIcon, null, null);
                app3Button.setText(appName);
                app3Button.setBackgroundColor(Color.TRANSPARENT);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        // A tap on slot 3 launches the stored app or, with no app stored, opens the picker.
        app3Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The key is reread here, because the picker dialogs save only to preferences.
                app3Package = prefs.getString("bluecircle_btApp3Pref", "");
                if (!app3Package.equals("")) {
                    try {
                        Intent launchIntent = getPackageManager().getLaunchIntentForPackage(app3Package);
                        startActivity(launchIntent);
                    } catch (Exception e) {
                    }
                } else {
                    final List<String> names = new ArrayList<String>();
                    final PackageManager pm = getPackageManager();
                    final List<ApplicationInfo> installedApplications = pm.getInstalledApplications(PackageManager.GET_META_DATA);
                    final List<ApplicationInfo> packagesToRemove = new ArrayList<ApplicationInfo>();


                    // Gathers unlaunchable packages into their own list so the list being walked
                    // is not changed during iteration.
                    for (ApplicationInfo applicationInfo : installedApplications) {
                        Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(applicationInfo.packageName);
                        if(launchIntent != null) continue;
                        packagesToRemove.add(applicationInfo);
                    }
                    installedApplications.removeAll(packagesToRemove);
                    // Sorted by display label; the dialog rows follow this order.
                    Collections.sort(installedApplications, new ApplicationInfo.DisplayNameComparator(pm));
                    for (ApplicationInfo app : installedApplications) {
                        ApplicationInfo ai;
                        try {
                            ai = getPackageManager().getApplicationInfo(app.packageName, 0);
                            names.add((String) getPackageManager().getApplicationLabel(ai));
                        } catch (final PackageManager.NameNotFoundException e1) {
                            e1.printStackTrace();
                        }
                    }
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setTitle("Select App");
                    builder.setAdapter(new ArrayAdapter<>(context,
                            android.R.layout.simple_spinner_dropdown_item, names), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(final DialogInterface dialog, final int which) {
                            dialog.dismiss();

                            // Row index to package: the choice is valid only while names and
                            // installedApplications line up.
                            String packageName = installedApplications.get(which).packageName;
                            Log.println(Log.ASSERT, "Appbutton", "App Clicked: "+packageName);
                            SharedPreferences.Editor edit = prefs.edit();
                            // Binds slot 3 to the chosen package.
                            edit.putString("bluecircle_btApp3Pref", packageName);
                            edit.apply();
                            ApplicationInfo app;
                            try {
                                app = getPackageManager().getApplicationInfo(packageName, 0);
                                Drawable appIcon = getPackageManager().getApplicationIcon(packageName);
                                final String appName = (String) getPackageManager().getApplicationLabel(app);
                                appIcon.setBounds(0, 0, 110, 110);
                                app3Button.setCompoundDrawables(null, appIcon, null, null);
                                app3Button.setText(appName);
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

        // Long press on slot 3 always opens the picker, whether or not an app is bound.
        app3Button.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                final List<String> names = new ArrayList<String>();
                final PackageManager pm = getPackageManager();
                final List<ApplicationInfo> installedApplications = pm.getInstalledApplications(PackageManager.GET_META_DATA);
                final List<ApplicationInfo> packagesToRemove = new ArrayList<ApplicationInfo>();
                for (ApplicationInfo applicationInfo : installedApplications) {
                    Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(applicationInfo.packageName);
                    if(launchIntent != null) continue;
                    packagesToRemove.add(applicationInfo);
                }
                installedApplications.removeAll(packagesToRemove);
                // Same label order as the tap picker, so a given app sits at the same row in both
                // dialogs.
                Collections.sort(installedApplications, new ApplicationInfo.DisplayNameComparator(pm));
                for (ApplicationInfo app : installedApplications) {
                    ApplicationInfo ai;
                    try {
                        ai = getPackageManager().getApplicationInfo(app.packageName, 0);
                        names.add((String) getPackageManager().getApplicationLabel(ai));
                    } catch (final PackageManager.NameNotFoundException e1) {
                        e1.printStackTrace();
                    }
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle("Select App");
                builder.setAdapter(new ArrayAdapter<String>(context,
                        android.R.layout.simple_spinner_dropdown_item, names), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, final int which) {
                        dialog.dismiss();

                        String packageName = installedApplications.get(which).packageName;
                        Log.println(Log.ASSERT, "Appbutton", "App Clicked Longclicked: "+packageName);
                        SharedPreferences.Editor edit = prefs.edit();
                        // Overwrites the slot 3 key with the newly chosen package.
                        edit.putString("bluecircle_btApp3Pref", packageName);
                        edit.apply();
                        ApplicationInfo app;
                        try {
                            app = getPackageManager().getApplicationInfo(packageName, 0);
                            Drawable appIcon = getPackageManager().getApplicationIcon(packageName);
                            final String appName = (String) getPackageManager().getApplicationLabel(app);
                            appIcon.setBounds(0, 0, 110, 110);
                            app3Button.setCompoundDrawables(null, appIcon, null, null);
                            app3Button.setText(appName);
                            app3Button.setBackgroundColor(Color.TRANSPARENT);
                        } catch (PackageManager.NameNotFoundException e) {
                            e.printStackTrace();
                        }
                    }
                });
                builder.show();
                // True marks the long press as handled so no click follows it.
                return true;
            }
        });

        // Slot 4 repeats the same pattern with the key bluecircle_btApp4Pref.
        app4Button = findViewById(R.id.btApp4);
        app4Package = prefs.getString("bluecircle_btApp4Pref", "");
        if (!app4Package.equals("")) {
            ApplicationInfo app;
            try {
                // A missing package throws here and is only logged, so slot 4 keeps its layout
                // look.
                app = getPackageManager().getApplicationInfo(app4Package, 0);
                Drawable appIcon = getPackageManager().getApplicationIcon(app4Package);
                final String appName = (String) getPackageManager().getApplicationLabel(app);
                appIcon.setBounds(0, 0, 110, 110);
                app4Button.setCompoundDrawables(null, appIcon, null, null);
                app4Button.setText(appName);
                app4Button.setBackgroundColor(Color.TRANSPARENT);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        // A tap on slot 4 launches its app or opens the picker when no app is stored.
        app4Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The stored value, not the field set at startup, decides between launching and
                // picking.
                app4Package = prefs.getString("bluecircle_btApp4Pref", "");
                if (!app4Package.equals("")) {
                    try {
                        Intent launchIntent = getPackageManager().getLaunchIntentForPackage(app4Package);
                        startActivity(launchIntent);
                    } catch (Exception e) {
                    }
                } else {
                    final List<String> names = new ArrayList<String>();
                    final PackageManager pm = getPackageManager();
                    final List<ApplicationInfo> installedApplications = pm.getInstalledApplications(PackageManager.GET_META_DATA);
                    final List<ApplicationInfo> packagesToRemove = new ArrayList<ApplicationInfo>();


                    for (ApplicationInfo applicationInfo : installedApplications) {
                        Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(applicationInfo.packageName);
                        if(launchIntent != null) continue;
                        packagesToRemove.add(applicationInfo);
                    }
                    installedApplications.removeAll(packagesToRemove);
                    // The sort by display name fixes the row order that which indexes into.
                    Collections.sort(installedApplications, new ApplicationInfo.DisplayNameComparator(pm));
                    for (ApplicationInfo app : installedApplications) {
                        ApplicationInfo ai;
                        try {
                            ai = getPackageManager().getApplicationInfo(app.packageName, 0);
                            names.add((String) getPackageManager().getApplicationLabel(ai));
                        } catch (final PackageManager.NameNotFoundException e1) {
                            e1.printStackTrace();
                        }
                    }
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setTitle("Select App");
                    builder.setAdapter(new ArrayAdapter<>(context,
                            android.R.layout.simple_spinner_dropdown_item, names), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(final DialogInterface dialog, final int which) {
                            dialog.dismiss();

                            // Takes the package at the tapped row of the sorted, launchable-only
                            // list.
                            String packageName = installedApplications.get(which).packageName;
                            Log.println(Log.ASSERT, "Appbutton", "App Clicked: "+packageName);
                            SharedPreferences.Editor edit = prefs.edit();
                            // Saves slot 4's new app; the in-memory preferences update at once.
                            edit.putString("bluecircle_btApp4Pref", packageName);
                            edit.apply();
                            ApplicationInfo app;
                            try {
                                app = getPackageManager().getApplicationInfo(packageName, 0);
                                Drawable appIcon = getPackageManager().getApplicationIcon(packageName);
                                final String appName = (String) getPackageManager().getApplicationLabel(app);
                                appIcon.setBounds(0, 0, 110, 110);
                                app4Button.setCompoundDrawables(null, appIcon, null, null);
                                app4Button.setText(appName);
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

        // Long press on slot 4 always reopens the picker and replaces the bound app.
        app4Button.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                final List<String> names = new ArrayList<String>();
                final PackageManager pm = getPackageManager();
                final List<ApplicationInfo> installedApplications = pm.getInstalledApplications(PackageManager.GET_META_DATA);
                final List<ApplicationInfo> packagesToRemove = new ArrayList<ApplicationInfo>();
                for (ApplicationInfo applicationInfo : installedApplications) {
                    Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(applicationInfo.packageName);
                    if(launchIntent != null) continue;
                    packagesToRemove.add(applicationInfo);
                }
                installedApplications.removeAll(packagesToRemove);
                Collections.sort(installedApplications, new ApplicationInfo.DisplayNameComparator(pm));
                for (ApplicationInfo app : installedApplications) {
                    ApplicationInfo ai;
                    try {
                        ai = getPackageManager().getApplicationInfo(app.packageName, 0);
                        names.add((String) getPackageManager().getApplicationLabel(ai));
                    } catch (final PackageManager.NameNotFoundException e1) {
                        e1.printStackTrace();
                    }
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle("Select App");
                builder.setAdapter(new ArrayAdapter<String>(context,
                        android.R.layout.simple_spinner_dropdown_item, names), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, final int which) {
                        dialog.dismiss();

                        String packageName = installedApplications.get(which).packageName;
                        Log.println(Log.ASSERT, "Appbutton", "App Clicked Longclicked: "+packageName);
                        SharedPreferences.Editor edit = prefs.edit();
                        // Replaces slot 4's stored package.
                        edit.putString("bluecircle_btApp4Pref", packageName);
                        edit.apply();
                        ApplicationInfo app;
                        try {
                            app = getPackageManager().getApplicationInfo(packageName, 0);
                            Drawable appIcon = getPackageManager().getApplicationIcon(packageName);
                            final String appName = (String) getPackageManager().getApplicationLabel(app);
                            appIcon.setBounds(0, 0, 110, 110);
                            app4Button.setCompoundDrawables(null, appIcon, null, null);
                            app4Button.setText(appName);
                            app4Button.setBackgroundColor(Color.TRANSPARENT);
                        } catch (PackageManager.NameNotFoundException e) {
                            e.printStackTrace();
                        }
                    }
                });
                builder.show();
                // The long press is consumed so the tap handler does not launch the previous app.
                return true;
            }
        });

        // Slot 5 follows the same flow with the key bluecircle_btApp5Pref.
        app5Button = findViewById(R.id.btApp5);
        app5Package = prefs.getString("bluecircle_btApp5Pref", "");
        if (!app5Package.equals("")) {
            ApplicationInfo app;
            try {
                app = getPackageManager().getApplicationInfo(app5Package, 0);
                Drawable appIcon = getPackageManager().getApplicationIcon(app5Package);
                final String appName = (String) getPackageManager().getApplicationLabel(app);
                // Bounds must be set before setCompoundDrawables or the icon is drawn with zero
                // size.
                appIcon.setBounds(0, 0, 110, 110);
                app5Button.setCompoundDrawables(null, appIcon, null, null);
                app5Button.setText(appName);
                app5Button.setBackgroundColor(Color.TRANSPARENT);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }

        // A tap on slot 5 launches its app, or opens the picker when the key is empty.
        app5Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fresh read of the key, so a pick made earlier in this session is used.
                app5Package = prefs.getString("bluecircle_btApp5Pref", "");
                if (!app5Package.equals("")) {
                    try {
                        Intent launchIntent = getPackageManager().getLaunchIntentForPackage(app5Package);
                        startActivity(launchIntent);
                    } catch (Exception e) {
                    }
                } else {
                    final List<String> names = new ArrayList<String>();
                    final PackageManager pm = getPackageManager();
                    final List<ApplicationInfo> installedApplications = pm.getInstalledApplications(PackageManager.GET_META_DATA);
                    final List<ApplicationInfo> packagesToRemove = new ArrayList<ApplicationInfo>();


                    // Only packages with a launch intent survive this filter and the removeAll
                    // below.
                    for (ApplicationInfo applicationInfo : installedApplications) {
                        Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(applicationInfo.packageName);
                        if(launchIntent != null) continue;
                        packagesToRemove.add(applicationInfo);
                    }
                    installedApplications.removeAll(packagesToRemove);
                    Collections.sort(installedApplications, new ApplicationInfo.DisplayNameComparator(pm));
                    for (ApplicationInfo app : installedApplications) {
                        ApplicationInfo ai;
                        try {
                            ai = getPackageManager().getApplicationInfo(app.packageName, 0);
                            names.add((String) getPackageManager().getApplicationLabel(ai));
                        } catch (final PackageManager.NameNotFoundException e1) {
                            e1.printStackTrace();
                        }
                    }
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setTitle("Select App");
                    builder.setAdapter(new ArrayAdapter<>(context,
                            android.R.layout.simple_spinner_dropdown_item, names), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(final DialogInterface dialog, final int which) {
                            dialog.dismiss();

                            // The row index picks from installedApplications, which must be in the
                            // same order as the labels shown.
                            String packageName = installedApplications.get(which).packageName;
                            Log.println(Log.ASSERT, "Appbutton", "App Clicked: "+packageName);
                            SharedPreferences.Editor edit = prefs.edit();
                            // Binds slot 5 to the chosen app.
                            edit.putString("bluecircle_btApp5Pref", packageName);
                            edit.apply();
                            ApplicationInfo app;
                            try {
                                app = getPackageManager().getApplicationInfo(packageName, 0);
                                Drawable appIcon = getPackageManager().getApplicationIcon(packageName);
                                final String appName = (String) getPackageManager().getApplicationLabel(app);
                                appIcon.setBounds(0, 0, 110, 110);
                                app5Button.setCompoundDrawables(null, appIcon, null, null);
                                app5Button.setText(appName);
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

        // Long press on slot 5 always opens the picker, replacing any bound app.
        app5Button.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                final List<String> names = new ArrayList<String>();
                final PackageManager pm = getPackageManager();
                final List<ApplicationInfo> installedApplications = pm.getInstalledApplications(PackageManager.GET_META_DATA);
                final List<ApplicationInfo> packagesToRemove = new ArrayList<ApplicationInfo>();
                for (ApplicationInfo applicationInfo : installedApplications) {
                    Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(applicationInfo.packageName);
                    if(launchIntent != null) continue;
                    packagesToRemove.add(applicationInfo);
                }
                installedApplications.removeAll(packagesToRemove);
                Collections.sort(installedApplications, new ApplicationInfo.DisplayNameComparator(pm));
                for (ApplicationInfo app : installedApplications) {
                    ApplicationInfo ai;
                    try {
                        ai = getPackageManager().getApplicationInfo(app.packageName, 0);
                        names.add((String) getPackageManager().getApplicationLabel(ai));
                    } catch (final PackageManager.NameNotFoundException e1) {
                        e1.printStackTrace();
                    }
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle("Select App");
                builder.setAdapter(new ArrayAdapter<String>(context,
                        android.R.layout.simple_spinner_dropdown_item, names), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, final int which) {
                        dialog.dismiss();

                        String packageName = installedApplications.get(which).packageName;
                        Log.println(Log.ASSERT, "Appbutton", "App Clicked Longclicked: "+packageName);
                        SharedPreferences.Editor edit = prefs.edit();
                        // Overwrites slot 5's stored package.
                        edit.putString("bluecircle_btApp5Pref", packageName);
                        edit.apply();
                        ApplicationInfo app;
                        try {
                            app = getPackageManager().getApplicationInfo(packageName, 0);
                            Drawable appIcon = getPackageManager().getApplicationIcon(packageName);
                            final String appName = (String) getPackageManager().getApplicationLabel(app);
                            appIcon.setBounds(0, 0, 110, 110);
                            app5Button.setCompoundDrawables(null, appIcon, null, null);
                            app5Button.setText(appName);
                            app5Button.setBackgroundColor(Color.TRANSPARENT);
                        } catch (PackageManager.NameNotFoundException e) {
                            e.printStackTrace();
                        }
                    }
                });
                builder.show();
                // Returning true stops the press from also counting as a click.
                return true;
            }
        });

        // Slot 6, the last, uses the key bluecircle_btApp6Pref with the same restore, tap and long
        // press flow.
        app6Button = findViewById(R.id.btApp6);
        app6Package = prefs.getString("bluecircle_btApp6Pref", "");
        if (!app6Package.equals("")) {
            ApplicationInfo app;
            try {
                app = getPackageManager().getApplicationInfo(app6Package, 0);
                Drawable appIcon = getPackageManager().getApplicationIcon(app6Package);
                final String appName = (String) getPackageManager().getApplicationLabel(app);
                appIcon.setBounds(0, 0, 110, 110);
                // Icon above the label, the same layout as the other five slots.
                app6Button.setCompoundDrawables(null, appIcon, null, null);
                app6Button.setText(appName);
                app6Button.setBackgroundColor(Color.TRANSPARENT);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        // A tap on slot 6 launches the stored app or opens the picker when none is stored.
        app6Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rereads the slot 6 key before deciding, since picks are saved only to
                // preferences.
                app6Package = prefs.getString("bluecircle_btApp6Pref", "");
                if (!app6Package.equals("")) {
                    try {
                        Intent launchIntent = getPackageManager().getLaunchIntentForPackage(app6Package);
                        startActivity(launchIntent);
                    } catch (Exception e) {
                    }
                } else {
                    final List<String> names = new ArrayList<String>();
                    final PackageManager pm = getPackageManager();
                    final List<ApplicationInfo> installedApplications = pm.getInstalledApplications(PackageManager.GET_META_DATA);
                    final List<ApplicationInfo> packagesToRemove = new ArrayList<ApplicationInfo>();


                    for (ApplicationInfo applicationInfo : installedApplications) {
                        Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(applicationInfo.packageName);
                        if(launchIntent != null) continue;
                        packagesToRemove.add(applicationInfo);
                    }
                    installedApplications.removeAll(packagesToRemove);
                    // Display name order, the same order the dialog rows and the index lookup use.
                    Collections.sort(installedApplications, new ApplicationInfo.DisplayNameComparator(pm));
                    for (ApplicationInfo app : installedApplications) {
                        ApplicationInfo ai;
                        try {
                            ai = getPackageManager().getApplicationInfo(app.packageName, 0);
                            names.add((String) getPackageManager().getApplicationLabel(ai));
                        } catch (final PackageManager.NameNotFoundException e1) {
                            e1.printStackTrace();
                        }
                    }
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setTitle("Select App");
                    builder.setAdapter(new ArrayAdapter<>(context,
                            android.R.layout.simple_spinner_dropdown_item, names), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(final DialogInterface dialog, final int which) {
                            dialog.dismiss();

                            // The tapped row index selects the package from the filtered, sorted
                            // list.
                            String packageName = installedApplications.get(which).packageName;
                            Log.println(Log.ASSERT, "Appbutton", "App Clicked: "+packageName);
                            SharedPreferences.Editor edit = prefs.edit();
                            // Saves slot 6's choice so later taps launch it.
                            edit.putString("bluecircle_btApp6Pref", packageName);
                            edit.apply();
                            ApplicationInfo app;
                            try {
                                app = getPackageManager().getApplicationInfo(packageName, 0);
                                Drawable appIcon = getPackageManager().getApplicationIcon(packageName);
                                final String appName = (String) getPackageManager().getApplicationLabel(app);
                                appIcon.setBounds(0, 0, 110, 110);
                                app6Button.setCompoundDrawables(null, appIcon, null, null);
                                app6Button.setText(appName);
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

        // Long press on slot 6 always opens the picker to replace its app.
        app6Button.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                final List<String> names = new ArrayList<String>();
                final PackageManager pm = getPackageManager();
                final List<ApplicationInfo> installedApplications = pm.getInstalledApplications(PackageManager.GET_META_DATA);
                final List<ApplicationInfo> packagesToRemove = new ArrayList<ApplicationInfo>();
                for (ApplicationInfo applicationInfo : installedApplications) {
                    Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(applicationInfo.packageName);
                    if(launchIntent != null) continue;
                    packagesToRemove.add(applicationInfo);
                }
                installedApplications.removeAll(packagesToRemove);
                Collections.sort(installedApplications, new ApplicationInfo.DisplayNameComparator(pm));
                for (ApplicationInfo app : installedApplications) {
                    ApplicationInfo ai;
                    try {
                        ai = getPackageManager().getApplicationInfo(app.packageName, 0);
                        names.add((String) getPackageManager().getApplicationLabel(ai));
                    } catch (final PackageManager.NameNotFoundException e1) {
                        e1.printStackTrace();
                    }
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle("Select App");
                builder.setAdapter(new ArrayAdapter<String>(context,
                        android.R.layout.simple_spinner_dropdown_item, names), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, final int which) {
                        dialog.dismiss();

                        String packageName = installedApplications.get(which).packageName;
                        Log.println(Log.ASSERT, "Appbutton", "App Clicked Longclicked: "+packageName);
                        SharedPreferences.Editor edit = prefs.edit();
                        // Replaces slot 6's stored package.
                        edit.putString("bluecircle_btApp6Pref", packageName);
                        edit.apply();
                        ApplicationInfo app;
                        try {
                            app = getPackageManager().getApplicationInfo(packageName, 0);
                            Drawable appIcon = getPackageManager().getApplicationIcon(packageName);
                            final String appName = (String) getPackageManager().getApplicationLabel(app);
                            appIcon.setBounds(0, 0, 110, 110);
                            app6Button.setCompoundDrawables(null, appIcon, null, null);
                            app6Button.setText(appName);
                            app6Button.setBackgroundColor(Color.TRANSPARENT);
                        } catch (PackageManager.NameNotFoundException e) {
                            e.printStackTrace();
                        }
                    }
                });
                builder.show();
                // Consumes the long press so the click handler does not run as well.
                return true;
            }
        });

        // CUSTOM TEXT FIELD
        String sPersText = prefs.getString("bluecircle_perstext1", "");
        // The stored text is put in the field before the watcher is attached, so loading it does
        // not trigger a write back of the same value.
        personalText.setText(sPersText);
        // Saves after every edit, so each keystroke rewrites bluecircle_perstext1 with the whole
        // current text; the other two callbacks are empty.
        personalText.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                SharedPreferences.Editor edit = prefs.edit();
                edit.putString("bluecircle_perstext1", s.toString());
                edit.apply();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
        });

        // SHOW WEATHER
        if (prefs.getBoolean("bluecircle_showWeather", true)) {
            // Weather defaults to on when the key has never been written, so a first visit shows
            // the switch checked and triggers the permission check.
            weatherSwitch.setChecked(true);
            ensureLocationPermission(context); // asks only if not already granted
        } else {
            weatherSwitch.setChecked(false);
        }
        // Attached after the stored state is applied, so the setChecked call above does not fire
        // it and cause a redundant write.
        weatherSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // Fetches the same "DockScreen" file again; it holds the same values as the
                    // prefs captured above.
                    SharedPreferences prefs = getSharedPreferences("DockScreen", MODE_PRIVATE);
                    SharedPreferences.Editor edit = prefs.edit();
                    edit.putBoolean("bluecircle_showWeather", true);
                    edit.apply();
                    // Turning weather on starts a location fetch right away if both permissions
                    // are held, or shows the permission request otherwise.
                    ensureLocationPermission(context);
                } else {
                    SharedPreferences prefs = getSharedPreferences("DockScreen", MODE_PRIVATE);
                    SharedPreferences.Editor edit = prefs.edit();
                    // Turning weather off only stores false; nothing is cancelled here.
                    edit.putBoolean("bluecircle_showWeather", false);
                    edit.apply();
                }
            }
        });

        // °F
        if (prefs.getBoolean("bluecircle_fahrenheit", false)) {
            // Fahrenheit defaults to off, so a missing key leaves the switch unchecked.
            fahrenheitSwitch.setChecked(true);
        } else {
            fahrenheitSwitch.setChecked(false);
        }
        // Stores the checked state under bluecircle_fahrenheit; attached after setChecked so
        // restoring the state does not write it back.
        fahrenheitSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    SharedPreferences prefs = getSharedPreferences("DockScreen", MODE_PRIVATE);
                    SharedPreferences.Editor edit = prefs.edit();
                    edit.putBoolean("bluecircle_fahrenheit", true);
                    edit.apply();
                } else {
                    SharedPreferences prefs = getSharedPreferences("DockScreen", MODE_PRIVATE);
                    SharedPreferences.Editor edit = prefs.edit();
                    edit.putBoolean("bluecircle_fahrenheit", false);
                    edit.apply();
                }
            }
        });

        // APPLY 24H-SWITCH
        if (prefs.getBoolean("bluecircle_24h", true)) {
            // 24-hour time defaults to on when the key is absent.
            hour24Switch.setChecked(true);
        } else {
            hour24Switch.setChecked(false);
        }
        // Saves each toggle to bluecircle_24h; attaching it after the restore keeps the initial
        // setChecked from firing it.
        hour24Switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    SharedPreferences prefs = getSharedPreferences("DockScreen", MODE_PRIVATE);
                    SharedPreferences.Editor edit = prefs.edit();
                    edit.putBoolean("bluecircle_24h", true);
                    edit.apply();
                } else {
                    SharedPreferences prefs = getSharedPreferences("DockScreen", MODE_PRIVATE);
                    SharedPreferences.Editor edit = prefs.edit();
                    edit.putBoolean("bluecircle_24h", false);
                    edit.apply();
                }
            }
        });


        // APPLY DATE SWITCH
        if (prefs.getBoolean("bluecircle_dateswitch", true)) {
            // The date switch defaults to on when the key is absent.
            dateSwitch.setChecked(true);
        } else {
            dateSwitch.setChecked(false);
        }
        // Writes each toggle to bluecircle_dateswitch, true when checked and false otherwise.
        dateSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {

                    SharedPreferences prefs = getSharedPreferences("DockScreen", MODE_PRIVATE);
                    SharedPreferences.Editor edit = prefs.edit();
                    edit.putBoolean("bluecircle_dateswitch", true);
                    edit.apply();
                } else {
                    SharedPreferences prefs = getSharedPreferences("DockScreen", MODE_PRIVATE);
                    SharedPreferences.Editor edit = prefs.edit();
                    edit.putBoolean("bluecircle_dateswitch", false);
                    edit.apply();
                }
            }
        });

        // APPLY SEC SWITCH
        if (prefs.getBoolean("bluecircle_secswitch", true)) {
            // The seconds switch defaults to on when the key is absent.
            secondsSwitch.setChecked(true);
        } else {
            secondsSwitch.setChecked(false);
        }
        // Writes each toggle to bluecircle_secswitch; attached only after the restored state is
        // set.
        secondsSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {

                    SharedPreferences prefs = getSharedPreferences("DockScreen", MODE_PRIVATE);
                    SharedPreferences.Editor edit = prefs.edit();
                    edit.putBoolean("bluecircle_secswitch", true);
                    edit.apply();
                } else {
                    SharedPreferences prefs = getSharedPreferences("DockScreen", MODE_PRIVATE);
                    SharedPreferences.Editor edit = prefs.edit();
                    edit.putBoolean("bluecircle_secswitch", false);
                    edit.apply();
                }
            }
        });

        // Reached only after every view and listener is set up, and it replaces the
        // RESULT_CANCELED set at the start.
        setResult(RESULT_OK, resultIntent);
    }

    @Override
    public void onDestroy() {
        Log.println(Log.ASSERT, "blueclockconfigure", "----------------------In ONDESTROY CONFIGURE starting alarm ------------------------------------");
        // adView was assigned in onCreate, so this relies on onCreate having completed.
        adView.destroy();
        super.onDestroy();
        Log.println(Log.ASSERT, "blueclockconfigure", "On Destroy - Configure");
    }

    @Override
    public void onStop() {
        // Only logs; no settings are saved here, because each change was already written when it
        // was made.
        super.onStop();
        Log.println(Log.ASSERT, "blueclockconfigure", "On Stop - Configure");
    }

    /**
     * Returns true and starts a location fetch when both fine and coarse location are already
     * granted; otherwise it asks for both under request code 1 and returns false, and the fetch
     * then starts only from onRequestPermissionsResult.
     */
    public boolean ensureLocationPermission(Context context) {
        // Both permissions must be granted; holding only coarse location takes the request branch.
        if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED
                && checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {
            // Uses the passed-in context for the fetch, which callers in this class give as the
            // activity itself.
            WeatherFetcher.requestLocation(context);
            return true;
        } else {
            // The code 1 passed here is the code onRequestPermissionsResult checks for.
            ActivityCompat.requestPermissions(this, new String[]{
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION
            }, 1);
            // False means no fetch has started yet and the answer will come back asynchronously.
            return false;
        }
    }

    /**
     * Answers the request made in ensureLocationPermission: once both are granted, the location
     * fetch starts.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Checks the current permission state instead of grantResults; if the user grants only
        // approximate location, fine location stays denied and no fetch starts.
        if (requestCode == 1 && checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                && checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            // Starts the location fetch with the activity as context once both permissions are
            // held.
            WeatherFetcher.requestLocation(this);
        }
    }
}
