/*
 * Exercises the three background services under Robolectric through the Firebase singletons and
 * the shadowed Android system services. The location test stores a signed-up user's profile, turns
 * the "switchstatus" preference on and starts LocationService twice. It then feeds GPS fixes
 * through the shadow LocationManager and reads the "Location" node back, checking what is posted
 * while sharing is on, that nothing more is posted once it is off, and that destroy unregisters
 * the listener. The push test hands a data map to the messaging service and inspects the
 * notifications and the intents behind them, and the token test checks that a refresh lands in
 * preferences. Asynchronous work is forced to finish by idling the main looper.
 */
package com.taldeto.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.iid.FirebaseInstanceId;
import com.taldeto.global.PreferenceHelper;
import com.taldeto.model.User;
import com.taldeto.services.gsm.MyFirebaseInstanceIDService;
import com.taldeto.services.location.LocationService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ServicesTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Reads the whole "Location" node once. The anonymous listener can only capture effectively
     * final locals, so it writes into a one-element array. Because onCancelled does nothing, the
     * method returns null if the read is cancelled or has not completed by the time the looper is
     * drained.
     */
    private DataSnapshot locations() {
        final DataSnapshot[] result = new DataSnapshot[1];
        FirebaseDatabase.getInstance().getReference().child("Location").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                result[0] = dataSnapshot;
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        return result[0];
    }

    /**
     * Builds a GPS fix stamped with the current wall-clock and elapsed-realtime times and hands it
     * to every listener registered on the shadow manager. It then drains the main looper so the
     * service's callback and its database write run before the caller asserts.
     */
    private void fix(LocationManager manager, double latitude, double longitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(android.os.SystemClock.elapsedRealtimeNanos());
        shadowOf(manager).simulateLocation(location);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void locationServicePostsFixesWhileSharingIsOn() {
        FirebaseAuth auth = FirebaseAuth.getInstance();
        // getCurrentUser is read straight after this call, so the test relies on sign-up finishing
        // synchronously here; the uid then keys the profile whose unique id "SHR123" is expected
        // on posted fixes.
        auth.createUserWithEmailAndPassword("sharer@mail.com", "secret1");
        String uid = auth.getCurrentUser().getUid();
        FirebaseDatabase.getInstance().getReference().child("Users").child(uid)
                .setValue(new User("SHR123", "Sam", "Sharer", "", "+1 5550000000", "sharer@mail.com", "secret1", "", "tok", "", 0));
        // Permission and the sharing flag are set before the service is built, because
        // buildService runs create and both start commands at once.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        PreferenceHelper preferences = new PreferenceHelper(app);
        preferences.putBoolean("switchstatus", true);
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);

        org.robolectric.android.controller.ServiceController<LocationService> service =
                Robolectric.buildService(LocationService.class).create().startCommand(0, 1).startCommand(0, 2);
        shadowOf(Looper.getMainLooper()).idle();
        // Coordinates are stored as text, so the expected values are the Double.toString forms:
        // 12.5 gives "12.5" and 77.25 gives "77.25".
        fix(manager, 12.5, 77.25);
        assertEquals(1, shadowOf(manager).getLocationUpdateListeners().size()); // a second start replaces the first client

        DataSnapshot posted = locations();
        assertTrue(posted.exists());
        // Only the first child is examined, so this assumes the node held no earlier rows when the
        // test began.
        com.taldeto.model.Location location = posted.getChildren().iterator().next().getValue(com.taldeto.model.Location.class);
        assertEquals("12.5", location.getLatitude());
        assertEquals("77.25", location.getLongitude());
        assertEquals("SHR123", location.getUserid());

        // Only the preference changes; the service keeps running, and the count taken now is the
        // baseline for the next fix.
        preferences.putBoolean("switchstatus", false);
        int before = count(posted);
        // Eleven seconds of looper time let any delayed work the service scheduled run, so a post
        // made later rather than immediately would still be counted.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(11));
        fix(manager, 13.0, 78.0);
        assertEquals(before, count(locations()));

        // After destroy the same idle-then-fix sequence is repeated, and zero registered listeners
        // shows the service left the location manager on teardown.
        service.destroy();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(11));
        fix(manager, 14.0, 79.0);
        assertEquals(0, shadowOf(manager).getLocationUpdateListeners().size());
    }

    /**
     * Counts direct children by iterating; a missing or empty node gives 0.
     */
    private static int count(DataSnapshot snapshot) {
        int n = 0;
        for (DataSnapshot ignored : snapshot.getChildren()) {
            n++;
        }
        return n;
    }

    /**
     * The map carries the payload keys the messaging service reads; "notifi_id" = "42" becomes the
     * notification id, which is why getNotification(42) finds it.
     */
    @Test
    public void pushMessageBecomesANotificationOpeningHome() {
        java.util.Map<String, String> data = new java.util.HashMap<>();
        data.put("title", "Tracking request");
        data.put("notifi_id", "42");
        data.put("id", "-key1");
        data.put("message", "Request has been sent by Bob Ray for your live tracking.");
        data.put("receiverid", "ANN123");
        data.put("username", "Bob Ray");
        data.put("sender_id", "BOB123");
        data.put("fcm_token", "tok");
        Robolectric.buildService(com.taldeto.services.gsm.MyFirebaseMessagingService.class).create().get()
                .onMessageReceived(new com.google.firebase.messaging.RemoteMessage("sender", data));
        android.app.NotificationManager manager = (android.app.NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        android.app.Notification shown = shadowOf(manager).getNotification(42);
        assertEquals("Tracking request", shadowOf(shown).getContentTitle().toString());
        // getSavedIntent unwraps the PendingIntent, showing that a tap opens HomeActivity with
        // renamed keys: "notifi_id" arrives as "notification_key" and "sender_id" as "senderid".
        android.content.Intent open = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(com.taldeto.ui.HomeActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("42", open.getStringExtra("notification_key"));
        assertEquals("-key1", open.getStringExtra("id"));
        assertEquals("BOB123", open.getStringExtra("senderid"));
        assertEquals("ANN123", open.getStringExtra("receiverid"));
        assertEquals("Bob Ray", open.getStringExtra("username"));

        // a second request shown beside the first opens with its own extras
        data.put("notifi_id", "43");
        data.put("id", "-key2");
        Robolectric.buildService(com.taldeto.services.gsm.MyFirebaseMessagingService.class).create().get()
                .onMessageReceived(new com.google.firebase.messaging.RemoteMessage("sender", data));
        // The newer notification must carry "-key2" while the first still carries "-key1", so each
        // notification keeps its own intent extras rather than both showing the latest.
        assertEquals("-key2", shadowOf(shadowOf(manager).getNotification(43).contentIntent).getSavedIntent().getStringExtra("id"));
        assertEquals("-key1", shadowOf(shown.contentIntent).getSavedIntent().getStringExtra("id"));
    }

    @Test
    public void refreshedTokenIsStored() {
        PreferenceHelper preferences = new PreferenceHelper(app);
        // length() is called on the result, so getString is expected to give an empty string, not
        // null, when nothing is stored.
        assertFalse(preferences.getString("token").length() > 0);
        Robolectric.buildService(MyFirebaseInstanceIDService.class).create().get().onTokenRefresh();
        assertEquals(FirebaseInstanceId.getInstance().getToken(), preferences.getString("token"));
    }
}
