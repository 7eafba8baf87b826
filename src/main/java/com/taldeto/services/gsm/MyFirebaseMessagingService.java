/*
 * Turns incoming Firebase Cloud Messaging data messages into system notifications that open
 * HomeActivity. onMessageReceived reads the keys FcmNotificationBuilder writes and passes them to
 * showNotification, which packs them into Intent extras, wraps them in a PendingIntent and posts
 * the notification. notifi_id serves as both request code and notification id, so it must be a
 * decimal integer string.
 */
package com.taldeto.services.gsm;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.taldeto.R;
import com.taldeto.global.PreferenceHelper;
import com.taldeto.ui.HomeActivity;

import java.util.Random;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    private PreferenceHelper prefs;

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        Log.e("MyFirebaseMsgService", "onMessageReceived: ");
        Log.e("MyFirebaseMsgService", "From: " + remoteMessage.getFrom());
// Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {
            // Only messages with a non-empty data map reach this branch; a message without data
            // produces no notification.
            Log.d("MyFirebaseMsgService", "Message data payload: " + remoteMessage.getData());
            // Absent keys yield null; only notifi_id is required, since it is parsed as an integer
            // below.
            String title = remoteMessage.getData().get("title");
            String notifi_id = remoteMessage.getData().get("notifi_id");
            String id = remoteMessage.getData().get("id");
            String message = remoteMessage.getData().get("message");
            String receiverid = remoteMessage.getData().get("receiverid");
            String username = remoteMessage.getData().get("username");
            String senderid = remoteMessage.getData().get("sender_id");
            String firbasetoken = remoteMessage.getData().get("fcm_token");
            Log.e("MyFirebaseMsgService", "onMessageReceived: " + notifi_id + " " + username + "-->>" + senderid);
            showNotification(notifi_id, id, title, message, receiverid, username, senderid, firbasetoken);
        }

    }

    private void showNotification(String notifi_id, String id, String title, String message, String receiverid, String username, String senderid, String firbasetoken) {

        // Extras are renamed on the way out: notifi_id becomes notification_key, sender_id becomes
        // senderid and fcm_token becomes firebasetoken, so the opened activity sees these names,
        // not the payload keys.
        Intent shuffleintent = new Intent(this, HomeActivity.class);
        shuffleintent.putExtra("notification_key", notifi_id);
        shuffleintent.putExtra("id", id);
        shuffleintent.putExtra("title", title);
        shuffleintent.putExtra("message", message);
        shuffleintent.putExtra("receiverid", receiverid);
        shuffleintent.putExtra("username", username);
        shuffleintent.putExtra("senderid", senderid);
        shuffleintent.putExtra("firebasetoken", firbasetoken);
        // CLEAR_TOP brings an existing HomeActivity in the task forward and closes the activities
        // above it rather than stacking another copy.
        shuffleintent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Using notifi_id as the request code keeps PendingIntents for different ids, such as 7
        // and 8, apart so their extras don't overwrite each other; FLAG_ONE_SHOT lets each fire
        // once.
        PendingIntent resultPendingIntent =
                PendingIntent.getActivity(this, Integer.parseInt(notifi_id), shuffleintent, PendingIntent.FLAG_ONE_SHOT);

        // Android O and later require a notification channel; older versions take the compat
        // builder path below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            String CHANNEL_ID = "my_channel_01";
            CharSequence name = "Channel_name";
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel mChannel = new NotificationChannel(CHANNEL_ID, name, importance);
            Notification notification = new Notification.Builder(MyFirebaseMessagingService.this)
                    .setContentTitle(title)
                    .setContentText(message)
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setLargeIcon(BitmapFactory.decodeResource(getApplicationContext().getResources(), R.mipmap.ic_launcher))
                    .setChannelId(CHANNEL_ID)
                    .setOnlyAlertOnce(true)
                    .setContentIntent(resultPendingIntent)
                    .setSound(alarmSound, AudioManager.STREAM_NOTIFICATION)
                    .setAutoCancel(true)
                    .build();

            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            // The channel must exist before notify; recreating an existing id leaves its
            // user-changed settings alone.
            notificationManager.createNotificationChannel(mChannel);
            Random random = new Random();
            // Same value as the request code, so a later message with the same notifi_id, say 7
            // again, replaces the notification already shown under 7.
            int m = Integer.parseInt(notifi_id);
            notificationManager.notify(m, notification);
        } else {
            Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            NotificationCompat.Builder mBuilder = new
                    NotificationCompat.Builder(this)
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setLargeIcon(BitmapFactory.decodeResource(getApplicationContext().getResources(), R.mipmap.ic_launcher))
                    .setContentTitle(title)
                    .setContentText(message)
                    .setAutoCancel(true)
                    .setSound(alarmSound)
                    .setContentIntent(resultPendingIntent);

            // On API 21 and above this replaces the launcher small icon set above with
            // R.drawable.location and tints it with colorPrimary; earlier versions keep the
            // launcher icon.
            if (Build.VERSION.SDK_INT >= 21) {
                mBuilder.setSmallIcon(R.drawable.location);
                mBuilder.setColor(getResources().getColor(R.color.colorPrimary));
            } else
                mBuilder.setSmallIcon(R.mipmap.ic_launcher);

            NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            Random random = new Random();
            int m = Integer.parseInt(notifi_id);
            mNotificationManager.notify(m, mBuilder.build());
        }

    }

    @Override
    public void onCreate() {
        // Builds prefs from the application context before the superclass setup runs, so it exists
        // before any message is delivered.
        prefs = new PreferenceHelper(getApplicationContext());
        super.onCreate();
    }

}
