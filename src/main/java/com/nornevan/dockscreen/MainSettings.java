/*
 * Builds a settings screen that reads flags from the private "DockScreen" shared preferences,
 * shows each one as a switch or checkbox in its saved state, and writes every change straight back
 * with apply(). Six switches hold booleans. Up to ten checkboxes, one per device calendar in the
 * order the calendar provider lists them, hold ints keyed "cal1" to "cal10", with 1 for checked
 * and 0 for not. onCreate does all the work: it starts the ads SDK and loads a banner, reads the
 * preferences, sets each control and only then attaches its listener, and finally adds calendar
 * checkboxes to the layout when the calendar flag allows. openThemeSelector opens the theme
 * screen, and onDestroy releases the banner.
 */
package com.nornevan.dockscreen;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;

import com.nornevan.dockscreen.Settings.ThemeSelector;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.material.checkbox.MaterialCheckBox;

import lib.android.providers.calendar.core.CalendarInfo;
import lib.android.providers.calendar.core.CalendarProvider;

import java.util.List;

/**
 * Activity whose only state is the banner view and the ten calendar slot values read at start;
 * every other setting lives only in the preferences file.
 */
public class MainSettings extends AppCompatActivity {
    /**
     * Kept as a field so onDestroy can release the banner that onCreate loaded.
     */
    private AdView adView;

    /**
     * Stored value of key "cal1", read once in onCreate, and the same holds for the nine fields
     * below with their own keys. A value of 1 means the checkbox for the first listed calendar
     * starts checked, and any other value leaves it unchecked. The listeners write the preference
     * directly and never update these fields, so after a toggle they still hold the value from
     * screen start.
     */
    private int calSlot1;
    private int calSlot2;
    private int calSlot3;
    private int calSlot4;
    private int calSlot5;
    private int calSlot6;
    private int calSlot7;
    private int calSlot8;
    private int calSlot9;
    private int calSlot10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before any findViewById call below, or those lookups find
        // nothing.
        setContentView(R.layout.activity_main_settings);

        // The completion callback is empty, so nothing waits for initialization and the banner
        // request below is sent right away.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        adView = findViewById(R.id.adView_mainsettings);
        AdRequest adRequest = new AdRequest.Builder().build();
        // Builds a default request with no extra options and loads it into the banner declared in
        // the layout.
        adView.loadAd(adRequest);

        // The file name "DockScreen" and every key below are the only link between this screen and
        // whatever reads these settings. Renaming either one leaves previously saved values
        // unreachable.
        SharedPreferences prefs = getSharedPreferences("DockScreen", MODE_PRIVATE);

        // Missing keys read as 0, so on a first run every calendar checkbox starts unchecked.
        calSlot1 = prefs.getInt("cal1",0);
        calSlot2 = prefs.getInt("cal2",0);
        calSlot3 = prefs.getInt("cal3",0);
        calSlot4 = prefs.getInt("cal4",0);
        calSlot5 = prefs.getInt("cal5",0);
        calSlot6 = prefs.getInt("cal6",0);
        calSlot7 = prefs.getInt("cal7",0);
        calSlot8 = prefs.getInt("cal8",0);
        calSlot9 = prefs.getInt("cal9",0);
        calSlot10 = prefs.getInt("cal10",0);

        // These flags default to false, except deleteFromPhone, which defaults to true. A fresh
        // install therefore shows that switch on and every other switch off.
        boolean animBlink = prefs.getBoolean("animBlink", false);
        boolean bwImages = prefs.getBoolean("bwImages", false);
        boolean rssEngadget = prefs.getBoolean("rssEngadget", false);
        boolean rssCnet = prefs.getBoolean("rssCnet", false);
        boolean rssCnn = prefs.getBoolean("rssCnn", false);
        boolean rssWired = prefs.getBoolean("rssWired", false);
        boolean deleteFromPhone = prefs.getBoolean("deleteFromPhone", true);

        SwitchCompat switchdeleteFromPhone = findViewById(R.id.switchdeleteFromPhone);

        // The saved state is applied before the listener is attached, so showing it doesn't fire
        // onCheckedChanged or write back to the preferences. Attaching the listener first would
        // run an apply() for each control every time the screen opens.
        if (deleteFromPhone) {
            switchdeleteFromPhone.setChecked(true);
        } else {
            switchdeleteFromPhone.setChecked(false);
        }

