package com.nornevan.dockscreen.firebase;

import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MyFirebaseMessagingServiceTest {

    @Test
    public void messageIsLoggedWithSenderDataAndBody() {
        Bundle message = new Bundle();
        message.putString("from", "/topics/dock");
        message.putString("theme", "FlatWeather");
        message.putString("gcm.n.e", "1");
        message.putString("gcm.n.body", "New themes are out");

        Robolectric.setupService(MyFirebaseMessagingService.class).onMessageReceived(new RemoteMessage(message));

        List<String> logged = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MyFirebaseMsgService")) logged.add(item.msg);
        assertTrue(logged.toString(), logged.contains("From: /topics/dock"));
        assertTrue(logged.toString(), logged.contains("Message data payload: {theme=FlatWeather}"));
        assertTrue(logged.toString(), logged.contains("Message Notification Body: New themes are out"));
    }
}
