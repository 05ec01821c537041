/*
 * Robolectric tests that drive FullscreenActivity through its notification list, app list, power
 * broadcasts and clock frame. setUp points the forecast URL at a closed local port, empties the
 * static NotificationService.postedNotifications, and installs a fake "Mail" package with a
 * launcher activity. Each test then calls start() to build the activity and drain the main looper.
 * Notifications arrive by calling onNotificationPosted on a newly set up NotificationService, and
 * row() then lays out the list and searches it by title. tearDown clears the static filter and
 * destroys the activity, so neither carries over into the next test.
 */
package com.nornevan.dockscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.Icon;
import android.os.BatteryManager;
import android.os.Looper;
import android.os.Process;
import android.os.SystemClock;
import android.service.notification.StatusBarNotification;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.nornevan.dockscreen.Clocks.BlueCircle;
import com.nornevan.dockscreen.Clocks.BlueCircleConfigureActivity;
import com.nornevan.dockscreen.Clocks.FlatWeather;
import com.nornevan.dockscreen.Clocks.SimpleAnalog;
import com.nornevan.dockscreen.Notifications.NotificationService;
import com.squareup.picasso.PicassoProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FullscreenActivityTest {

    /**
     * Package of the fake app and of most posted notifications; its label "Mail" is why rows read
     * "Mail - <title>".
     */
    static final String MAIL = "com.example.mail";

    Application app;
    SharedPreferences prefs;
    ActivityController<FullscreenActivity> controller;
    FullscreenActivity activity;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The preference file the tests read the activity's stored choices back from, such as the
        // sort type and the theme.
        prefs = app.getSharedPreferences("DockScreen", Context.MODE_PRIVATE);
        // No forecast is fetched from outside this machine while the clocks draw.
        prefs.edit().putString("weatherBaseUrl", "http://127.0.0.1:1/").apply();
        // The list is static and outlives a single test in the same process, so rows from an
        // earlier test would reappear without this.
        NotificationService.postedNotifications.clear();
        PackageInfo mail = new PackageInfo();
        mail.packageName = MAIL;
        mail.applicationInfo = new ApplicationInfo();
        mail.applicationInfo.packageName = MAIL;
        mail.applicationInfo.nonLocalizedLabel = "Mail";
        // Installing the package gives it the "Mail" label; the MAIN/LAUNCHER filter below lets
        // the app list show it and lets a launch intent resolve to com.example.mail.Main.
        shadowOf(app.getPackageManager()).installPackage(mail);
        ComponentName mailMain = new ComponentName(MAIL, MAIL + ".Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(mailMain);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(mailMain, launcher);
    }

    @After
    public void tearDown() {
        // The filter is static; one left set here would hide rows in the next test.
        FullscreenActivity.setFilter(null);
        if (controller != null) controller.pause().stop().destroy();
    }

    void start() {
        // setup() runs create, start, resume and makes the activity visible.
        controller = Robolectric.buildActivity(FullscreenActivity.class).setup();
        activity = controller.get();
        idle();
    }

    /**
     * Runs every main-looper task that is due now, without moving the simulated clock forward.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    RecyclerView list(int id) {
        RecyclerView list = activity.findViewById(id);
        // A RecyclerView binds child views only after measure and layout, so this fixed 800 by
        // 2000 pass makes the adapter's current items readable as children.
        list.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 800, 2000);
        return list;
    }

    /** The rows whose title (text_notification) holds this text. */
    View row(String title) {
        // Returns the first laid-out child whose title contains the text, or null; rows beyond the
        // 2000 pixel height are not searched.
        RecyclerView list = list(R.id.notificationList);
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            if (((TextView) child.findViewById(R.id.text_notification)).getText().toString().contains(title)) return child;
        }
        return null;
    }

    int rowCount() {
        // Counts adapter items rather than children, so it reflects the active filter and includes
        // rows off screen.
        return list(R.id.notificationList).getAdapter().getItemCount();
    }

    /**
     * Adds one action per extra PendingIntent, labelled Action0, Action1 and so on, and posts with
     * id 7; the notification is returned so a test can post it a second time.
     */
    StatusBarNotification post(String title, String text, PendingIntent content, PendingIntent... actions) {
        Notification.Builder builder = new Notification.Builder(app, "mail")
                .setSmallIcon(android.R.drawable.sym_def_app_icon)
                .setContentTitle(title).setContentText(text).setContentIntent(content);
        for (int i = 0; i < actions.length; i++) {
            builder.addAction(new Notification.Action.Builder(null, "Action" + i, actions[i]).build());
        }
        StatusBarNotification sbn = new StatusBarNotification(MAIL, MAIL, 7, null, Process.myUid(), 0,
                builder.build(), Process.myUserHandle(), null, 1234567L);
        // A new service instance per call, yet the rows appear in the activity started earlier.
        Robolectric.setupService(NotificationService.class).onNotificationPosted(sbn);
        idle();
        return sbn;
    }

    /** The system hands the listener a notification posted by this package. */
    void postAs(String pack, Notification notification) {
        Robolectric.setupService(NotificationService.class).onNotificationPosted(new StatusBarNotification(pack, pack, 5,
                null, Process.myUid(), 0, notification, Process.myUserHandle(), null, 55L));
        idle();
    }

    PendingIntent broadcast(String action) {
        // Request code 0 for all, but each action string gives a distinct Intent, so REPLY and
        // ARCHIVE stay separate PendingIntents.
        return PendingIntent.getBroadcast(app, 0, new Intent(action), PendingIntent.FLAG_IMMUTABLE);
    }

    int broadcastsSent(String action) {
        int sent = 0;
        // Robolectric records each broadcast the application sends, including those fired by a
        // broadcast PendingIntent, so a count of 1 means exactly one send.
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            if (action.equals(intent.getAction())) sent++;
        }
        return sent;
    }

    @Test
    public void postedNotificationBecomesRowWithActions() {
        start();
        post("Inbox", "Two new mails", null, broadcast("REPLY"), broadcast("ARCHIVE"));

        View row = row("Mail - Inbox");
        assertNotNull(row);
        assertEquals("Two new mails", ((TextView) row.findViewById(R.id.text_title)).getText().toString());
        Button first = row.findViewById(R.id.action_button1);
        Button second = row.findViewById(R.id.action_button2);
        assertEquals(View.VISIBLE, first.getVisibility());
        assertEquals("Action1", second.getText().toString());
        assertEquals(View.GONE, row.findViewById(R.id.action_button3).getVisibility());

        second.performClick();
        idle();
        assertEquals(1, broadcastsSent("ARCHIVE"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void notificationPictureShowsInItsRow() throws InterruptedException {
        // Android creates the manifest's providers at process start; Picasso.get() needs this one.
        Robolectric.setupContentProvider(PicassoProvider.class);
        start();
        // A 300 by 150 red picture is expected back at 1200 by 600, keeping its 2:1 ratio, with
        // the centre pixel (600, 300) still mostly red.
        Bitmap photo = Bitmap.createBitmap(300, 150, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.RED);
        Notification notification = new Notification.Builder(app, "mail").setSmallIcon(android.R.drawable.sym_def_app_icon)
                .setContentTitle("Photo").setContentText("From Ann")
                .setStyle(new Notification.BigPictureStyle().bigPicture(photo)).build();
        Robolectric.setupService(NotificationService.class).onNotificationPosted(new StatusBarNotification(MAIL, MAIL, 9,
                null, Process.myUid(), 0, notification, Process.myUserHandle(), null, 99L));

        // Picasso decodes on its own threads and hands the result back after a batch delay.
        Bitmap bitmap = null;
        // Up to 300 rounds, each advancing the looper clock 100 ms and sleeping 50 ms of real time
        // for the decoding threads, which caps the wait at about 15 real seconds.
        for (int i = 0; i < 300 && bitmap == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Drawable shown = ((ImageView) row("Mail - Photo").findViewById(R.id.imageViewLarge)).getDrawable();
            if (shown instanceof BitmapDrawable) bitmap = ((BitmapDrawable) shown).getBitmap();
            Thread.sleep(50);
        }
        assertNotNull(bitmap);
        assertEquals(1200, bitmap.getWidth());
        assertEquals(600, bitmap.getHeight());
        assertTrue(Color.red(bitmap.getPixel(600, 300)) > 200 && Color.green(bitmap.getPixel(600, 300)) < 60);
    }

    @Test
    public void activeNotificationsReplayedWhenAppBindsService() {
        // The shadow service holds one active notification; registering its binder below makes the
        // activity's bindService connect to this same instance.
        NotificationService service = Robolectric.setupService(NotificationService.class);
        Notification active = new Notification.Builder(app, "mail").setSmallIcon(android.R.drawable.sym_def_app_icon)
                .setContentTitle("Still there").build();
        shadowOf(service).addActiveNotification(new StatusBarNotification(MAIL, MAIL, 3, null, Process.myUid(), 0,
                active, Process.myUserHandle(), null, 42L));
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, NotificationService.class),
                service.onBind(new Intent()));
        start();
        // Right after start the replay has not run; 7 simulated seconds later the active
        // notification is a row.
        assertNull(row("Still there"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
        assertNotNull(row("Mail - Still there"));
    }

    @Test
    public void rowTapOpensTheNotificationOnce() {
        start();
        StatusBarNotification sbn = post("Inbox", "One new mail", broadcast("OPEN_MAIL"));
        // The same notification arriving again must not give a second row or a second open on tap.
        Robolectric.setupService(NotificationService.class).onNotificationPosted(sbn); // replayed while active
        idle();
        row("Mail - Inbox").performClick();
        idle();
        assertEquals(1, broadcastsSent("OPEN_MAIL"));
    }

    @Test
    public void rowTapWithNothingToOpenLaunchesTheAppIfItCan() {
        start();
        // With no content intent the tap starts the app's launcher activity; for com.example.gone,
        // which is not installed, nothing is started.
        post("Inbox", "One new mail", null);
        row("Mail - Inbox").performClick();
        assertEquals(MAIL, shadowOf(activity).getNextStartedActivity().getComponent().getPackageName());

        postAs("com.example.gone", new Notification.Builder(app, "news").setSmallIcon(android.R.drawable.sym_def_app_icon)
                .setContentTitle("Old news").build());
        // Matched on "Old news" alone, as the row's label for an uninstalled package is not
        // checked.
        row("Old news").performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void vectorLargeIconStillGivesItsRow() {
        start();
        // A large icon given as a drawable resource must not keep the row from being added.
        postAs(MAIL, new Notification.Builder(app, "mail").setSmallIcon(android.R.drawable.sym_def_app_icon)
                .setContentTitle("Meeting").setLargeIcon(Icon.createWithResource(app, android.R.drawable.ic_lock_power_off))
                .build());
        assertNotNull(row("Mail - Meeting"));
    }

    @Test
    public void accessRowOpensListenerSettings() {
        start();
        // Notification access is not granted in this environment, so the list holds a row asking
        // for it.
        View ask = row("notification access");
        assertNotNull(ask);
        ask.performClick();
        assertEquals("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS",
                shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void sortPopupStoresTypeAndFilterShowsThatSort() {
        start();
        post("Inbox", "One new mail", null);
        int all = rowCount();

        // popupBtn1 stores "event" under the package name plus "Type", giving the key
        // "com.example.mailType".
        row("Mail - Inbox").findViewById(R.id.floatingActionButton).performClick();
        View popup = shadowOf(app).getLatestPopupWindow().getContentView();
        popup.findViewById(R.id.popupBtn1).performClick();
        idle();
        assertEquals("event", prefs.getString(MAIL + "Type", null));

        // Filtering takes effect on the adapter count at once: the single Mail row matches
        // "event", none match "news", and null brings back the full count.
        FullscreenActivity.setFilter("event");
        assertEquals(1, rowCount());
        FullscreenActivity.setFilter("news");
        assertEquals(0, rowCount());
        FullscreenActivity.setFilter(null);
        assertEquals(all, rowCount());

        // A touch outside closes the popup; the next tap opens it again.
        View sort = row("Mail - Inbox").findViewById(R.id.floatingActionButton);
        sort.performClick();
        PopupWindow first = shadowOf(app).getLatestPopupWindow();
        long now = SystemClock.uptimeMillis();
        // ACTION_OUTSIDE at (0, 0) sent to the popup's root must dismiss it; the next tap then
        // builds and shows a new PopupWindow.
        MotionEvent outside = MotionEvent.obtain(now, now, MotionEvent.ACTION_OUTSIDE, 0, 0, 0);
        first.getContentView().getRootView().dispatchTouchEvent(outside);
        assertFalse(first.isShowing());
        sort.performClick();
        assertNotSame(first, shadowOf(app).getLatestPopupWindow());
        assertTrue(shadowOf(app).getLatestPopupWindow().isShowing());
    }

    void power(String action, int plugged) {
        // The sticky battery state with the plug type and 50 of 100 is set first, so a receiver
        // reading it on the power action sees the new value.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_PLUGGED, plugged)
                .putExtra(BatteryManager.EXTRA_LEVEL, 50).putExtra(BatteryManager.EXTRA_SCALE, 100));
        app.sendBroadcast(new Intent(action));
        idle();
    }

    @Test
    public void powerAfterBatteryAddsOneRow() {
        start();
        power(Intent.ACTION_POWER_DISCONNECTED, 0);
        int before = rowCount();
        power(Intent.ACTION_POWER_CONNECTED, BatteryManager.BATTERY_PLUGGED_AC);
        assertNotNull(row("Connected to Power"));
        power(Intent.ACTION_POWER_CONNECTED, BatteryManager.BATTERY_PLUGGED_AC);
        assertEquals(before + 1, rowCount());
    }

    void touch(View view, int action, long downTime) {
        // Touches at (10, 10); down and up share downTime so they form one gesture, and the event
        // is recycled once dispatched.
        MotionEvent event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, 10, 10, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    View appRow(String label) {
        RecyclerView apps = list(R.id.appList);
        for (int i = 0; i < apps.getChildCount(); i++) {
            View child = apps.getChildAt(i);
            // Exact match on the app label, unlike row(), which matches on contains.
            if (((TextView) child.findViewById(R.id.appname)).getText().toString().equals(label)) return child;
        }
        return null;
    }

    @Test
    public void appRowTapLaunchesAndLongPressOpensDetails() {
        start();
        View mail = appRow("Mail");
        assertNotNull(mail);

        // A down and up at once is a tap and launches Mail; a down held for 1 simulated second is
        // a long press and opens app details for "package:com.example.mail".
        long down = SystemClock.uptimeMillis();
        touch(mail, MotionEvent.ACTION_DOWN, down);
        touch(mail, MotionEvent.ACTION_UP, down);
        idle();
        Intent launched = shadowOf(activity).getNextStartedActivity();
        assertEquals(MAIL, launched.getComponent().getPackageName());

        down = SystemClock.uptimeMillis();
        touch(mail, MotionEvent.ACTION_DOWN, down);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, details.getAction());
        assertEquals("package:" + MAIL, details.getDataString());
    }

    View clock() {
        // The clock view is the first child of clockFrame.
        return ((FrameLayout) activity.findViewById(R.id.clockFrame)).getChildAt(0);
    }

    @Test
    public void themePreferencePicksClockAndLongPressOpensItsSettings() {
        // Without current_theme the clock is BlueCircle, and its long press opens
        // BlueCircleConfigureActivity.
        start();
        assertTrue(clock() instanceof BlueCircle);
        touch(clock(), MotionEvent.ACTION_DOWN, SystemClock.uptimeMillis());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(BlueCircleConfigureActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The clock is chosen as the activity starts, so each theme change needs a fresh activity;
        // tearDown destroys only the last one.
        controller.pause().stop().destroy();

        prefs.edit().putString("current_theme", "FlatWeather").apply();
        start();
        assertTrue(clock() instanceof FlatWeather);
        controller.pause().stop().destroy();

        prefs.edit().putString("current_theme", "SimpleAnalog").apply();
        start();
        assertTrue(clock() instanceof SimpleAnalog);
    }
}
