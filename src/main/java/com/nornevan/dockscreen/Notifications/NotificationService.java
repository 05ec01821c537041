/*
 * Listens for status-bar notifications and forwards each one inside the app as a local "Msg"
 * broadcast. onNotificationPosted records the notification in a static list and gathers its title,
 * text, action titles, flags and app label, preferring text read reflectively from its RemoteViews
 * when a content view exists. It saves any big picture as a JPEG in private storage and sends
 * everything as extras, with the large icon as PNG bytes. The system binds with the listener
 * action; other callers get a LocalBinder whose getService schedules a replay of all active
 * notifications through the same posting path. picture, imagePath and largeIcon are instance
 * fields overwritten on each posting.
 */
package com.nornevan.dockscreen.Notifications;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Icon;
import android.os.Binder;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.util.Log;
import android.widget.RemoteViews;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.Semaphore;

public class NotificationService extends NotificationListenerService {

    private static Semaphore key = new Semaphore(0);
    /**
     * Static and shared, appended to on every posting including replays; nothing in this class
     * removes entries, so a replayed notification is added again.
     */
    public static List<StatusBarNotification> postedNotifications = new ArrayList<StatusBarNotification>();
    Context context;
    IBinder binder = new LocalBinder();
    Icon largeIcon;
    Bitmap picture = null;
    private String imagePath;


    /**
     * Returns null rather than an empty list when nothing has been posted, so callers must
     * null-check; otherwise it returns the live shared list itself.
     */
    public static List<StatusBarNotification> getPostedNotifications() {
        if (postedNotifications.size() == 0)
            return null;
        else
            return postedNotifications;
    }

    /**
     * Reads from the expanded view when present, falling back to the normal view, and returns null
     * only when the notification has neither. It walks the private mActions field by reflection,
     * so it depends on the platform's internal RemoteViews layout; any reflection failure is
     * caught and an empty list may be returned.
     */
    public static List<String> extractRemoteViewTexts(Notification n) {
        RemoteViews rvs = n.bigContentView;
        if (rvs == null) rvs = n.contentView;
        if (rvs == null) return null;

        List<String> strings = new ArrayList<>();

        // RemoteViews are what Android renders in the notification shade
        Class<? extends RemoteViews> remoteViewsClass = rvs.getClass();

        try {
            // this will be used to store the strings for the remote view, keyed 0, 1, 2... in the
            // order they were set
            Map<Integer, String> viewText = new HashMap<>();

            // get "mActions" field, this stores tons of info & references about the remote view
            for (int k = 0; k < remoteViewsClass.getDeclaredFields().length; k++) {
                if (remoteViewsClass.getDeclaredFields()[k].getName().equals("mActions")) {
                    Field actions = remoteViewsClass.getDeclaredFields()[k];

                    // this is a private field, we must set it so we can access it's value regardless
                    actions.setAccessible(true);

                    // cast the field into it's type
                    @SuppressWarnings("unchecked")
                    ArrayList<Object> actionsList = (ArrayList<Object>) actions.get(rvs);

                    // loop through all actions
                    for (Object action : actionsList) {
                        Object value = null;
                        Integer type = null;
                        Integer viewId = null;

                        // loop through all it's fields except parent class fields
                        for (Field innerField : action.getClass().getDeclaredFields()) {
                            // make this field accessible
                            innerField.setAccessible(true);

                            // we're looking for the value, the type & view id of this action
                            if (innerField.getName().equals("value")) value = innerField.get(action);
                            if (innerField.getName().equals("type")) type = innerField.getInt(action);
                            if (innerField.getName().equals("viewId")) viewId = innerField.getInt(action);
                        }

                        // only text values (types 9 and 10) are kept
                        if (type != null && (type == 9 || type == 10) && value != null) {
                            // Keys are the count so far, so the map keeps texts in action order: 0
                            // for the first kept text, 1 for the second.
                            viewText.put(viewText.size(), value.toString());
                        }
                    }

                    // get strings out of viewText hashmap: the first two texts, once for the view
                    if (!viewText.isEmpty()) {
                        if (viewText.size() >= 1) strings.add(viewText.get(0));
                        if (viewText.size() >= 2) strings.add(viewText.get(1));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return strings;
    }

    /**
     * One second later, feeds each currently active notification back through
     * onNotificationPosted, from the last array element to the first, so each is broadcast again
     * and added again to postedNotifications. The no-argument Handler binds to the calling
     * thread's looper, so the caller's thread must have one.
     */
    public void replayActiveNotifications() {
        // re-post the currently active notifications after a short delay
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    StatusBarNotification[] notifications = getActiveNotifications();
                    Log.e("NotificationService", "Getting..." + notifications.length);
                    for (int k = notifications.length-1; k>=0;k--) {
                        StatusBarNotification sbn = notifications[k];
                        onNotificationPosted(sbn);
                    }
                } catch (Exception e) {
                    Log.e("NotificationService", "Should not be here!! " + e.getMessage());
                    e.printStackTrace();
                }
            }
        }, 1000);
    }


    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        String action = intent.getAction();
        Log.e("NotificationService", "onBind: " + action);
        // Only a bind carrying the listener service action gets the framework binder that delivers
        // notification callbacks; any other intent, such as an in-app bindService, gets the
        // LocalBinder.
        if (NotificationListenerService.SERVICE_INTERFACE.equals(action)) {
            Log.e("NotificationService", "Bound by system");
            return super.onBind(intent);
        } else {
            Log.e("NotificationService", "Bound by application");
            return binder;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Cached because onNotificationPosted uses it to load icon drawables and to reach the
        // LocalBroadcastManager.
        context = getApplicationContext();
        Log.e("NotificationService", "oncreate - NotificationService ");
    }

    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        // Recorded first, before any of the notification's fields are read.
        postedNotifications.add(sbn);
        String pack = sbn.getPackageName();