        // Each toggle writes the new state at once. apply() updates the in-memory preferences
        // immediately and writes to disk in the background, so there is no save step and nothing
        // to flush on exit.
        switchdeleteFromPhone.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
                // Takes a fresh editor on each change; prefs can be used inside the anonymous
                // listener because it is never reassigned and so is effectively final.
                SharedPreferences.Editor editor = prefs.edit();
                if(isChecked){
                    editor.putBoolean("deleteFromPhone", true);
                }else{
                    editor.putBoolean("deleteFromPhone", false);
                }
                editor.apply();
            }
        });

        // Same load, show, then listen pattern as the switch above, for key "animBlink".
        SwitchCompat switchAnim = findViewById(R.id.switchAnimBlink);

        if (animBlink) {
            switchAnim.setChecked(true);
        }else {
            switchAnim.setChecked(false);
        }

        switchAnim.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
                SharedPreferences.Editor editor = prefs.edit();
                if(isChecked){
                    editor.putBoolean("animBlink", true);
                }else{
                    editor.putBoolean("animBlink", false);
                }
                editor.apply();
            }
        });

        // Same pattern for key "bwImages".
        SwitchCompat switchBwImages = findViewById(R.id.switchBwImages);

        if (bwImages) {
            switchBwImages.setChecked(true);
        }else {
            switchBwImages.setChecked(false);
        }

        switchBwImages.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
                SharedPreferences.Editor editor = prefs.edit();
                if(isChecked){
                    editor.putBoolean("bwImages", true);
                }else{
                    editor.putBoolean("bwImages", false);
                }
                editor.apply();
            }
        });

        // The four feed switches from here on follow the same pattern, each bound to its own
        // boolean key named after its view id.
        SwitchCompat switchRssCnet = findViewById(R.id.switchRssCnet);

        if (rssCnet) {
            switchRssCnet.setChecked(true);
        }else {
            switchRssCnet.setChecked(false);
        }

        switchRssCnet.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
                SharedPreferences.Editor editor = prefs.edit();
                if(isChecked){
                    editor.putBoolean("rssCnet", true);
                }else{
                    editor.putBoolean("rssCnet", false);
                }
                editor.apply();
            }
        });

        SwitchCompat switchRssEngadget = findViewById(R.id.switchRssEngadget);

        if (rssEngadget) {
            switchRssEngadget.setChecked(true);
        }else {
            switchRssEngadget.setChecked(false);
        }

        switchRssEngadget.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
                SharedPreferences.Editor editor = prefs.edit();
                if(isChecked){
                    editor.putBoolean("rssEngadget", true);
                }else{
                    editor.putBoolean("rssEngadget", false);
                }
                editor.apply();
            }
        });

        SwitchCompat switchRssWired = findViewById(R.id.switchRssWired);

        if (rssWired) {
            switchRssWired.setChecked(true);
        }else {
            switchRssWired.setChecked(false);
        }

        switchRssWired.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
                SharedPreferences.Editor editor = prefs.edit();
                if(isChecked){
                    editor.putBoolean("rssWired", true);
                }else{
                    editor.putBoolean("rssWired", false);
                }
                editor.apply();
            }
        });

        // Last switch; like the others, it writes true or false under its key on every toggle.
        SwitchCompat switchRssCnn = findViewById(R.id.switchRssCnn);

        if (rssCnn) {
            switchRssCnn.setChecked(true);
        }else {
            switchRssCnn.setChecked(false);
        }

        switchRssCnn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
                SharedPreferences.Editor editor = prefs.edit();
                if(isChecked){
                    editor.putBoolean("rssCnn", true);
                }else{
                    editor.putBoolean("rssCnn", false);
                }
                editor.apply();
            }
        });

        //####################################################################
        //# Calendar
        //####################################################################

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // One LayoutParams object is shared by all ten checkboxes: full width, height wrapped to
        // content, and margins of 30 pixels left and right and 15 top and bottom. Changing it here
        // changes every checkbox.
        params.setMargins(30, 15, 30, 15);

        // All ten checkboxes are built and wired up front, whether or not that many calendars
        // exist. Only the ones matched to a calendar in the loop below are ever added to the
        // layout.
        final MaterialCheckBox chk1 = new MaterialCheckBox(this);
        // ARGB color: white text at alpha 0xDD, about 87 percent opaque.
        chk1.setTextColor(Color.parseColor("#DDFFFFFF"));
        chk1.setLayoutParams(params);
        // Looked up once here and checked for null further down; if the layout has no such view,
        // no checkbox is shown.
        LinearLayout settingLayout = findViewById(R.id.settings_layout);

        // Only the exact value 1 checks the box, matching the 1 and 0 the listener writes.
        if (calSlot1 == 1){
            chk1.setChecked(true);
        }else{
            chk1.setChecked(false);
        }

        // Writes 1 or 0 under "cal1". The key is tied to position, not to a calendar id, so it
        // refers to whichever calendar the provider lists first.
        chk1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
                SharedPreferences.Editor editor = prefs.edit();
                if(isChecked){
                    editor.putInt("cal1", 1);
                }else{
                    editor.putInt("cal1", 0);
                }
                editor.apply();
            }
        });

        // chk2 through chk10 repeat chk1: checkbox n reads and writes key "calN" and is shown for
        // the nth listed calendar.
        final MaterialCheckBox chk2 = new MaterialCheckBox(this);
        chk2.setLayoutParams(params);
        chk2.setTextColor(Color.parseColor("#DDFFFFFF"));

        if (calSlot2 == 1){
            chk2.setChecked(true);
        }else{
            chk2.setChecked(false);
        }

        chk2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
                SharedPreferences.Editor editor = prefs.edit();
                if(isChecked){
                    editor.putInt("cal2", 1);
                }else{
                    editor.putInt("cal2", 0);
                }
                editor.apply();
            }
        });

        final MaterialCheckBox chk3 = new MaterialCheckBox(this);
        chk3.setLayoutParams(params);
        chk3.setTextColor(Color.parseColor("#DDFFFFFF"));

        if (calSlot3 == 1){
            chk3.setChecked(true);
        }else{
            chk3.setChecked(false);
        }

        chk3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
                SharedPreferences.Editor editor = prefs.edit();
                if(isChecked){
                    editor.putInt("cal3", 1);
                }else{
                    editor.putInt("cal3", 0);
                }
                editor.apply();
            }
        });

        final MaterialCheckBox chk4 = new MaterialCheckBox(this);
        chk4.setLayoutParams(params);
        chk4.setTextColor(Color.parseColor("#DDFFFFFF"));

        if (calSlot4 == 1){
            chk4.setChecked(true);
        }else{
            chk4.setChecked(false);
        }

        chk4.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
                SharedPreferences.Editor editor = prefs.edit();
                if(isChecked){
                    editor.putInt("cal4", 1);
                }else{
                    editor.putInt("cal4", 0);
                }
                editor.apply();
            }
        });

        final MaterialCheckBox chk5 = new MaterialCheckBox(this);
        chk5.setLayoutParams(params);
        chk5.setTextColor(Color.parseColor("#DDFFFFFF"));

        if (calSlot5 == 1){
            chk5.setChecked(true);
        }else{
            chk5.setChecked(false);
        }

        chk5.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
                SharedPreferences.Editor editor = prefs.edit();
                if(isChecked){
                    editor.putInt("cal5", 1);
                }else{
                    editor.putInt("cal5", 0);
                }
                editor.apply();
            }
        });

        final MaterialCheckBox chk6 = new MaterialCheckBox(this);
        chk6.setLayoutParams(params);
        chk6.setTextColor(Color.parseColor("#DDFFFFFF"));

        if (calSlot6 == 1){
            chk6.setChecked(true);
        }else{
            chk6.setChecked(false);
        }

        chk6.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
                SharedPreferences.Editor editor = prefs.edit();
                if(isChecked){
                    editor.putInt("cal6", 1);
                }else{
                    editor.putInt("cal6", 0);
                }
                editor.apply();
            }
        });

        final MaterialCheckBox chk7 = new MaterialCheckBox(this);
        chk7.setLayoutParams(params);
        chk7.setTextColor(Color.parseColor("#DDFFFFFF"));

        if (calSlot7 == 1){
            chk7.setChecked(true);
        }else{
            chk7.setChecked(false);
        }

        chk7.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
                SharedPreferences.Editor editor = prefs.edit();
                if(isChecked){
                    editor.putInt("cal7", 1);
                }else{
                    editor.putInt("cal7", 0);
                }
                editor.apply();
            }
        });

        final MaterialCheckBox chk8 = new MaterialCheckBox(this);
        chk8.setLayoutParams(params);
        chk8.setTextColor(Color.parseColor("#DDFFFFFF"));

        if (calSlot8 == 1){
            chk8.setChecked(true);
        }else{
            chk8.setChecked(false);
        }

        chk8.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
                SharedPreferences.Editor editor = prefs.edit();
                if(isChecked){
                    editor.putInt("cal8", 1);
                }else{
                    editor.putInt("cal8", 0);
                }
                editor.apply();
            }
        });

        final MaterialCheckBox chk9 = new MaterialCheckBox(this);
        chk9.setLayoutParams(params);
        chk9.setTextColor(Color.parseColor("#DDFFFFFF"));

        if (calSlot9 == 1){
            chk9.setChecked(true);
        }else{
            chk9.setChecked(false);
        }

        chk9.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
                SharedPreferences.Editor editor = prefs.edit();
                if(isChecked){
                    editor.putInt("cal9", 1);
                }else{
                    editor.putInt("cal9", 0);
                }
                editor.apply();
            }
        });

        // Last slot; an eleventh calendar gets no checkbox and no key.
        final MaterialCheckBox chk10 = new MaterialCheckBox(this);
        chk10.setLayoutParams(params);
        chk10.setTextColor(Color.parseColor("#DDFFFFFF"));

        if (calSlot10 == 1){
            chk10.setChecked(true);
        }else{
            chk10.setChecked(false);
        }

        chk10.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
                SharedPreferences.Editor editor = prefs.edit();
                if(isChecked){
                    editor.putInt("cal10", 1);
                }else{
                    editor.putInt("cal10", 0);
                }
                editor.apply();
            }
        });

        // The whole calendar section is skipped when the layout view is missing or the static
        // FullscreenActivity.calendarEnabled flag is false. The checkboxes then stay detached and
        // unused, though their listeners are still set.
        if (settingLayout != null) {
            Log.e("settings", "start calendar");

            if (FullscreenActivity.calendarEnabled) {

                // Queries the device calendars through the provider library; the order of this
                // list decides which calendar lands in which slot.
                CalendarProvider calendarProvider = new CalendarProvider(this);
                List<CalendarInfo> calendars = calendarProvider.getCalendars().getList();

                // Only the first ten calendars get a checkbox
                int counter = 0;
                for (int i = 0; i < calendars.size(); i++) {
                    CalendarInfo calendar = calendars.get(i);
                    // Logs account, display name, name and id of every calendar visited, including
                    // an eleventh one, which is logged before the loop returns.
                    Log.e("Cal", "***** " + calendar.accountName + " - " + calendar.displayName + " - " + calendar.name + " - " + calendar.id);
                    // counter always equals i + 1, so it is the 1-based slot number. Example: with
                    // three calendars, the passes give counter 1, 2 and 3 and add chk1, chk2 and
                    // chk3, while chk4 to chk10 are never added.
                    counter = counter + 1;

                    // At most one of these ten branches matches per pass. Each appends its
                    // checkbox to the end of the layout, so the checkboxes appear in calendar
                    // order after the views already there, and labels it with the calendar's
                    // display name at 16 sp. The repeated setLayoutParams passes the same shared
                    // object again.
                    if (counter ==1) {
                        settingLayout.addView(chk1);
                        chk1.setTextSize(16);
                        chk1.setText(calendar.displayName);
                        chk1.setLayoutParams(params);}
                    if (counter ==2) {
                        settingLayout.addView(chk2);
                        chk2.setTextSize(16);
                        chk2.setText(calendar.displayName);
                        chk2.setLayoutParams(params);}
                    if (counter ==3) {
                        settingLayout.addView(chk3);
                        chk3.setTextSize(16);
                        chk3.setText(calendar.displayName);
                        chk3.setLayoutParams(params);}
                    if (counter ==4) {
                        settingLayout.addView(chk4);
                        chk4.setTextSize(16);
                        chk4.setText(calendar.displayName);
                        chk4.setLayoutParams(params);}
                    if (counter ==5) {
                        settingLayout.addView(chk5);
                        chk5.setTextSize(16);
                        chk5.setText(calendar.displayName);
                        chk5.setLayoutParams(params);}
                    if (counter ==6) {
                        settingLayout.addView(chk6);
                        chk6.setTextSize(16);
                        chk6.setText(calendar.displayName);
                        chk6.setLayoutParams(params);}
                    if (counter ==7) {
                        settingLayout.addView(chk7);
                        chk7.setTextSize(16);
                        chk7.setText(calendar.displayName);
                        chk7.setLayoutParams(params);}
                    if (counter ==8) {
                        settingLayout.addView(chk8);
                        chk8.setTextSize(16);
                        chk8.setText(calendar.displayName);
                        chk8.setLayoutParams(params);}
                    if (counter ==9) {
                        settingLayout.addView(chk9);
                        chk9.setTextSize(16);
                        chk9.setText(calendar.displayName);
                        chk9.setLayoutParams(params);}
                    if (counter ==10) {
                        settingLayout.addView(chk10);
                        chk10.setTextSize(16);
                        chk10.setText(calendar.displayName);
                        chk10.setLayoutParams(params);}

                    // On an eleventh calendar, counter reaches 11 and return leaves onCreate.
                    // Nothing follows the loop, so this only ends the scan early. With ten or
                    // fewer calendars the loop ends normally.
                    if (counter >10){
                        return;
                    }
                }
            }
        }
    }

    /**
     * Public with a single View parameter, the signature an android:onClick attribute in a layout
     * requires. Starts ThemeSelector on top of this screen, which stays on the back stack.
     */
    public void openThemeSelector(View v) {
        Intent i = new Intent(this, ThemeSelector.class);
        startActivity(i);
    }

    @Override
    protected void onDestroy() {
        // Releases the banner before the superclass tears down the activity. adView is assigned
        // near the start of onCreate.
        adView.destroy();
        super.onDestroy();
    }
}
