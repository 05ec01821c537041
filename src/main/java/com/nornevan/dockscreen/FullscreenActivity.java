/*
 * Builds a full-screen dock view with three parts: a clock and battery view picked by the stored
 * theme, a vertical list of notification rows, and a horizontal row of launchable apps. Every
 * local "Msg" broadcast is stored newest-first in received. Each change, whether a new broadcast
 * or a setFilter call, clears the rows and rebuilds them from that whole store through
 * toNotificationInfo, so a filter hides rows without discarding messages. The static current
 * reference lets the static setFilter reach the live screen. The message receiver and service
 * binding last from onCreate to onDestroy, while the power receiver is registered only between
 * onResume and onPause.
 */
package com.nornevan.dockscreen;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.IBinder;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nornevan.dockscreen.Battery.BlueCircleBattery;
import com.nornevan.dockscreen.Battery.FlatWeatherBattery;
import com.nornevan.dockscreen.Battery.PowerConnectionReceiver;
import com.nornevan.dockscreen.Battery.SimpleAnalogBattery;
import com.nornevan.dockscreen.Clocks.BlueCircle;
import com.nornevan.dockscreen.Clocks.BlueCircleConfigureActivity;
import com.nornevan.dockscreen.Clocks.FlatWeather;
import com.nornevan.dockscreen.Clocks.FlatWeatherWidgetConfigureActivity;
import com.nornevan.dockscreen.Clocks.SimpleAnalog;
import com.nornevan.dockscreen.Notifications.NotificationAdapter;
import com.nornevan.dockscreen.Notifications.NotificationInfo;
import com.nornevan.dockscreen.Notifications.NotificationService;
import com.nornevan.dockscreen.Util.SwipeGestureListener;
import com.nornevan.dockscreen.apps.AppInfo;
import com.nornevan.dockscreen.apps.AppsRecyclerAdapter;

import java.util.ArrayList;

/**
 * The main screen: the current theme's clock and battery, the mirrored notifications ("Msg"
 * broadcasts from NotificationService and PowerConnectionReceiver) and the launchable apps.
 */
public class FullscreenActivity extends AppCompatActivity {

    /**
     * True when READ_CALENDAR is granted; MainSettings lists calendars only then.
     */
    public static boolean calendarEnabled;
    /**
     * The sort the list shows (notification, event, news, call, msg), or null for all.
     */
    private static String filter;
    /**
     * The live instance that setFilter rebuilds. onDestroy clears it only if it still points here,
     * so a newer instance created before the old one is destroyed keeps its reference.
     */
    private static FullscreenActivity current;

    /**
     * Every "Msg" broadcast received, newest first; rows are rebuilt from them.
     */
    private final ArrayList<Intent> received = new ArrayList<>();
    /**
     * The adapter is given this same list object. It is therefore cleared and refilled in place
     * and never replaced, or the adapter would keep showing a stale list.
     */
    private final ArrayList<NotificationInfo> notifications = new ArrayList<>();
    private NotificationAdapter notificationAdapter;
    private RecyclerView notificationList;
    private SharedPreferences prefs;
    /**
     * Registered in onResume and unregistered in onPause, so power changes are only seen while the
     * screen is in front.
     */
    private final PowerConnectionReceiver powerReceiver = new PowerConnectionReceiver();

