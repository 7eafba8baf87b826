/*
 * Covers the tracking-request flow between three signed-up users, from sending a request by unique
 * code to accepting, refusing and revoking it. Setup clears the Notification, Trackinguser and
 * Location paths. It also removes the messaging token of the first user, who can then not be sent
 * a request. Helpers sign in as a user and open a screen with that user passed as JSON, write
 * tracking links directly, and count children of a database path. Tests then act on one user's
 * screen and check the lists shown on the others, including after those screens are destroyed.
 */
package com.taldeto.ui;

import static com.taldeto.Flow.click;
import static com.taldeto.Flow.idle;
import static com.taldeto.Flow.open;
import static com.taldeto.Flow.read;
import static com.taldeto.Flow.rows;
import static com.taldeto.Flow.text;
import static com.taldeto.Flow.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.FirebaseDatabase;
import com.google.gson.Gson;
import com.taldeto.Flow;
import com.taldeto.R;
import com.taldeto.model.Notification;
import com.taldeto.model.Trackinguser;
import com.taldeto.model.User;
import com.taldeto.services.gsm.MyFirebaseInstanceIDService;

import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class TrackingFlowTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private User bob;
    private User ann;
    private User cy;

    /**
     * Clearing the three shared paths first keeps requests, links and locations from earlier tests
     * out of every count and list below.
     */
    @Before
    public void twoUsers() {
        for (String path : new String[]{"Notification", "Trackinguser", "Location"}) {
            FirebaseDatabase.getInstance().getReference().child(path).removeValue();
        }
        Robolectric.buildService(MyFirebaseInstanceIDService.class).create().get().onTokenRefresh();
        // One nanoTime suffix is shared by all three emails, so each run signs up new accounts.
        String run = String.valueOf(System.nanoTime());
        cy = Flow.signUp("Cy", "Nox", "cy" + run + "@mail.com", "secret1");
        // Removing the current user's gmstoken right after the first sign-up leaves that user with
        // no push target; requests to them are refused with you_cannotsend_notification.
        FirebaseDatabase.getInstance().getReference().child("Users").child(FirebaseAuth.getInstance().getCurrentUser().getUid())
                .child("gmstoken").removeValue();
        bob = Flow.signUp("Bob", "Ray", "bob" + run + "@mail.com", "secret1");
        ann = Flow.signUp("Ann", "Lee", "ann" + run + "@mail.com", "secret1");
        Flow.drain();
    }

    /**
     * Signs in as the given user and idles before opening the activity, with the user serialized
     * by Gson under UserDetails in the starting intent.
     */
    private <T extends Activity> T screen(Class<T> type, User user) {
        FirebaseAuth.getInstance().signInWithEmailAndPassword(user.getEmail(), "secret1");
        idle();
        return open(type, new Intent(app, type).putExtra("UserDetails", new Gson().toJson(user)));
    }

    /** Writes a tracking link as accepting a request does; its key. */
    private static String link(User sender, User receiver) {
        // push() makes a new unique key, which is written both as the child name and inside the
        // Trackinguser. Note the constructor order: key, receiver, then sender.
        String key = FirebaseDatabase.getInstance().getReference().child("Trackinguser").push().getKey();
        FirebaseDatabase.getInstance().getReference().child("Trackinguser").child(key)
                .setValue(new Trackinguser(key, receiver.getUniqueid(), sender.getUniqueid()));
        idle();
        return key;
    }

    /**
     * Returns the error label's text when the send shows an error and null when it does not, so
     * callers can assert on the exact message.
     */
    private String send(TrackingActivity tracking, String code) {
        type(tracking, R.id.et_code, code);
        click(tracking, R.id.btn_send);
        View error = tracking.findViewById(R.id.txt_error);
        return error.getVisibility() == View.VISIBLE ? text(tracking.getWindow().getDecorView(), R.id.txt_error) : null;
    }

    /**
     * Counts the direct children of a path by walking them; a missing path has no children and
     * gives 0.
     */
    private int count(String path) {
        int n = 0;
        for (DataSnapshot ignored : read(path).getChildren()) {
            n++;
        }
        return n;
    }

    @Test
    public void requestIsSentByCodeAndRefusedWhenItCannotGo() throws Exception {
        MockWebServer push = new MockWebServer();
        push.start();
        // The push for a request is expected to be posted to the URL held in the fcm.url system
        // property, so the mock server can record it.
        System.setProperty("fcm.url", push.url("/fcm/send").toString());
        try {
            TrackingActivity tracking = screen(TrackingActivity.class, ann);
            // The checks run in order: empty code, a three-character code below the minimum
            // length, the sender's own code, an unknown code, and a user with no token. None of
            // them may write a Notification.
            assertEquals(app.getString(R.string.enter_your_unicode), send(tracking, ""));
            assertEquals(app.getString(R.string.unicode_min_length), send(tracking, "AB1"));
            assertEquals(app.getString(R.string.enter_invalid_unicode), send(tracking, ann.getUniqueid()));
            assertEquals("Please enter valid code.", send(tracking, "ZZZZZ9"));
            assertEquals(app.getString(R.string.you_cannotsend_notification), send(tracking, cy.getUniqueid()));
            assertEquals(0, count("Notification"));

            // Sending the code in lower case must still reach that user, so code matching ignores
            // case.
            send(tracking, bob.getUniqueid().toLowerCase());
            DataSnapshot row = read("Notification").getChildren().iterator().next();
            Notification request = row.getValue(Notification.class);
            // The notification's id field must equal its own database key, which is also sent in
            // the push data as "id".
            assertEquals(row.getKey(), request.getNotificationid());
            assertEquals("Request has been sent by Ann Lee for your live tracking.", request.getMessage());
            assertEquals(bob.getUniqueid(), request.getReceiveruniqueid());
            assertEquals(ann.getUniqueid(), request.getSenderuniqueid());
            assertEquals("Ann", request.getFname());
            // Waits up to five seconds for the push that the send posts to the mock server.
            RecordedRequest posted = push.takeRequest(5, TimeUnit.SECONDS);
            JSONObject payload = new JSONObject(posted.getBody().readUtf8());
            assertEquals(bob.getGmstoken(), payload.getString("to"));
            JSONObject data = payload.getJSONObject("data");
            assertEquals(row.getKey(), data.getString("id"));
            assertEquals(request.getKey(), data.getInt("notifi_id"));
            assertEquals(bob.getUniqueid(), data.getString("receiverid"));
            assertEquals(ann.getUniqueid(), data.getString("sender_id"));
            assertEquals("Ann Lee", data.getString("username"));

            // A second request to the same user while one is pending is refused, and the count
            // stays at 1.
            assertEquals("Your request in panding..!!", send(tracking, bob.getUniqueid()));
            assertEquals(1, count("Notification"));
        } finally {
            push.shutdown();
        }
    }

    @Test
    public void acceptedRequestsAreListedAndCanBeRevoked() {
        TrackingActivity tracking = screen(TrackingActivity.class, ann);
        assertEquals(View.VISIBLE, tracking.findViewById(R.id.txt_notify).getVisibility());
        send(tracking, bob.getUniqueid());

        // Bob accepts in his notifications
        NotificationActivity notifications = screen(NotificationActivity.class, bob);
        java.util.List<View> requests = rows(notifications, R.id.rv_notification);
        assertEquals(1, requests.size());
        assertEquals("Ann Lee", text(requests.get(0), R.id.txt_username));
        // Accepting must delete the notification and write one Trackinguser with the requester as
        // sender.
        requests.get(0).findViewById(R.id.btn_accept).performClick();
        idle();
        assertEquals(0, count("Notification"));
        Trackinguser link = read("Trackinguser").getChildren().iterator().next().getValue(Trackinguser.class);
        assertEquals(ann.getUniqueid(), link.getSenderuniqueid());
        assertEquals(bob.getUniqueid(), link.getReceiveruniqueid());
        assertEquals(0, rows(notifications, R.id.rv_notification).size());

        // now tracked: a new request is refused, and Bob shows in Ann's list with his last location
        FirebaseDatabase.getInstance().getReference().child("Location").child(String.valueOf(System.currentTimeMillis() - 5 * 60000))
                .setValue(new com.taldeto.model.Location("1.5", "2.5", bob.getUniqueid()));
        tracking = screen(TrackingActivity.class, ann);
        assertEquals(app.getString(R.string.you_already_track), send(tracking, bob.getUniqueid()));
        java.util.List<View> tracked = rows(tracking, R.id.rv_track);
        assertEquals(1, tracked.size());
        assertEquals("Bob Ray", text(tracked.get(0), R.id.txt_name));
        assertEquals(bob.getEmail(), text(tracked.get(0), R.id.txt_email));
        assertEquals("Acme", text(tracked.get(0), R.id.txt_address));
        assertEquals("5 " + app.getString(R.string.min_ago), text(tracked.get(0), R.id.txt_time));
        assertEquals(View.VISIBLE, tracked.get(0).findViewById(R.id.view_online_red).getVisibility());
        tracked.get(0).findViewById(R.id.btn_location).performClick();
        Intent one = shadowOf(app).getNextStartedActivity();
        assertEquals(LocationActivity.class.getName(), one.getComponent().getClassName());
        // The single-user location screen is started with single_user 1 and the tracked user as
        // JSON under TarckinUser.
        assertEquals(1, one.getIntExtra("single_user", 0));
        assertTrue(one.getStringExtra("TarckinUser").contains(bob.getUniqueid()));
        click(tracking, R.id.btn_history);
        Intent all = shadowOf(app).getNextStartedActivity();
        assertTrue(all.getStringExtra("userinfo").contains(bob.getUniqueid()));

        // Bob sees Ann tracking him (twice over) and Cy; he revokes Ann, whose links all go
        link(ann, bob);
        String cyLink = link(cy, bob);
        CurrentTrackActivity current = screen(CurrentTrackActivity.class, bob);
        java.util.List<View> trackers = rows(current, R.id.rv_currentTrack);
        assertEquals(3, trackers.size());
        assertEquals("Ann Lee", text(trackers.get(0), R.id.txt_name));
        trackers.get(0).findViewById(R.id.btn_revoke).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.txt_ok).performClick();
        idle();
        assertEquals(1, count("Trackinguser"));
        trackers = rows(current, R.id.rv_currentTrack);
        assertEquals(1, trackers.size());
        assertEquals("Cy Nox", text(trackers.get(0), R.id.txt_name));
        // The tracker's still-open list empties too, and its empty-state view shows.
        assertEquals(0, rows(tracking, R.id.rv_track).size());
        assertEquals(View.VISIBLE, tracking.findViewById(R.id.txt_notify).getVisibility());
        // Cy's link is deleted elsewhere: Bob's list empties
        FirebaseDatabase.getInstance().getReference().child("Trackinguser").child(cyLink).removeValue();
        // Removing the link straight from the database must update the open list with no idle.
        assertEquals(0, rows(current, R.id.rv_currentTrack).size());
        assertEquals(View.VISIBLE, current.findViewById(R.id.txt_notify).getVisibility());

        // Ann then tracks Cy, and Bob moves on: only Cy is listed
        link(ann, cy);
        // A new location for the user who is no longer tracked must not bring him back; only the
        // newly linked user is listed.
        FirebaseDatabase.getInstance().getReference().child("Location").child(String.valueOf(System.currentTimeMillis() + 1))
                .setValue(new com.taldeto.model.Location("1.6", "2.6", bob.getUniqueid()));
        tracked = rows(tracking, R.id.rv_track);
        assertEquals(1, tracked.size());
        assertEquals("Cy Nox", text(tracked.get(0), R.id.txt_name));
    }

    @Test
    public void refusedRequestIsOnlyDeleted() {
        send(screen(TrackingActivity.class, ann), bob.getUniqueid());
        send(screen(TrackingActivity.class, cy), bob.getUniqueid());
        NotificationActivity notifications = screen(NotificationActivity.class, bob);
        assertEquals(2, rows(notifications, R.id.rv_notification).size());
        // Cy's request is answered elsewhere (from the push on Home): it leaves the list
        for (DataSnapshot request : read("Notification").getChildren()) {
            if (cy.getUniqueid().equals(request.getValue(Notification.class).getSenderuniqueid())) {
                FirebaseDatabase.getInstance().getReference().child("Notification").child(request.getKey()).removeValue();
            }
        }
        idle();
        assertEquals(1, rows(notifications, R.id.rv_notification).size());
        // Refusing the remaining request deletes it and must write no Trackinguser at all.
        rows(notifications, R.id.rv_notification).get(0).findViewById(R.id.btn_refuse).performClick();
        idle();
        assertEquals(0, count("Notification"));
        assertFalse(read("Trackinguser").exists());
        assertEquals(View.VISIBLE, notifications.findViewById(R.id.txt_notify).getVisibility());
    }

    @Test
    public void closedListsStopListening() {
        Intent asAnn = new Intent().putExtra("UserDetails", new Gson().toJson(ann));
        Intent asBob = new Intent().putExtra("UserDetails", new Gson().toJson(bob));
        java.util.List<org.robolectric.android.controller.ActivityController<? extends Activity>> screens = java.util.Arrays.asList(
                Robolectric.buildActivity(TrackingActivity.class, asAnn).setup(),
                Robolectric.buildActivity(NotificationActivity.class, asBob).setup(),
                Robolectric.buildActivity(CurrentTrackActivity.class, asBob).setup());
        idle();
        for (org.robolectric.android.controller.ActivityController<? extends Activity> screen : screens) {
            screen.destroy();
        }
        // A new request and a new link are written after the screens are destroyed; each destroyed
        // screen's adapter must still report zero items.
        send(screen(TrackingActivity.class, ann), bob.getUniqueid());
        link(ann, bob);
        int[] lists = {R.id.rv_track, R.id.rv_notification, R.id.rv_currentTrack};
        // screens and lists share their order, so index i pairs each screen with its own
        // RecyclerView.
        for (int i = 0; i < lists.length; i++) {
            assertEquals(0, ((android.support.v7.widget.RecyclerView) screens.get(i).get().findViewById(lists[i])).getAdapter().getItemCount());
        }
    }
}
