/*
 * Turns each incoming Firebase push message into a local notification that opens MainActivity when
 * tapped. On Android O or newer it first registers the "ventura" channel through
 * getNotificationChannel, because the builder posts to that channel id. Any failure is printed and
 * the message is dropped.
 */
package br.com.evverel.ventura.util;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import br.com.evverel.ventura.MainActivity;
import br.com.evverel.ventura.R;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage message) {
        super.onMessageReceived(message);

        try {
            // CLEAR_TOP brings an existing MainActivity to the top and finishes activities above
            // it, instead of stacking another copy.
            Intent intent = new Intent(this, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent for every message
            // and refreshes its intent.
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0,
                    intent, PendingIntent.FLAG_UPDATE_CURRENT);

            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, "ventura")
                    .setAutoCancel(true) //Automatically delete the notification
                    .setContentTitle(message.getNotification().getTitle()) //Adding the title
                    .setContentText(message.getNotification().getBody()) //Adding the body message
                    .setSmallIcon(R.drawable.bigbig) //This is the icon to display
                    .setDefaults(Notification.DEFAULT_LIGHTS | Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE)
                    .setStyle(new NotificationCompat.BigTextStyle())
                    .setDefaults(Notification.DEFAULT_ALL)
                    .setContentIntent(pendingIntent);

            // The fixed notify id 0 used below means each new message replaces the previous
            // notification rather than adding another.
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

            //If on Oreo or newer, create the notification channel
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Registering an id that already exists does not create a duplicate channel, so
                // this can run on every message.
                notificationManager.createNotificationChannel(getNotificationChannel(notificationManager));
            }

            //Show the notification
            notificationManager.notify(0, notificationBuilder.build());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the channel with default importance, red lights and vibration, registers it, and
     * returns it for the caller to register again.
     */
    @TargetApi(Build.VERSION_CODES.O)
    public NotificationChannel getNotificationChannel(NotificationManager notificationManager) {
        int importance = NotificationManager.IMPORTANCE_DEFAULT;

        NotificationChannel notificationChannel = new NotificationChannel("ventura", "ventura", importance);
        notificationChannel.enableLights(true);
        notificationChannel.setLightColor(Color.RED);
        notificationChannel.enableVibration(true);

        notificationManager.createNotificationChannel(notificationChannel);

        return notificationChannel;
    }
}