    /**
     * A broadcast without "posttime" is stamped with its receipt time, so toNotificationInfo never
     * falls back to 0 for it. It is then inserted at the front, the rows are rebuilt, and the list
     * scrolls to the top so the newest row is visible.
     */
    private final BroadcastReceiver messageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (!intent.hasExtra("posttime")) {
                intent.putExtra("posttime", System.currentTimeMillis());
            }
            received.add(0, intent);
            showNotifications();
            notificationList.scrollToPosition(0);
        }
    };

    /**
     * The binder is used only when it is the service's LocalBinder, and anything else is ignored.
     * A disconnect needs no cleanup because nothing from the service is kept.
     */
    private final ServiceConnection notificationConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            // Getting the service replays the active notifications.
            if (binder instanceof NotificationService.LocalBinder) {
                ((NotificationService.LocalBinder) binder).getService();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_FULLSCREEN hides the status bar and FLAG_KEEP_SCREEN_ON keeps the display lit while
        // this window is visible.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_fullscreen);
        current = this;
        prefs = getSharedPreferences("DockScreen", MODE_PRIVATE);
        // Checked once per onCreate, so a permission granted later is only seen after the activity
        // is created again.
        calendarEnabled = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CALENDAR) == PackageManager.PERMISSION_GRANTED;

        // A missing preference gives "BlueCircle", and any unrecognised value also ends in
        // showClock's BlueCircle branch.
        showClock(prefs.getString("current_theme", "BlueCircle"));

        notificationList = findViewById(R.id.notificationList);
        notificationList.setLayoutManager(new LinearLayoutManager(this));
        // The adapter must exist before showNotifications runs below, since that method calls
        // notifyDataSetChanged on it.
        notificationAdapter = new NotificationAdapter(this, notifications);
        notificationList.setAdapter(notificationAdapter);

        RecyclerView appList = findViewById(R.id.appList);
        appList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        appList.setAdapter(new AppsRecyclerAdapter(this, launchableApps()));

        // When DockScreen is not an enabled notification listener, a prompt row is added as a fake
        // "Msg". It goes through toNotificationInfo like any other broadcast, so its sort comes
        // from the preference "notification_permission_messageType" and defaults to
        // "notification". A filter on another sort hides it.
        if (!NotificationManagerCompat.getEnabledListenerPackages(this).contains(getPackageName())) {
            Intent ask = new Intent("Msg");
            ask.putExtra("package", "notification_permission_message");
            ask.putExtra("title", "Tap here to give DockScreen notification access");
            ask.putExtra("text", "Notifications show here once access is on");
            ask.putExtra("posttime", System.currentTimeMillis());
            received.add(ask);
        }
        showNotifications();

        // Registered after the first rebuild, so broadcasts sent before this line are not received
        // by this instance.
        LocalBroadcastManager.getInstance(this).registerReceiver(messageReceiver, new IntentFilter("Msg"));
        // BIND_AUTO_CREATE starts the service if it is not running, and onDestroy releases the
        // binding.
        bindService(new Intent(this, NotificationService.class), notificationConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * Puts the theme's clock and battery views on the screen. A long press on the clock opens
     * the theme's settings screen.
     */
    private void showClock(String theme) {
        View clock;
        View battery;
        final Class<?> settings;
        // "FlatWeather" and "SimpleAnalog" get their own views, and every other string gets
        // BlueCircle. For example, "SimpleAnalog" pairs its clock with MainSettings as the
        // long-press screen, while the other two open their own configure activities.
        if (theme.equals("FlatWeather")) {
            clock = new FlatWeather(this, null);
            battery = new FlatWeatherBattery(this, null);
            settings = FlatWeatherWidgetConfigureActivity.class;
        } else if (theme.equals("SimpleAnalog")) {
            clock = new SimpleAnalog(this, null);
            battery = new SimpleAnalogBattery(this, null);
            settings = MainSettings.class;
        } else {
            clock = new BlueCircle(this, null);
            battery = new BlueCircleBattery(this, null);
            settings = BlueCircleConfigureActivity.class;
        }
        // Only the long press is overridden, so the settings screen opens from a long press on the
        // clock and not from the battery view.
        clock.setOnTouchListener(new SwipeGestureListener(this) {
            @Override
            public void onLongPress() {
                startActivity(new Intent(FullscreenActivity.this, settings));
            }
        });
        // Both views fill their frames. They are added, not swapped, so calling showClock a second
        // time would stack a second clock over the first.
        ViewGroup.LayoutParams fill = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        ((FrameLayout) findViewById(R.id.clockFrame)).addView(clock, fill);
        ((FrameLayout) findViewById(R.id.batteryFrame)).addView(battery, fill);
    }

    /**
     * Each activity answering a MAIN/LAUNCHER intent becomes one entry, in the order
     * PackageManager returns them. A package with two launcher activities therefore yields two
     * entries with the same package name.
     */
    private ArrayList<AppInfo> launchableApps() {
        PackageManager pm = getPackageManager();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        ArrayList<AppInfo> apps = new ArrayList<>();
        for (ResolveInfo info : pm.queryIntentActivities(launcher, 0)) {
            AppInfo app = new AppInfo();
            app.setLabel(info.loadLabel(pm).toString());
            app.setIcon(info.loadIcon(pm));
            app.setPackageName(info.activityInfo.packageName);
            apps.add(app);
        }
        return apps;
    }

    /**
     * Rebuilds the rows from the received broadcasts, keeping those of the current filter.
     */
    private void showNotifications() {
        // Clearing and refilling keeps the list object the adapter already holds.
        notifications.clear();
        for (Intent msg : received) {
            NotificationInfo info = toNotificationInfo(msg);
            // A null filter keeps every row. Otherwise the row's stored sort must equal the filter
            // exactly, so "news" keeps only packages whose Type preference is "news".
            if (filter == null || filter.equals(info.getType())) {
                notifications.add(info);
            }
        }
        // A full refresh, because the whole list was rebuilt rather than changed at one position.
        notificationAdapter.notifyDataSetChanged();
    }

    /**
     * Fills a NotificationInfo the way NotificationAdapter reads it (see NotificationInfo).
     */
    private NotificationInfo toNotificationInfo(Intent msg) {
        // The sort is looked up per package under the package name plus "Type". For example,
        // "com.example.mail" reads "com.example.mailType", and packages never given a sort count
        // as "notification".
        String pack = msg.getStringExtra("package");
        NotificationInfo info = new NotificationInfo();
        info.setPackageName(pack);
        info.setType(prefs.getString(pack + "Type", "notification"));
        info.setAppName(msg.getStringExtra("appName"));
        info.setButtonTitles(msg.getStringExtra("buttonstitle"));
        info.setLargeImage(msg.getStringExtra("largeimage"));
        info.setKey(msg.getStringExtra("key"));
        info.setTitle(msg.getStringExtra("title"));
        info.setText(msg.getStringExtra("text"));
        info.setContentIntent(msg.getParcelableExtra("intent"));
        info.setPostTime(msg.getLongExtra("posttime", 0));
        info.setOngoing(msg.getBooleanExtra("ongoing", false));
        info.setClearable(msg.getBooleanExtra("clearable", false));
        // A broadcast without icon bytes leaves the row's icon unset. Otherwise the bytes are
        // decoded into a bitmap drawable.
        byte[] icon = msg.getByteArrayExtra("icon");
        if (icon != null) {
            info.setIcon(new BitmapDrawable(getResources(), BitmapFactory.decodeByteArray(icon, 0, icon.length)));
        }
        return info;
    }

    /**
     * Shows only rows of this sort (null: all), rebuilding the rows so a changed sort shows.
     */
    public static void setFilter(String type) {
        // The filter is static, so it outlives the activity. With no live instance, the new value
        // takes effect at the next onCreate's rebuild.
        filter = type;
        if (current != null) {
            current.showNotifications();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both plug and unplug events go to the same receiver.
        IntentFilter power = new IntentFilter(Intent.ACTION_POWER_CONNECTED);
        power.addAction(Intent.ACTION_POWER_DISCONNECTED);
        registerReceiver(powerReceiver, power);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Must mirror onResume: each resume registers the receiver once and each pause removes it.
        unregisterReceiver(powerReceiver);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the message receiver and service binding taken in onCreate.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(messageReceiver);
        unbindService(notificationConnection);
        if (current == this) {
            current = null;
        }
    }
}
