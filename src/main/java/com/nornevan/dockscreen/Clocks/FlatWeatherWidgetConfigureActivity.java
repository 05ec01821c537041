/*
 * Provides a settings screen for a flat weather display with clock and date options, plus six
 * app-shortcut buttons. Every control reads its starting value from the private "DockScreen"
 * SharedPreferences and writes each change straight back under a "flatweather_" key. onCreate
 * inflates the layout and hands off to initViews, which wires every control, loading each saved
 * value before attaching the listener that stores changes. Each app button launches its saved
 * package on tap, or opens a label-sorted picker of launchable apps when none is saved or on a
 * long press. The window is pinned to the lower part of the display, and a location request
 * through WeatherFetcher starts once both location permissions are held.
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
import android.os.Build;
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
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.nornevan.dockscreen.MainSettings;
import com.nornevan.dockscreen.R;
import com.nornevan.dockscreen.Util.ColorPickerActivity;
import com.nornevan.dockscreen.weather.WeatherFetcher;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Keeps its views and the six saved package names as fields, so the anonymous listeners created in
 * initViews can still reach them after that method has returned.
 */
public class FlatWeatherWidgetConfigureActivity extends Activity {

    /**
     * Set while the instance is being built, so it refers to the activity itself. The listeners
     * use it for the picker dialog and its adapter, the color toast, the launch-intent checks and
     * the first location request.
     */
    Context context = FlatWeatherWidgetConfigureActivity.this;

    /**
     * Attached as the data of the RESULT_OK result set at the end of initViews; this class only
     * reads it.
     */
    public Intent resultIntent;

    /**
     * Holds free text saved under flatweather_perstext1 on every edit.
     */
    private EditText personalText;

    /**
     * Finishes the activity when tapped; the main-settings button reaches the same handler through
     * performClick.
     */
    private Button addButton;

    private Button mainButton;
    /**
     * One button per shortcut slot, each tied to the preference key flatweather_btAppNPref with
     * the matching N; a slot shows its app's icon and label once a package is saved.
     */
    private Button app1Button;
    private Button app2Button;
    private Button app3Button;
    private Button app4Button;
    private Button app5Button;
    private Button app6Button;
    /**
     * Shows the color as an #AARRGGBB string; typing a complete nine-character value stores it as
     * flatweather_color1.
     */
    private EditText colorText;
    /**
     * Its progress mirrors flatweather_transparency, and transparencyText shows the same number
     * beside it.
     */
    private SeekBar transparencySeekBar;
    private Switch darkLightSwitch;
    /**
     * Stores flatweather_fahrenheit; off unless the user turns it on.
     */
    private Switch fahrenheitSwitch;
    private Switch hour24Switch;
    private Switch secondsSwitch;
    private Switch showDateSwitch;

    /**
     * Package names read from the slot preferences at setup; the tap handlers read the preference
     * again before using them, because the picker dialog writes only to preferences and to the
     * button.
     */
    private String app1Package;
    private String app2Package;
    private String app3Package;
    private String app4Package;
    private String app5Package;
    private String app6Package;
    /**
     * Label that mirrors the seek bar's progress as a plain number.
     */
    private TextView transparencyText;

    /**
     * Opens ColorPickerActivity, handing it the name of the color preference.
     */
    private Button colorButton;

    @Override
    public void onStop() {
        super.onStop();
        Log.println(Log.ASSERT, "flatwidget_configure", "On Stop - Configure");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.println(Log.ASSERT, "flatwidget_configure", "On Destroy - Configure");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_flatweather_widget_configure);

