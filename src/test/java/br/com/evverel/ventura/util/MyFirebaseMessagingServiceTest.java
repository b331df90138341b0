/*
 * Checks that a message with no notification payload posts nothing, and that one carrying
 * notification keys posts a notification with that title and body. Tapping that notification opens
 * MainActivity, which the test reads from the content intent's saved intent.
 */
package br.com.evverel.ventura.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;

import br.com.evverel.ventura.MainActivity;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyFirebaseMessagingServiceTest {
    @Test
    public void messageWithANotificationPayloadPostsANotificationThatOpensTheApp() {
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        NotificationManager manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);

        // An empty bundle has no notification payload, so the manager must hold no notifications
        // afterwards.
        service.onMessageReceived(new RemoteMessage(new Bundle()));
        assertTrue(shadowOf(manager).getAllNotifications().isEmpty());

        Bundle data = new Bundle();
        // "gcm.n.e" set to "1" marks the bundle as carrying a notification payload, and
        // RemoteMessage then reads the title and body from the gcm.n.title and gcm.n.body keys.
        data.putString("gcm.n.e", "1");
        data.putString("gcm.n.title", "Novo som");
        data.putString("gcm.n.body", "Venha ouvir");
        service.onMessageReceived(new RemoteMessage(data));
        // Index 0 is the only notification, since the empty message posted none.
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Novo som", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Venha ouvir", notification.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(MainActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }
}