        String notificationKey = sbn.getKey();
        sbn.getId();

        Long posttime = sbn.getPostTime();

        // title and text
        String contentTitle = "";
        String contentText = "";

        PendingIntent contentIntent;
        if (sbn.getNotification().contentIntent != null) {
            contentIntent = sbn.getNotification().contentIntent;
        } else {
            contentIntent = null;
        }

        Notification noti = sbn.getNotification();

        // Joins up to the first four action titles with commas, using an empty string for a null
        // title; actions titled Reply and Archive give "Reply,Archive", and a notification without
        // actions leaves it empty.
        String buttonTitles = "";
        if (noti.actions != null && noti.actions != null && noti.actions.length >= 1) {
            int numberOfButtons = noti.actions.length;
            if (numberOfButtons >= 1) {
                buttonTitles = Objects.toString(noti.actions[0].title, "");
            }
            if (numberOfButtons >= 2) {
                buttonTitles = buttonTitles + "," + Objects.toString(noti.actions[1].title, "");
            }
            if (numberOfButtons >= 3) {
                buttonTitles = buttonTitles + "," + Objects.toString(noti.actions[2].title, "");
            }
            if (numberOfButtons >= 4) {
                buttonTitles = buttonTitles + "," + Objects.toString(noti.actions[3].title, "");
            }
        }

        String ticker = "";
        if (sbn.getNotification().tickerText != null) {
            ticker = sbn.getNotification().tickerText.toString();
        }

        Bundle extras = null;
        if (sbn.getNotification().extras != null) {
            extras = sbn.getNotification().extras;
        }
        if (extras.getCharSequence("android.title") != null) {
            contentTitle = extras.getCharSequence("android.title").toString();
        }
        if (extras.getCharSequence("android.text") != null) {
            contentText = extras.getCharSequence("android.text").toString();
        }
        // subText is appended after " - " when text exists and replaces it otherwise: text "3 new"
        // with subText "Inbox" gives "3 new - Inbox", and subText alone gives "Inbox".
        if (extras.getCharSequence("android.subText") != null) {
            if (extras.getCharSequence("android.text") != null) {
                contentText = contentText + " - " + extras.getCharSequence("android.subText").toString();
            } else {
                contentText = extras.getCharSequence("android.subText").toString();
            }
        }

        if (extras.getCharSequence("android.backgroundImageUri") != null) {
            Log.e("Newpos", pack + " - BkgImageUri: " + extras.getCharSequence("android.backgroundImageUri").toString());
        }

        if (extras.getCharSequence("android.infoText") != null) {
            Log.e("Newpos", pack + " - Info Text: " + extras.getCharSequence("android.infoText").toString());
        }

        if (extras.getCharSequence("android.summaryText") != null) {
            Log.e("Newpos", pack + " - Summary Text: " + extras.getCharSequence("android.summaryText").toString());
        }

        // Texts read from the RemoteViews override the extras: the first becomes the title and the
        // second the text, and with a single text only the title is replaced.
        if (sbn.getNotification().contentView != null) {
            List<String> strings = extractRemoteViewTexts(sbn.getNotification());
            Log.e("contentView", strings.toString());
            if (!strings.isEmpty()) {
                if (strings.size() >= 1) contentTitle = strings.get(0);
                if (strings.size() >= 2) contentText = strings.get(1);
            }
        }

        // notification flags
        boolean isOngoing = sbn.isOngoing();
        boolean isClearable = sbn.isClearable();