        initViews();



    }
    /**
     * Wires the whole screen in one pass. For each control it reads the saved value, shows it, and
     * only then attaches the listener that writes changes back, so showing the stored value does
     * not trigger a write of its own.
     */
    private void initViews() {

        // Marks the result cancelled before any setup; the setResult at the end of this method
        // replaces it, so by the time the user can touch anything the result is already OK.
        setResult(RESULT_CANCELED);

        // Ids map to fields by the layout, not by their numbers: switch1 is seconds, switch2 date,
        // switch3 24-hour, switch5 Fahrenheit and switch6 dark/light.
        personalText = findViewById(R.id.ptext1);
        secondsSwitch = findViewById(R.id.switch1);
        colorText = findViewById(R.id.ColorText01);
        transparencySeekBar = findViewById(R.id.seekbar);
        transparencyText = findViewById(R.id.transparent);
        showDateSwitch = findViewById(R.id.switch2);
        darkLightSwitch = findViewById(R.id.switch6);
        fahrenheitSwitch = findViewById(R.id.switch5);
        hour24Switch = findViewById(R.id.switch3);

        addButton = findViewById(R.id.btAdd);
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closes the screen; the caller receives whatever result was set last, which is
                // RESULT_OK once setup has run.
                finish();

            }
        });

        mainButton = findViewById(R.id.btMain);
        mainButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            // Starts the main settings screen before this one finishes, so the new screen is
            // already launching when this activity closes.
            Intent intent = new Intent(FlatWeatherWidgetConfigureActivity.this, MainSettings.class);
            startActivity(intent);
            // Reuses the add button's handler to finish, so both buttons end the screen the same
            // way.
            addButton.performClick();
            }
        });

        //APP BUTTONS

        final SharedPreferences prefs = getSharedPreferences("DockScreen", Context.MODE_PRIVATE);

        // Slot 1 setup: read the saved package, show its icon and label if there is one, then
        // attach the tap and long-press handlers. Slots 2 to 6 repeat this pattern with their own
        // key and button.
        app1Button = findViewById(R.id.btApp1);
        // The empty string is the "no app chosen" value, and it is also the default when the key
        // has never been written; the button then keeps its layout look.
        app1Package = prefs.getString("flatweather_btApp1Pref", "");

        if(!app1Package.equals("")){
            try {
                // If the saved package has been uninstalled, this throws NameNotFoundException;
                // the exception is logged, the button keeps its default look, and the stale name
                // stays in preferences.
                ApplicationInfo applicationInfo = getPackageManager().getApplicationInfo(app1Package, 0);
                Drawable drawable = getPackageManager().getApplicationIcon(app1Package);
                String appName = (String) getPackageManager().getApplicationLabel(applicationInfo);
                // setCompoundDrawables draws a drawable only inside its bounds, so they must be
                // set first; every icon becomes 110 by 110 pixels whatever its own size.
                drawable.setBounds(0, 0, 110, 110);
                // The icon goes in the top slot, so it sits above the app label.
                app1Button.setCompoundDrawables(null, drawable, null, null );
                app1Button.setText(appName);
                // A transparent background lets the icon and label sit directly on the window
                // instead of on a button shape.
                app1Button.setBackgroundColor(Color.TRANSPARENT);

            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }


        // A tap launches the saved app; with nothing saved, it opens the picker instead.
        app1Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Read again at tap time, because a pick made in the dialog updates the preference
                // and the button but not this field.
                app1Package = prefs.getString("flatweather_btApp1Pref", "");

                if (!app1Package.equals("")) {
                    try {
                        // If starting the launch intent throws, the exception is swallowed and the
                        // tap has no visible effect.
                        Intent launchIntent = getPackageManager().getLaunchIntentForPackage(app1Package);
                        startActivity(launchIntent);
                    } catch (Exception ignored) {
                    }

                } else {

                        // Builds the picker: appList collects display labels in the same order as
                        // packages, and the row chosen in the dialog is mapped back to a package
                        // by position.
                        List<String> appList = new ArrayList<>();

                        final PackageManager pm = getPackageManager();

                    // Lists every installed application; the loop below narrows this to apps that
                    // can be opened from a launcher.
                    List<ApplicationInfo> packages = pm.getInstalledApplications(PackageManager.GET_META_DATA);

                    List<ApplicationInfo> packagesToRemove = new ArrayList<>();

                    // An app counts as launchable when getLaunchIntentForPackage returns an
                    // intent. Non-launchable apps are collected and removed after the loop,
                    // because removing from the list while a for-each runs over it would throw
                    // ConcurrentModificationException.
                    for (ApplicationInfo packageInfo : packages) {
                        if (context.getPackageManager().getLaunchIntentForPackage(packageInfo.packageName) != null) {

                        } else {

                            packagesToRemove.add(packageInfo);

                        }
                    }
                    packages.removeAll(packagesToRemove);
                    // DisplayNameComparator orders entries by the label the package manager
                    // reports, so the picker rows come out in label order.
                    Collections.sort(packages, new ApplicationInfo.DisplayNameComparator(pm));

                        for (ApplicationInfo pack : packages) {

                        try {

                            // Each label is looked up again by package name; a package that
                            // disappears between listing and lookup is logged and contributes no
                            // label.
                            ApplicationInfo packApp = getPackageManager().getApplicationInfo(pack.packageName, 0);
                            String appLabel = (String) getPackageManager().getApplicationLabel(packApp);

                            appList.add(appLabel);


                        } catch (PackageManager.NameNotFoundException e) {
                            e.printStackTrace();
                        }
                    }


                    // The list dialog needs an activity context, which context is.
                    AlertDialog.Builder alert = new AlertDialog.Builder(context);


                    alert.setTitle("Select App"); //Set Alert dialog title here
                    // Each row uses the platform's simple dropdown item layout with one label;
                    // tapping a row calls the listener with that row's position.
                    alert.setAdapter(new
                                    ArrayAdapter<>(context,
                            android.R.layout.simple_spinner_dropdown_item,
                            appList),new
                            DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    final int item) {

                                    dialog.dismiss();

                                    // item is the row position in appList and is used directly as
                                    // an index into packages, which relies on both lists having
                                    // the same length and order.
                                    String appPack = packages.get(item).packageName;

                                    Log.println(Log.ASSERT, "Appbutton", "App Clicked: " + appPack);

                                    SharedPreferences.Editor editor = prefs.edit();
                                    // Slot 1's key is what later taps read. apply writes
                                    // asynchronously, so the button refresh below does not wait
                                    // for storage.
                                    editor.putString("flatweather_btApp1Pref", appPack);
                                    editor.apply();

                                    try {
                                        // Refreshes the button exactly as at startup, so the new
                                        // choice shows at once without reopening the screen.
                                        ApplicationInfo applicationInfo = getPackageManager().getApplicationInfo(appPack, 0);
                                        Drawable drawable = getPackageManager().getApplicationIcon(appPack);
                                        String appName = (String) getPackageManager().getApplicationLabel(applicationInfo);
                                        drawable.setBounds(0, 0, 110, 110);
                                        app1Button.setCompoundDrawables(null, drawable, null, null );
                                        app1Button.setText(appName);
                                        app1Button.setBackgroundColor(Color.TRANSPARENT);

                                    } catch (PackageManager.NameNotFoundException e) {
                                        e.printStackTrace();
                                    }

                                }
                            });
                    // When no launchable apps are found, the dialog still opens with its title but
                    // no rows.
                    alert.show();

                }
            }
        });

        // A long press always opens the picker, even when an app is already saved, so this is how
        // a slot that already has an app is reassigned.
        app1Button.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {

                // Builds the same picker the tap handler uses for an empty slot; only the log text
                // differs.
                List<String> appList = new ArrayList<>();

                final PackageManager pm = getPackageManager();

                List<ApplicationInfo> packages = pm.getInstalledApplications(PackageManager.GET_META_DATA);

                List<ApplicationInfo> packagesToRemove = new ArrayList<>();

                for (ApplicationInfo packageInfo : packages) {
                    if (context.getPackageManager().getLaunchIntentForPackage(packageInfo.packageName) != null) {

                    } else {

                        packagesToRemove.add(packageInfo);

                    }
                }
                packages.removeAll(packagesToRemove);
                Collections.sort(packages, new ApplicationInfo.DisplayNameComparator(pm));

                for (ApplicationInfo pack : packages) {

                    try {

                        ApplicationInfo packApp = getPackageManager().getApplicationInfo(pack.packageName, 0);
                        String appLabel = (String) getPackageManager().getApplicationLabel(packApp);

                        appList.add(appLabel);


                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }
                }


                AlertDialog.Builder alert = new AlertDialog.Builder(context);


                alert.setTitle("Select App"); //Set Alert dialog title here
                alert.setAdapter(new
                                ArrayAdapter<>(context,
                        android.R.layout.simple_spinner_dropdown_item,
                        appList),new
                        DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                final int item) {

                                dialog.dismiss();

                                // The same row-to-package mapping by position as in the tap
                                // handler, with the same reliance on matching list order.
                                String appPack = packages.get(item).packageName;

                                Log.println(Log.ASSERT, "Appbutton", "App Clicked Longclicked: " + appPack);

                                SharedPreferences.Editor editor = prefs.edit();
                                // Overwrites any earlier pick for slot 1.
                                editor.putString("flatweather_btApp1Pref", appPack);
                                editor.apply();

                                try {
                                    ApplicationInfo applicationInfo = getPackageManager().getApplicationInfo(appPack, 0);
                                    Drawable drawable = getPackageManager().getApplicationIcon(appPack);
                                    String appName = (String) getPackageManager().getApplicationLabel(applicationInfo);
                                    drawable.setBounds(0, 0, 110, 110);
                                    app1Button.setCompoundDrawables(null, drawable, null, null );
                                    app1Button.setText(appName);
                                    app1Button.setBackgroundColor(Color.TRANSPARENT);

                                } catch (PackageManager.NameNotFoundException e) {
                                    e.printStackTrace();
                                }

                            }
                        });
                alert.show();
                // Returning true consumes the long press, so the plain tap handler does not also
                // run and launch the previous app.
                return true;
            }
        });
        // Slot 2 setup, identical to slot 1 but reading and writing flatweather_btApp2Pref and
        // updating app2Button.
        app2Button = findViewById(R.id.btApp2);

        app2Package = prefs.getString("flatweather_btApp2Pref", "");

        // With the default empty string this block is skipped, and the button keeps its layout
        // appearance.
        if(!app2Package.equals("")){
            try {
                ApplicationInfo applicationInfo = getPackageManager().getApplicationInfo(app2Package, 0);
                Drawable drawable = getPackageManager().getApplicationIcon(app2Package);
                String appName = (String) getPackageManager().getApplicationLabel(applicationInfo);
                drawable.setBounds(0, 0, 110, 110);
                // Bounds were set on the line above; without them the top drawable would be drawn
                // with zero size.
                app2Button.setCompoundDrawables(null, drawable, null, null );
                app2Button.setText(appName);
                app2Button.setBackgroundColor(Color.TRANSPARENT);

            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

        }

        // Tap on slot 2: launch the saved package, or open the picker if none is saved.
        app2Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Fresh read so a package chosen earlier in this session through the dialog is
                // found.
                app2Package = prefs.getString("flatweather_btApp2Pref", "");

                if (!app2Package.equals("")) {
                    try {
                        Intent launchIntent = getPackageManager().getLaunchIntentForPackage(app2Package);
                        startActivity(launchIntent);
                    } catch (Exception ignored) {
                    }

                } else {

                    List<String> appList = new ArrayList<>();

                    final PackageManager pm = getPackageManager();

                    List<ApplicationInfo> packages = pm.getInstalledApplications(PackageManager.GET_META_DATA);

                    List<ApplicationInfo> packagesToRemove = new ArrayList<>();

                    // Keeps only packages with a launch intent, collecting the rest for removal
                    // after the loop.
                    for (ApplicationInfo packageInfo : packages) {
                        if (context.getPackageManager().getLaunchIntentForPackage(packageInfo.packageName) != null) {

                        } else {

                            packagesToRemove.add(packageInfo);

                        }
                    }
                    packages.removeAll(packagesToRemove);
                    Collections.sort(packages, new ApplicationInfo.DisplayNameComparator(pm));

                    for (ApplicationInfo pack : packages) {

                        try {

                            ApplicationInfo packApp = getPackageManager().getApplicationInfo(pack.packageName, 0);
                            String appLabel = (String) getPackageManager().getApplicationLabel(packApp);

                            appList.add(appLabel);


                        } catch (PackageManager.NameNotFoundException e) {
                            e.printStackTrace();
                        }
                    }


                    AlertDialog.Builder alert = new AlertDialog.Builder(context);


                    alert.setTitle("Select App"); //Set Alert dialog title here
                    alert.setAdapter(new
                                    ArrayAdapter<>(context,
                            android.R.layout.simple_spinner_dropdown_item,
                            appList), new
                            DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    final int item) {

                                    dialog.dismiss();

                                    // Position in the dialog maps to the package at the same
                                    // position in the sorted, filtered list.
                                    String appPack = packages.get(item).packageName;

                                    Log.println(Log.ASSERT, "Appbutton", "App Clicked: " + appPack);

                                    SharedPreferences.Editor editor = prefs.edit();
                                    // Written under slot 2's key only; the other slots keep their
                                    // own keys.
                                    editor.putString("flatweather_btApp2Pref", appPack);
                                    editor.apply();

                                    try {
                                        ApplicationInfo applicationInfo = getPackageManager().getApplicationInfo(appPack, 0);
                                        Drawable drawable = getPackageManager().getApplicationIcon(appPack);
                                        String appName = (String) getPackageManager().getApplicationLabel(applicationInfo);
                                        drawable.setBounds(0, 0, 110, 110);
                                        app2Button.setCompoundDrawables(null, drawable, null, null );
                                        app2Button.setText(appName);
                                        app2Button.setBackgroundColor(Color.TRANSPARENT);

                                    } catch (PackageManager.NameNotFoundException e) {
                                        e.printStackTrace();
                                    }

                                }
                            });
                    alert.show();

                }
            }
        });

        // Long press on slot 2 reopens the picker regardless of any saved app.
        app2Button.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {

                List<String> appList = new ArrayList<>();

                final PackageManager pm = getPackageManager();

                List<ApplicationInfo> packages = pm.getInstalledApplications(PackageManager.GET_META_DATA);

                List<ApplicationInfo> packagesToRemove = new ArrayList<>();

                for (ApplicationInfo packageInfo : packages) {
                    if (context.getPackageManager().getLaunchIntentForPackage(packageInfo.packageName) != null) {

                    } else {

                        packagesToRemove.add(packageInfo);

                    }
                }
                packages.removeAll(packagesToRemove);
                Collections.sort(packages, new ApplicationInfo.DisplayNameComparator(pm));

                for (ApplicationInfo pack : packages) {

                    try {

                        ApplicationInfo packApp = getPackageManager().getApplicationInfo(pack.packageName, 0);
                        String appLabel = (String) getPackageManager().getApplicationLabel(packApp);

                        appList.add(appLabel);


                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }
                }


                AlertDialog.Builder alert = new AlertDialog.Builder(context);


                alert.setTitle("Select App"); //Set Alert dialog title here
                    alert.setAdapter(new
                                    ArrayAdapter<>(context,
                            android.R.layout.simple_spinner_dropdown_item,
                            appList), new
                            DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    final int item) {

                                    dialog.dismiss();

                                    // Same positional lookup as in the tap handler's dialog.
                                    String appPack = packages.get(item).packageName;

                                    Log.println(Log.ASSERT, "Appbutton", "App Clicked Longclicked: " + appPack);

                                    SharedPreferences.Editor editor = prefs.edit();
                                    editor.putString("flatweather_btApp2Pref", appPack);
                                    editor.apply();

                                    try {
                                        ApplicationInfo applicationInfo = getPackageManager().getApplicationInfo(appPack, 0);
                                        Drawable drawable = getPackageManager().getApplicationIcon(appPack);
                                        String appName = (String) getPackageManager().getApplicationLabel(applicationInfo);
                                        drawable.setBounds(0, 0, 110, 110);
                                        app2Button.setCompoundDrawables(null, drawable, null, null );
                                        app2Button.setText(appName);
                                        app2Button.setBackgroundColor(Color.TRANSPARENT);

                                    } catch (PackageManager.NameNotFoundException e) {
                                        e.printStackTrace();
                                    }

                                }
                                });
                    alert.show();
                // Consumes the long press so slot 2's tap handler is not run afterwards.
                return true;
            }
        });

        // Slot 3 setup, following the slot 1 pattern with flatweather_btApp3Pref and app3Button.
        app3Button = findViewById(R.id.btApp3);

        app3Package = prefs.getString("flatweather_btApp3Pref", "");

        if(!app3Package.equals("")){
            try {
                // A package saved earlier but since removed throws here and leaves the button
                // unchanged.
                ApplicationInfo applicationInfo = getPackageManager().getApplicationInfo(app3Package, 0);
                Drawable drawable = getPackageManager().getApplicationIcon(app3Package);
                String appName = (String) getPackageManager().getApplicationLabel(applicationInfo);
                drawable.setBounds(0, 0, 110, 110);
                app3Button.setCompoundDrawables(null, drawable, null, null );
                app3Button.setText(appName);
                app3Button.setBackgroundColor(Color.TRANSPARENT);

            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

        }

        // Tap on slot 3: launch if a package is saved, otherwise pick one.
        app3Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Read at tap time rather than trusting the field set during setup.
                app3Package = prefs.getString("flatweather_btApp3Pref", "");

                if (!app3Package.equals("")) {
                    try {
                        Intent launchIntent = getPackageManager().getLaunchIntentForPackage(app3Package);
                        startActivity(launchIntent);
                    } catch (Exception ignored) {
                    }

                } else {

                    List<String> appList = new ArrayList<>();

                    final PackageManager pm = getPackageManager();

                    List<ApplicationInfo> packages = pm.getInstalledApplications(PackageManager.GET_META_DATA);

                    List<ApplicationInfo> packagesToRemove = new ArrayList<>();

                    for (ApplicationInfo packageInfo : packages) {
                        if (context.getPackageManager().getLaunchIntentForPackage(packageInfo.packageName) != null) {

                        } else {

                            packagesToRemove.add(packageInfo);

                        }
                    }
                    packages.removeAll(packagesToRemove);
                    // Sorting happens after filtering, so only launchable apps take part in the
                    // label order shown in the dialog.
                    Collections.sort(packages, new ApplicationInfo.DisplayNameComparator(pm));

                    for (ApplicationInfo pack : packages) {

                        try {

                            ApplicationInfo packApp = getPackageManager().getApplicationInfo(pack.packageName, 0);
                            String appLabel = (String) getPackageManager().getApplicationLabel(packApp);

                            appList.add(appLabel);


                        } catch (PackageManager.NameNotFoundException e) {
                            e.printStackTrace();
                        }
                    }


                    AlertDialog.Builder alert = new AlertDialog.Builder(context);


                    alert.setTitle("Select App"); //Set Alert dialog title here
                    alert.setAdapter(new
                                    ArrayAdapter<>(context,
                            android.R.layout.simple_spinner_dropdown_item,
                            appList), new
                            DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    final int item) {

                                    dialog.dismiss();

                                    // Maps the chosen row back to its package by position.
                                    String appPack = packages.get(item).packageName;

                                    Log.println(Log.ASSERT, "Appbutton", "App Clicked: " + appPack);

                                    SharedPreferences.Editor editor = prefs.edit();
                                    // Stores the choice under slot 3's key; later taps launch it.
                                    editor.putString("flatweather_btApp3Pref", appPack);
                                    editor.apply();

                                    try {
                                        ApplicationInfo applicationInfo = getPackageManager().getApplicationInfo(appPack, 0);
                                        Drawable drawable = getPackageManager().getApplicationIcon(appPack);
                                        String appName = (String) getPackageManager().getApplicationLabel(applicationInfo);
                                        drawable.setBounds(0, 0, 110, 110);
                                        app3Button.setCompoundDrawables(null, drawable, null, null );
                                        app3Button.setText(appName);
                                        app3Button.setBackgroundColor(Color.TRANSPARENT);

                                    } catch (PackageManager.NameNotFoundException e) {
                                        e.printStackTrace();
                                    }

                                }
                            });
                    alert.show();

                }
            }
        });

        // Long press on slot 3 always opens the picker so the slot can be reassigned.
        app3Button.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {

                List<String> appList = new ArrayList<>();

                final PackageManager pm = getPackageManager();

                List<ApplicationInfo> packages = pm.getInstalledApplications(PackageManager.GET_META_DATA);

                List<ApplicationInfo> packagesToRemove = new ArrayList<>();

                for (ApplicationInfo packageInfo : packages) {
                    if (context.getPackageManager().getLaunchIntentForPackage(packageInfo.packageName) != null) {

                    } else {

                        packagesToRemove.add(packageInfo);

                    }
                }
                packages.removeAll(packagesToRemove);
                Collections.sort(packages, new ApplicationInfo.DisplayNameComparator(pm));

                for (ApplicationInfo pack : packages) {

                    try {

                        ApplicationInfo packApp = getPackageManager().getApplicationInfo(pack.packageName, 0);
                        String appLabel = (String) getPackageManager().getApplicationLabel(packApp);

                        appList.add(appLabel);


                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }
                }


                AlertDialog.Builder alert = new AlertDialog.Builder(context);


                alert.setTitle("Select App"); //Set Alert dialog title here
                alert.setAdapter(new
                                ArrayAdapter<>(context,
                        android.R.layout.simple_spinner_dropdown_item,
                        appList), new
                        DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                final int item) {

                                dialog.dismiss();

                                String appPack = packages.get(item).packageName;

                                Log.println(Log.ASSERT, "Appbutton", "App Clicked Longclicked: " + appPack);

                                SharedPreferences.Editor editor = prefs.edit();
                                editor.putString("flatweather_btApp3Pref", appPack);
                                editor.apply();

                                try {
                                    ApplicationInfo applicationInfo = getPackageManager().getApplicationInfo(appPack, 0);
                                    Drawable drawable = getPackageManager().getApplicationIcon(appPack);
                                    String appName = (String) getPackageManager().getApplicationLabel(applicationInfo);
                                    drawable.setBounds(0, 0, 110, 110);
                                    app3Button.setCompoundDrawables(null, drawable, null, null );
                                    app3Button.setText(appName);
                                    app3Button.setBackgroundColor(Color.TRANSPARENT);

                                } catch (PackageManager.NameNotFoundException e) {
                                    e.printStackTrace();
                                }

                            }
                        });
                alert.show();
                // Consumes the long press so the tap handler does not also fire.
                return true;
            }
        });

        // Slot 4 setup, same steps as slot 1 using flatweather_btApp4Pref and app4Button.
        app4Button = findViewById(R.id.btApp4);

        app4Package = prefs.getString("flatweather_btApp4Pref", "");

        if(!app4Package.equals("")){
            try {
                ApplicationInfo applicationInfo = getPackageManager().getApplicationInfo(app4Package, 0);
                Drawable drawable = getPackageManager().getApplicationIcon(app4Package);
                String appName = (String) getPackageManager().getApplicationLabel(applicationInfo);
                drawable.setBounds(0, 0, 110, 110);
                // Icon above the text, at the fixed 110-pixel bounds set just before.
                app4Button.setCompoundDrawables(null, drawable, null, null );
                app4Button.setText(appName);
                app4Button.setBackgroundColor(Color.TRANSPARENT);

            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

        }

        // Tap on slot 4: launch the saved app, or show the picker when the key holds the empty
        // string.
        app4Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // A pick made earlier through the dialog is only visible through this read.
                app4Package = prefs.getString("flatweather_btApp4Pref", "");

                if (!app4Package.equals("")) {
                    try {
                        Intent launchIntent = getPackageManager().getLaunchIntentForPackage(app4Package);
                        startActivity(launchIntent);
                    } catch (Exception ignored) {
                    }

                } else {

                    List<String> appList = new ArrayList<>();

                    final PackageManager pm = getPackageManager();

                    List<ApplicationInfo> packages = pm.getInstalledApplications(PackageManager.GET_META_DATA);

                    List<ApplicationInfo> packagesToRemove = new ArrayList<>();

                    for (ApplicationInfo packageInfo : packages) {
                        if (context.getPackageManager().getLaunchIntentForPackage(packageInfo.packageName) != null) {

                        } else {

                            packagesToRemove.add(packageInfo);

                        }
                    }
                    packages.removeAll(packagesToRemove);
                    // Orders the remaining launchable apps by display label before the labels are
                    // collected.
                    Collections.sort(packages, new ApplicationInfo.DisplayNameComparator(pm));

                    for (ApplicationInfo pack : packages) {

                        try {

                            ApplicationInfo packApp = getPackageManager().getApplicationInfo(pack.packageName, 0);
                            String appLabel = (String) getPackageManager().getApplicationLabel(packApp);

                            appList.add(appLabel);


                        } catch (PackageManager.NameNotFoundException e) {
                            e.printStackTrace();
                        }
                    }


                    AlertDialog.Builder alert = new AlertDialog.Builder(context);


                    alert.setTitle("Select App"); //Set Alert dialog title here
                    alert.setAdapter(new
                                    ArrayAdapter<>(context,
                            android.R.layout.simple_spinner_dropdown_item,
                            appList), new
                            DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    final int item) {

                                    dialog.dismiss();

                                    // Row position selects the package at the same index in the
                                    // filtered, sorted list.
                                    String appPack = packages.get(item).packageName;

                                    Log.println(Log.ASSERT, "Appbutton", "App Clicked: " + appPack);

                                    SharedPreferences.Editor editor = prefs.edit();
                                    // Saved under slot 4's key; apply commits in the background.
                                    editor.putString("flatweather_btApp4Pref", appPack);
                                    editor.apply();

                                    try {
                                        ApplicationInfo applicationInfo = getPackageManager().getApplicationInfo(appPack, 0);
                                        Drawable drawable = getPackageManager().getApplicationIcon(appPack);
                                        String appName = (String) getPackageManager().getApplicationLabel(applicationInfo);
                                        drawable.setBounds(0, 0, 110, 110);
                                        app4Button.setCompoundDrawables(null, drawable, null, null );
                                        app4Button.setText(appName);
                                        app4Button.setBackgroundColor(Color.TRANSPARENT);

                                    } catch (PackageManager.NameNotFoundException e) {
                                        e.printStackTrace();
                                    }

                                }
                            });
                    alert.show();

                }
            }
        });

        // Long press on slot 4 opens the picker even when an app is already assigned.
        app4Button.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {

                List<String> appList = new ArrayList<>();

                final PackageManager pm = getPackageManager();

                List<ApplicationInfo> packages = pm.getInstalledApplications(PackageManager.GET_META_DATA);

                List<ApplicationInfo> packagesToRemove = new ArrayList<>();

                for (ApplicationInfo packageInfo : packages) {
                    if (context.getPackageManager().getLaunchIntentForPackage(packageInfo.packageName) != null) {

                    } else {

                        packagesToRemove.add(packageInfo);

                    }
                }
                packages.removeAll(packagesToRemove);
                Collections.sort(packages, new ApplicationInfo.DisplayNameComparator(pm));

                for (ApplicationInfo pack : packages) {

                    try {

                        ApplicationInfo packApp = getPackageManager().getApplicationInfo(pack.packageName, 0);
                        String appLabel = (String) getPackageManager().getApplicationLabel(packApp);

                        appList.add(appLabel);


                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }
                }


                AlertDialog.Builder alert = new AlertDialog.Builder(context);


                alert.setTitle("Select App"); //Set Alert dialog title here
                    alert.setAdapter(new
                                    ArrayAdapter<>(context,
                            android.R.layout.simple_spinner_dropdown_item,
                            appList), new
                            DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    final int item) {

                                    dialog.dismiss();

                                    String appPack = packages.get(item).packageName;

                                    Log.println(Log.ASSERT, "Appbutton", "App Clicked Longclicked: " + appPack);

                                    SharedPreferences.Editor editor = prefs.edit();
                                    editor.putString("flatweather_btApp4Pref", appPack);
                                    editor.apply();

                                    try {
                                        ApplicationInfo applicationInfo = getPackageManager().getApplicationInfo(appPack, 0);
                                        Drawable drawable = getPackageManager().getApplicationIcon(appPack);
                                        String appName = (String) getPackageManager().getApplicationLabel(applicationInfo);
                                        drawable.setBounds(0, 0, 110, 110);
                                        app4Button.setCompoundDrawables(null, drawable, null, null );
                                        app4Button.setText(appName);
                                        app4Button.setBackgroundColor(Color.TRANSPARENT);

                                    } catch (PackageManager.NameNotFoundException e) {
                                        e.printStackTrace();
                                    }

                                }

                            });

                    alert.show();
                // Consumes the long press, so slot 4's tap handler does not run after it.
                return true;
            }
        });

        // Slot 5 setup, matching slot 1 but with flatweather_btApp5Pref and app5Button.
        app5Button = findViewById(R.id.btApp5);

        app5Package = prefs.getString("flatweather_btApp5Pref", "");

        if(!app5Package.equals("")){
            try {
                // Throws NameNotFoundException for a package that is no longer installed; the
                // exception is logged and the button stays as laid out.
                ApplicationInfo applicationInfo = getPackageManager().getApplicationInfo(app5Package, 0);
                Drawable drawable = getPackageManager().getApplicationIcon(app5Package);
                String appName = (String) getPackageManager().getApplicationLabel(applicationInfo);
                drawable.setBounds(0, 0, 110, 110);
                app5Button.setCompoundDrawables(null, drawable, null, null );
                app5Button.setText(appName);
                app5Button.setBackgroundColor(Color.TRANSPARENT);

            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

        }

        // Tap on slot 5: launch the saved app or, with an empty key, pick one.
        app5Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Reads the key again at tap time because the dialog never updates this field.
                app5Package = prefs.getString("flatweather_btApp5Pref", "");

                if (!app5Package.equals("")) {
                    try {
                        Intent launchIntent = getPackageManager().getLaunchIntentForPackage(app5Package);
                        startActivity(launchIntent);
                    } catch (Exception ignored) {
                    }

                } else {

                    List<String> appList = new ArrayList<>();

                    final PackageManager pm = getPackageManager();

                    List<ApplicationInfo> packages = pm.getInstalledApplications(PackageManager.GET_META_DATA);

                    List<ApplicationInfo> packagesToRemove = new ArrayList<>();

                    for (ApplicationInfo packageInfo : packages) {
                        if (context.getPackageManager().getLaunchIntentForPackage(packageInfo.packageName) != null) {

                        } else {

                            packagesToRemove.add(packageInfo);

                        }
                    }
                    packages.removeAll(packagesToRemove);
                    // Label order, via the package manager's display name comparator.
                    Collections.sort(packages, new ApplicationInfo.DisplayNameComparator(pm));

                    for (ApplicationInfo pack : packages) {

                        try {

                            ApplicationInfo packApp = getPackageManager().getApplicationInfo(pack.packageName, 0);
                            String appLabel = (String) getPackageManager().getApplicationLabel(packApp);

                            appList.add(appLabel);


                        } catch (PackageManager.NameNotFoundException e) {
                            e.printStackTrace();
                        }
                    }


                    AlertDialog.Builder alert = new AlertDialog.Builder(context);


                    alert.setTitle("Select App"); //Set Alert dialog title here
                    alert.setAdapter(new
                                    ArrayAdapter<>(context,
                            android.R.layout.simple_spinner_dropdown_item,
                            appList), new
                            DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    final int item) {

                                    dialog.dismiss();

                                    // Chosen row index doubles as the index into the filtered,
                                    // sorted packages.
                                    String appPack = packages.get(item).packageName;

                                    Log.println(Log.ASSERT, "Appbutton", "App Clicked: " + appPack);

                                    SharedPreferences.Editor editor = prefs.edit();
                                    // Saves the pick under slot 5's key.
                                    editor.putString("flatweather_btApp5Pref", appPack);
                                    editor.apply();

                                    try {
                                        ApplicationInfo applicationInfo = getPackageManager().getApplicationInfo(appPack, 0);
                                        Drawable drawable = getPackageManager().getApplicationIcon(appPack);
                                        String appName = (String) getPackageManager().getApplicationLabel(applicationInfo);
                                        drawable.setBounds(0, 0, 110, 110);
                                        app5Button.setCompoundDrawables(null, drawable, null, null );
                                        app5Button.setText(appName);
                                        app5Button.setBackgroundColor(Color.TRANSPARENT);

                                    } catch (PackageManager.NameNotFoundException e) {
                                        e.printStackTrace();
                                    }

                                }
                            });
                    alert.show();

                }
            }
        });

        // Long press on slot 5 always opens the picker.
        app5Button.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {

                List<String> appList = new ArrayList<>();

                final PackageManager pm = getPackageManager();

                List<ApplicationInfo> packages = pm.getInstalledApplications(PackageManager.GET_META_DATA);

                List<ApplicationInfo> packagesToRemove = new ArrayList<>();

                for (ApplicationInfo packageInfo : packages) {
                    if (context.getPackageManager().getLaunchIntentForPackage(packageInfo.packageName) != null) {

                    } else {

                        packagesToRemove.add(packageInfo);

                    }
                }
                packages.removeAll(packagesToRemove);
                Collections.sort(packages, new ApplicationInfo.DisplayNameComparator(pm));

                for (ApplicationInfo pack : packages) {

                    try {

                        ApplicationInfo packApp = getPackageManager().getApplicationInfo(pack.packageName, 0);
                        String appLabel = (String) getPackageManager().getApplicationLabel(packApp);

                        appList.add(appLabel);


                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }
                }


                AlertDialog.Builder alert = new AlertDialog.Builder(context);


                alert.setTitle("Select App"); //Set Alert dialog title here
                    alert.setAdapter(new
                            ArrayAdapter<>(context,
                            android.R.layout.simple_spinner_dropdown_item,
                            appList), new
                            DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    final int item) {

                                    dialog.dismiss();

                                    String appPack = packages.get(item).packageName;

                                    Log.println(Log.ASSERT, "Appbutton", "App Clicked Longclicked: " + appPack);

                                    SharedPreferences.Editor editor = prefs.edit();
                                    editor.putString("flatweather_btApp5Pref", appPack);
                                    editor.apply();

                                    try {
                                        ApplicationInfo applicationInfo = getPackageManager().getApplicationInfo(appPack, 0);
                                        Drawable drawable = getPackageManager().getApplicationIcon(appPack);
                                        String appName = (String) getPackageManager().getApplicationLabel(applicationInfo);
                                        drawable.setBounds(0, 0, 110, 110);
                                        app5Button.setCompoundDrawables(null, drawable, null, null );
                                        app5Button.setText(appName);
                                        app5Button.setBackgroundColor(Color.TRANSPARENT);

                                    } catch (PackageManager.NameNotFoundException e) {
                                        e.printStackTrace();
                                    }

                                }
                            });
                    alert.show();
                // Consumes the long press so no launch follows.
                return true;
            }
        });

        // Slot 6 setup, the last of the six, using flatweather_btApp6Pref and app6Button.
        app6Button = findViewById(R.id.btApp6);

        app6Package = prefs.getString("flatweather_btApp6Pref", "");

        if(!app6Package.equals("")){
            try {
                // A removed package makes this throw; the button then keeps its default look.
                ApplicationInfo applicationInfo = getPackageManager().getApplicationInfo(app6Package, 0);
                Drawable drawable = getPackageManager().getApplicationIcon(app6Package);
                String appName = (String) getPackageManager().getApplicationLabel(applicationInfo);
                drawable.setBounds(0, 0, 110, 110);
                app6Button.setCompoundDrawables(null, drawable, null, null );
                app6Button.setText(appName);
                app6Button.setBackgroundColor(Color.TRANSPARENT);

            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

        }

        // Tap on slot 6: launch the saved app, or open the picker when nothing is saved.
        app6Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Fresh read from preferences, as in the other slots.
                app6Package = prefs.getString("flatweather_btApp6Pref", "");

                if (!app6Package.equals("")) {
                    try {
                        Intent launchIntent = getPackageManager().getLaunchIntentForPackage(app6Package);
                        startActivity(launchIntent);
                    } catch (Exception ignored) {
                    }

                } else {

                        List<String> appList = new ArrayList<>();

                    final PackageManager pm = getPackageManager();

                    List<ApplicationInfo> packages = pm.getInstalledApplications(PackageManager.GET_META_DATA);

                    List<ApplicationInfo> packagesToRemove = new ArrayList<>();

                    for (ApplicationInfo packageInfo : packages) {
                        if (context.getPackageManager().getLaunchIntentForPackage(packageInfo.packageName) != null) {

                        } else {

                            packagesToRemove.add(packageInfo);

                        }
                    }
                    packages.removeAll(packagesToRemove);
                    // Sorted by display label after non-launchable apps are removed.
                    Collections.sort(packages, new ApplicationInfo.DisplayNameComparator(pm));

                        for (ApplicationInfo pack : packages) {

                        try {

                            ApplicationInfo packApp = getPackageManager().getApplicationInfo(pack.packageName, 0);
                            String appLabel = (String) getPackageManager().getApplicationLabel(packApp);

                            appList.add(appLabel);


                        } catch (PackageManager.NameNotFoundException e) {
                            e.printStackTrace();
                        }
                    }


                    AlertDialog.Builder alert = new AlertDialog.Builder(context);


                    alert.setTitle("Select App"); //Set Alert dialog title here
                    alert.setAdapter(new
                                    ArrayAdapter<>(context,
                            android.R.layout.simple_spinner_dropdown_item,
                            appList), new
                            DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    final int item) {

                                    dialog.dismiss();

                                    // Position in the dialog picks the package at that index.
                                    String appPack = packages.get(item).packageName;

                                    Log.println(Log.ASSERT, "Appbutton", "App Clicked: " + appPack);

                                    SharedPreferences.Editor editor = prefs.edit();
                                    // Stores slot 6's choice, which the next tap will launch.
                                    editor.putString("flatweather_btApp6Pref", appPack);
                                    editor.apply();

                                    try {
                                        ApplicationInfo applicationInfo = getPackageManager().getApplicationInfo(appPack, 0);
                                        Drawable drawable = getPackageManager().getApplicationIcon(appPack);
                                        String appName = (String) getPackageManager().getApplicationLabel(applicationInfo);
                                        drawable.setBounds(0, 0, 110, 110);
                                        app6Button.setCompoundDrawables(null, drawable, null, null );
                                        app6Button.setText(appName);
                                        app6Button.setBackgroundColor(Color.TRANSPARENT);

                                    } catch (PackageManager.NameNotFoundException e) {
                                        e.printStackTrace();
                                    }

                                }
                                });
                    alert.show();

                       }

            }
        });

        // Long press on slot 6 reopens the picker whatever is saved.
        app6Button.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {


                        List<String> appList = new ArrayList<>();

                    final PackageManager pm = getPackageManager();

                    List<ApplicationInfo> packages = pm.getInstalledApplications(PackageManager.GET_META_DATA);

                    List<ApplicationInfo> packagesToRemove = new ArrayList<>();

                    for (ApplicationInfo packageInfo : packages) {
                        if (context.getPackageManager().getLaunchIntentForPackage(packageInfo.packageName) != null) {

                        } else {

                            packagesToRemove.add(packageInfo);

                        }
                    }
                    packages.removeAll(packagesToRemove);
                    Collections.sort(packages, new ApplicationInfo.DisplayNameComparator(pm));

                    for (ApplicationInfo pack : packages) {

                        try {

                            ApplicationInfo packApp = getPackageManager().getApplicationInfo(pack.packageName, 0);
                            String appLabel = (String) getPackageManager().getApplicationLabel(packApp);

                            appList.add(appLabel);


                        } catch (PackageManager.NameNotFoundException e) {
                            e.printStackTrace();
                        }
                    }


                    AlertDialog.Builder alert = new AlertDialog.Builder(context);


                    alert.setTitle("Select App"); //Set Alert dialog title here
                    alert.setAdapter(new
                                    ArrayAdapter<>(context,
                            android.R.layout.simple_spinner_dropdown_item,
                            appList), new
                            DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    final int item) {

                                    dialog.dismiss();

                                    String appPack = packages.get(item).packageName;

                                    Log.println(Log.ASSERT, "Appbutton", "App Clicked Longclicked: " + appPack);

                                    SharedPreferences.Editor editor = prefs.edit();
                                    editor.putString("flatweather_btApp6Pref", appPack);
                                    editor.apply();

                                    try {
                                        ApplicationInfo applicationInfo = getPackageManager().getApplicationInfo(appPack, 0);
                                        Drawable drawable = getPackageManager().getApplicationIcon(appPack);
                                        String appName = (String) getPackageManager().getApplicationLabel(applicationInfo);
                                        drawable.setBounds(0, 0, 110, 110);
                                        app6Button.setCompoundDrawables(null, drawable, null, null );
                                        app6Button.setText(appName);
                                        app6Button.setBackgroundColor(Color.TRANSPARENT);

                                    } catch (PackageManager.NameNotFoundException e) {
                                        e.printStackTrace();
                                    }

                                }
                            });
                    alert.show();

                // Consumes the long press so the tap handler stays idle.
                return true;
            }
        });

        //PERSONAL TEXT
        String edittext = prefs.getString("flatweather_perstext1", "");
        // Loads the saved text, empty by default, before the watcher is attached, so this setText
        // is not written back.
        personalText.setText(edittext);
        personalText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(final CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(final Editable s) {

                // Saves the whole current text after every edit, including an empty string when
                // the field is cleared.
                SharedPreferences.Editor editor = prefs.edit();
                editor.putString("flatweather_perstext1", s.toString());
                editor.apply();

            }
        });

        //COLOR
        int color = prefs.getInt("flatweather_color1", 0xFFFFFFFF);
        // Formats as # plus eight upper-case hex digits, alpha first. The default 0xFFFFFFFF
        // becomes #FFFFFFFF, and a negative int such as 0xDDFFFFFF prints unsigned as #DDFFFFFF,
        // so the field always starts in the nine-character form the watcher accepts.
        String colorHex = String.format("#%08X", color);

        // Set before the watcher below is attached, so loading the saved color does not save it
        // again.
        colorText.setText(colorHex);


        colorText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(final Editable s) {

                // Only a nine-character string starting with # is tried. Partial input such as
                // #FFF is ignored without a message, so nothing is stored until all eight digits
                // are present.
                if (s.length() == 9 && s.charAt(0) == '#') {
                    try {
                        SharedPreferences.Editor editor = prefs.edit();
                        // Color.parseColor reads the nine-character form as #AARRGGBB, so
                        // #80FF0000 stores 0x80FF0000; a non-hex character such as in #GGFFFFFF
                        // makes it throw.
                        editor.putInt("flatweather_color1", Color.parseColor(s.toString()));
                        editor.apply();

                    } catch (Exception e) {
                        // The toast is the only sign of a rejected value; the previously stored
                        // color stays as it was.
                        String toastText = "Wrong Color Format";
                        Toast toast = Toast.makeText(context, toastText, Toast.LENGTH_LONG);
                        toast.show();
                    }
                }

            }
        });


        colorButton = findViewById(R.id.btColor);

        colorButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent colorPickerIntent = new Intent(FlatWeatherWidgetConfigureActivity.this, ColorPickerActivity.class);
                // Passes the preference key, not a color value, in the string extra named color.
                colorPickerIntent.putExtra("color", "flatweather_color1");
                startActivity(colorPickerIntent);

            }
        });


        //TRANSPARENCY SEEKBAR
        int transparency = prefs.getInt("flatweather_transparency", 200);

        // The default is 200 when nothing is saved; both the label and the bar are set before the
        // listener is attached.
        transparencyText.setText(String.valueOf(transparency));
        transparencySeekBar.setProgress(transparency);

        transparencySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {

                // Writes on every progress step, whether from dragging or from setProgress in the
                // preset handlers, and keeps the label in step.
                SharedPreferences.Editor editor = prefs.edit();
                editor.putInt("flatweather_transparency", i);
                editor.apply();

                transparencyText.setText(String.valueOf(i));

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        //DARK OR LIGHT SWITCH
        boolean darkLight = prefs.getBoolean("flatweather_darkLight", false);

        // Asks for location permission during setup; when both permissions are already held, a
        // location request starts straight away.
        requestLocationPermission(context);

        // Default is off; set before the listener, so loading does not write.
        darkLightSwitch.setChecked(darkLight);
        darkLightSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if(b){
                    // Opens the same DockScreen file that prefs reads, so this edits the same
                    // storage as the captured object.
                    SharedPreferences.Editor editor = getSharedPreferences("DockScreen", Context
                            .MODE_PRIVATE).edit();
                    editor.putBoolean("flatweather_darkLight", true);
                    editor.apply();

                }else {
                    SharedPreferences.Editor editor = getSharedPreferences("DockScreen", Context
                            .MODE_PRIVATE).edit();
                    editor.putBoolean("flatweather_darkLight", false);
                    editor.apply();
                }
            }
        });

        // Defaults to false when the key has never been written.
        boolean fah = prefs.getBoolean("flatweather_fahrenheit", false);

        // Applied before the listener is attached, so reflecting the saved value stores nothing.
        if(fah){
            fahrenheitSwitch.setChecked(true);
        }else {
            fahrenheitSwitch.setChecked(false);
        }


        fahrenheitSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Stores exactly the switch state; the two branches differ only in the value
                // written.
                if(b){
                    SharedPreferences.Editor editor = getSharedPreferences("DockScreen", Context
                            .MODE_PRIVATE).edit();
                    editor.putBoolean("flatweather_fahrenheit", true);
                    editor.apply();

                }else {
                    SharedPreferences.Editor editor = getSharedPreferences("DockScreen", Context
                            .MODE_PRIVATE).edit();
                    editor.putBoolean("flatweather_fahrenheit", false);
                    editor.apply();
                }
            }
        });


        // 24-hour format is on by default.
        boolean h24 = prefs.getBoolean("flatweather_24h", true);

        if(h24){
            hour24Switch.setChecked(true);
        }else {
            hour24Switch.setChecked(false);
        }


        hour24Switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Writes true or false to flatweather_24h to match the switch.
                if(b){
                    SharedPreferences.Editor editor = getSharedPreferences("DockScreen", Context
                            .MODE_PRIVATE).edit();
                    editor.putBoolean("flatweather_24h", true);
                    editor.apply();

                }else {
                    SharedPreferences.Editor editor = getSharedPreferences("DockScreen", Context
                            .MODE_PRIVATE).edit();
                    editor.putBoolean("flatweather_24h", false);
                    editor.apply();
                }
            }
        });

        //DATE SWITCH
        boolean dateSwitch = prefs.getBoolean("flatweather_dateswitch", true);

        // The date is shown by default; setChecked runs before the listener, so loading writes
        // nothing.
        showDateSwitch.setChecked(dateSwitch);
        showDateSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                SharedPreferences.Editor editor = getSharedPreferences("DockScreen", Context
                        .MODE_PRIVATE).edit();
                // Writes the switch state directly, with the same effect as the two-branch form
                // used by the other switches.
                editor.putBoolean("flatweather_dateswitch", b);
                editor.apply();
            }
        });

        // Seconds are shown by default.
        boolean secSwitch = prefs.getBoolean("flatweather_secswitch", true);

        if(secSwitch){
            secondsSwitch.setChecked(true);
        }else {
            secondsSwitch.setChecked(false);
        }

        secondsSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Stores the new seconds setting under flatweather_secswitch.
                if(b){
                    SharedPreferences.Editor editor = getSharedPreferences("DockScreen", Context
                            .MODE_PRIVATE).edit();
                    editor.putBoolean("flatweather_secswitch", true);
                    editor.apply();

                }else {
                    SharedPreferences.Editor editor = getSharedPreferences("DockScreen", Context
                            .MODE_PRIVATE).edit();
                    editor.putBoolean("flatweather_secswitch", false);
                    editor.apply();
                }
            }
        });
        // Runs only after every listener is in place; from here on, leaving the screen returns OK
        // with resultIntent as its data.
        setResult(RESULT_OK, resultIntent);
    }

    /**
     * Preset that stores transparency 200, color 0xDDFFFFFF and darkLight false. It has the public
     * void method(View) shape that an android:onClick layout attribute calls.
     */
    public void darkDefault(View view) {

        SharedPreferences.Editor editor = getSharedPreferences("DockScreen", Context.MODE_PRIVATE).edit();
        editor.putInt("flatweather_transparency", 200);
        // The label, bar and text field change along with the stored values; setProgress and
        // setText also fire the listeners above, which store the same numbers again through their
        // own editors.
        transparencyText.setText(String.valueOf(200));
        transparencySeekBar.setProgress(200);
        // #%08X turns 0xDDFFFFFF into #DDFFFFFF, nine characters, so the color watcher accepts it
        // too.
        colorText.setText(String.format("#%08X", 0xDDFFFFFF));
        editor.putInt("flatweather_color1", 0xDDFFFFFF);
        editor.putBoolean("flatweather_darkLight", false);
        // A single apply commits the transparency, color and darkLight writes from this editor
        // together.
        editor.apply();
    }

    /**
     * Preset that stores transparency 150, color 0xCC000000 and darkLight true, in the same order
     * of steps as darkDefault.
     */
    public void lightDefault(View view) {

        SharedPreferences.Editor editor = getSharedPreferences("DockScreen", Context.MODE_PRIVATE).edit();
        editor.putInt("flatweather_transparency", 150);
        transparencyText.setText(String.valueOf(150));
        transparencySeekBar.setProgress(150);
        // Shows #CC000000, which the color watcher also parses and stores.
        colorText.setText(String.format("#%08X", 0xCC000000));
        editor.putInt("flatweather_color1", 0xCC000000);
        editor.putBoolean("flatweather_darkLight", true);
        // Commits all three preset values in one apply.
        editor.apply();
    }


    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        View rootView = getWindow().getDecorView();

        // The decor view's params are window params, which is why the cast holds and why gravity
        // and size apply to the whole window.
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) rootView.getLayoutParams();

        // Pins the window to the bottom centre of the screen with no offset.
        params.gravity = Gravity.CENTER_HORIZONTAL|Gravity.BOTTOM;
        params.x = 0;
        params.y = 0;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        // Height is 60% of the display height in pixels, truncated: on a 1920-pixel-tall display
        // that is 1152.
        params.height = (int) (getResources().getDisplayMetrics().heightPixels * 0.60);

        // The multiply color has zero red, green and blue, so each background pixel loses its own
        // color and only the add term remains: red 0x11, green 0x11, blue 0x15, with alpha
        // untouched.
        getWindow().getDecorView().getBackground().setColorFilter(new LightingColorFilter(0xFF000000, 0xFF111115));

        // Leaves whatever is behind the window undimmed.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        WindowManager windowManager = getWindowManager();
        // Changes to params take effect only once they are passed back to the window manager.
        windowManager.updateViewLayout(rootView, params);
    }

    /**
     * Returns true when location can be used right now: either both location permissions are
     * granted, in which case a location request is started at once, or the API level is below 23,
     * where permissions are granted at install time. Otherwise it asks for both permissions with
     * request code 1 and returns false. A grant made in that dialog arrives later, in
     * onRequestPermissionsResult, so it is not reflected in the return value.
     */
    public boolean requestLocationPermission(Context mContext) {

        // The version guard is needed because Activity.checkSelfPermission exists only from API
        // 23.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Both permissions are required; holding only coarse location still falls into the
            // request branch.
            if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                    && checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {

                // Hands the caller's context to WeatherFetcher; from initViews this is the
                // activity itself.
                WeatherFetcher.requestLocation(mContext);
                return true;

            } else {
                // Request code 1 is the value onRequestPermissionsResult checks for.
                ActivityCompat.requestPermissions(this, new
                        String[]{Manifest.permission.ACCESS_FINE_LOCATION
                        , Manifest.permission.ACCESS_COARSE_LOCATION}, 1);

                return false;

            }
        } else {
            return true;
        }

    }

    /**
     * Answers the request made in requestLocationPermission: once both are granted, the location
     * request starts.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Checks the permissions as they now stand rather than reading grantResults, so the
        // location request starts only if both are held after the dialog.
        if (requestCode == 1 && checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                && checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            // Passes the activity as the context, as the call from initViews does.
            WeatherFetcher.requestLocation(this);
        }
    }
}
