package com.nornevan.dockscreen;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.os.Process;
import android.service.notification.StatusBarNotification;
import android.view.View;

import com.nornevan.dockscreen.Notifications.NotificationService;
import com.squareup.picasso.PicassoProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The start (see README): runs DockScreen in its host, Robolectric, as Android would. The launcher
 * starts Splash, whose roll-in opens the main screen; the system posts one notification with a
 * picture to the listener; the main screen is written to target/dockscreen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
public class Start {

    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Android creates the manifest's content providers when the process starts.
        Robolectric.setupContentProvider(PicassoProvider.class);
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        Splash splash = Robolectric.buildActivity(Splash.class, launcher).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        Intent main = shadowOf(splash).getNextStartedActivity();
        FullscreenActivity screen = Robolectric.buildActivity(FullscreenActivity.class, main).setup().get();

        Notification notification = new Notification.Builder(app, "dock")
                .setSmallIcon(android.R.drawable.sym_def_app_icon)
                .setContentTitle("Welcome")
                .setContentText("Your phone's notifications show here")
                .setStyle(new Notification.BigPictureStyle().bigPicture(welcomePicture()))
                .build();
        Robolectric.setupService(NotificationService.class).onNotificationPosted(new StatusBarNotification(
                app.getPackageName(), app.getPackageName(), 1, null, Process.myUid(), 0, notification,
                Process.myUserHandle(), null, System.currentTimeMillis()));
        // Picasso loads the picture on its own threads: give them real time while the clock runs.
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }

        View root = screen.getWindow().getDecorView();
        Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(picture));
        try (FileOutputStream out = new FileOutputStream("target/dockscreen.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** A plain dark blue picture. */
    static Bitmap welcomePicture() {
        Bitmap picture = Bitmap.createBitmap(600, 300, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.rgb(20, 60, 140));
        return picture;
    }
}