        largeIcon = sbn.getNotification().getLargeIcon();


        PackageManager packageManager = getApplicationContext().getPackageManager();
        ApplicationInfo applicationInfo = null;
        try {
            applicationInfo = packageManager.getApplicationInfo(pack, 0);
        } catch (final PackageManager.NameNotFoundException ignored) {
        }

        // Prefix for the broadcast title: with app label Weather and content title Rain, the sent
        // title is "Weather - Rain". A package that cannot be found gives an empty prefix and an
        // empty appName.
        String title = applicationInfo != null ? packageManager.getApplicationLabel(applicationInfo) + " - " : "";

        String appName = applicationInfo != null ? packageManager.getApplicationLabel(applicationInfo).toString()
                : "";

        try {
            // The returned resources are discarded; an unknown package throws
            // NameNotFoundException here, which skips the largeIcon load below.
            packageManager.getResourcesForApplication(pack);
            if (largeIcon != null) {
                largeIcon.loadDrawable(this.context);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // Only a non-null Bitmap under the picture extra produces a file; every other path sets
        // imagePath to null, so a name left from an earlier notification is not sent with this
        // one.
        if (extras.containsKey(Notification.EXTRA_PICTURE)) {
            if (pack.contains("nrk")) {
                Log.e("nrk--","has extra picture: " + appName);
            }

            picture = (Bitmap) extras.get(Notification.EXTRA_PICTURE);

            if (picture != null) {
                // The file name is a fixed prefix plus the current time in milliseconds, and only
                // this name, not a path or the bytes, goes into the broadcast.
                imagePath = "image666"+Long.valueOf(System.currentTimeMillis()).toString();
                try {
                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    picture.compress(Bitmap.CompressFormat.JPEG, 100, stream);

                    // MODE_PRIVATE writes into the app's internal files directory, replacing any
                    // file of the same name; if compressing or writing fails, imagePath becomes
                    // null and the broadcast carries no image name.
                    try (FileOutputStream fos = openFileOutput(imagePath, Context.MODE_PRIVATE)) {
                        fos.write(stream.toByteArray());
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("NotificationService", "Exception " + e.getMessage());
                    imagePath = null;
                }

            } else {
                imagePath = null;
            }
        } else {
            imagePath = null;
        }

        // Every receiver registered with LocalBroadcastManager for the "Msg" action gets these
        // extras; this service always sets "type" to "notification".
        Intent msg = new Intent("Msg");
        msg.putExtra("type", "notification");
        msg.putExtra("package", pack);
        msg.putExtra("key", notificationKey);
        msg.putExtra("appName", appName);
        msg.putExtra("ticker", ticker);
        msg.putExtra("title", title + contentTitle);
        msg.putExtra("text", contentText);
        msg.putExtra("intent", contentIntent);
        // Receivers must read the action titles under the key "buttonstitle".
        msg.putExtra("buttonstitle", buttonTitles);
        msg.putExtra("ongoing", isOngoing);
        msg.putExtra("clearable", isClearable);
        msg.putExtra("largeimage", imagePath);
        msg.putExtra("posttime", posttime);

        // The large icon travels as PNG bytes under "icon". The extra is omitted when the
        // notification has none, or one that does not load as a bitmap.
        if (largeIcon != null && this.largeIcon.loadDrawable(this.context) instanceof BitmapDrawable) {
            picture = ((BitmapDrawable)this.largeIcon.loadDrawable(this.context)).getBitmap();

            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            picture.compress(Bitmap.CompressFormat.PNG, 100, stream);
            byte[] byteArray = stream.toByteArray();

            msg.putExtra("icon", byteArray);
        }

        // Logging only; the broadcast below is sent even when the title or text is empty.
        if (!contentTitle.isEmpty() && !contentText.isEmpty()) {
            Log.e("Sending Broadcast", " " + contentTitle);
        }
        LocalBroadcastManager.getInstance(this.context).sendBroadcast(msg);
    }

    @Override
    public void onNotificationRemoved(StatusBarNotification sbn) {
        // Removals are only logged: no broadcast is sent and the entry stays in
        // postedNotifications.
        Log.e("NotificationService", "Notification Removed");
        return;
    }

    public class LocalBinder extends Binder {
        /**
         * Each call schedules a replay five seconds later on the calling thread's looper, and the
         * replay itself waits another second, so active notifications are broadcast again about
         * six seconds after the call; repeated calls schedule repeated replays.
         */
        public NotificationService getService() {
            Log.e("NotificationService", "Bound by LocalBinder");
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    replayActiveNotifications();
                }
            }, 5000);
            return NotificationService.this;
        }
    }
}
