/*
 * Checks what the map screens draw from the "Location" node: MyActivity draws the user's own
 * fixes, and LocationActivity draws one tracked user or a list of them. The map view's first child
 * is read as text lines, one per marker. Each line reads as full name, company in brackets and "@
 * lat,lng", while lines of a day's path start with "TIME". @Before writes three fixes for one user
 * and one for the other, keyed by timestamp, so the latest fix and each day's path are known.
 * Later writes test live updates, and the final test checks that destroyed screens stop listening.
 */
package com.taldeto.ui;

import static com.taldeto.Flow.click;
import static com.taldeto.Flow.idle;
import static com.taldeto.Flow.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.firebase.database.FirebaseDatabase;
import com.google.gson.Gson;
import com.taldeto.Flow;
import com.taldeto.R;
import com.taldeto.model.Location;
import com.taldeto.model.TrackinguserInfo;
import com.taldeto.model.User;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MapsFlowTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private User ann;
    private User bob;

    @Before
    public void usersWithLocations() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // One suffix for both emails keeps this run's accounts apart from earlier ones.
        String run = String.valueOf(System.nanoTime());
        bob = Flow.signUp("Bob", "Ray", "bob" + run + "@mail.com", "secret1");
        ann = Flow.signUp("Ann", "Lee", "ann" + run + "@mail.com", "secret1");
        Flow.drain();
        // Starting from today at 00:30, the own fixes land at 00:30, 01:30 and 02:30 as 10.0,20.0
        // / 10.1,20.1 / 10.2,20.2, and the other user's single fix lands at 01:00 as 50.0,60.0.
        Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 30);
        for (int i = 0; i < 3; i++) {
            at(today.getTimeInMillis() + i * 3600000L, "10." + i, "20." + i, ann);
        }
        at(today.getTimeInMillis() + 1800000L, "50.0", "60.0", bob);
    }

    private static void at(long millis, String latitude, String longitude, User user) {
        // Rows are keyed by the epoch-millisecond string, so a second write with the same millis
        // would overwrite the first.
        FirebaseDatabase.getInstance().getReference().child("Location").child(String.valueOf(millis))
                .setValue(new Location(latitude, longitude, user.getUniqueid()));
    }

    /** What the map stand-in shows: one line a marker. */
    private static List<String> markers(Activity activity) throws InterruptedException {
        // Forty rounds of idle plus 25 ms of real sleep, about one second in all, give callbacks
        // finishing off the main thread time to reach the view.
        for (int i = 0; i < 40; i++) {
            idle();
            Thread.sleep(25);
        }
        ViewGroup lines = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.mapView)).getChildAt(0);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < lines.getChildCount(); i++) {
            shown.add(((TextView) lines.getChildAt(i)).getText().toString());
        }
        // Sorting makes comparisons independent of marker drawing order.
        Collections.sort(shown);
        return shown;
    }

    /**
     * Sets the latest dialog, expected to be the date picker, to the given day and presses its
     * positive button.
     */
    private static void pick(Calendar day) {
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    private Intent withUser(Class<?> type, User user) {
        return new Intent(app, type).putExtra("UserDetails", new Gson().toJson(user));
    }

    @Test
    public void myActivityShowsMyLastLocationAndADaysPath() throws Exception {
        MyActivity my = open(MyActivity.class, withUser(MyActivity.class, ann));
        List<String> shown = markers(my);
        // On opening, only the latest own fix is drawn, 10.2,20.2 at 02:30, and the date picker is
        // already showing.
        assertEquals(1, shown.size());
        assertEquals("Ann Lee (Acme) @ 10.2,20.2", shown.get(0));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        pick(Calendar.getInstance());
        shown = markers(my);
        // Picking today yields the three path lines, one per fix written in @Before.
        assertEquals(3, shown.size());
        for (int i = 0; i < 3; i++) {
            assertTrue(shown.get(i), shown.get(i).startsWith("TIME ("));
            assertTrue(shown.toString(), shown.toString().contains("@ 10." + i + ",20." + i));
        }

        click(my, R.id.ib_calander);
        Calendar yearAgo = Calendar.getInstance();
        yearAgo.add(Calendar.YEAR, -1);
        pick(yearAgo);
        // A day a year back has no rows, so the toast is shown instead.
        assertEquals("No location available", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void oneTrackedUserLiveAndByDay() throws Exception {
        TrackinguserInfo tracked = new TrackinguserInfo("-k1", bob.getUniqueid(), "Bob", "Ray", "", bob.getEmail(), bob.getMobileno(), "Acme", 1, null);
        // "single_user" = 1 with the user JSON under "TarckinUser" opens the screen for that one
        // user.
        LocationActivity location = open(LocationActivity.class, new Intent(app, LocationActivity.class)
                .putExtra("single_user", 1).putExtra("TarckinUser", new Gson().toJson(tracked)));
        assertEquals(Collections.singletonList("Bob Ray (Acme) @ 50.0,60.0"), markers(location));
        // A newer fix must replace the marker while the screen is open, showing it listens live.
        at(System.currentTimeMillis(), "51.0", "61.0", bob);
        assertEquals(Collections.singletonList("Bob Ray (Acme) @ 51.0,61.0"), markers(location));

        click(location, R.id.btn_history);
        pick(Calendar.getInstance());
        List<String> path = markers(location);
        // Today's path for this user holds two fixes: the 01:00 one from @Before and the one just
        // written.
        assertEquals(2, path.size());
        assertTrue(path.get(0).startsWith("TIME"));
        // The live button returns from the path to the single current marker.
        click(location, R.id.btn_float);
        assertEquals(Collections.singletonList("Bob Ray (Acme) @ 51.0,61.0"), markers(location));
    }

    @Test
    public void trackedUserWithAPhotoGetsAPhotoMarker() throws Exception {
        java.io.File photo = new java.io.File(app.getCacheDir(), "bob.png");
        // Copies a drawable resource into a cache file so the profile photo can be given as a file
        // URI.
        try (java.io.InputStream in = app.getResources().openRawResource(R.drawable.start);
             java.io.FileOutputStream out = new java.io.FileOutputStream(photo)) {
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        }
        TrackinguserInfo tracked = new TrackinguserInfo("-k1", bob.getUniqueid(), "Bob", "Ray", android.net.Uri.fromFile(photo).toString(),
                bob.getEmail(), bob.getMobileno(), "Acme", 1, null);
        LocationActivity location = open(LocationActivity.class, new Intent(app, LocationActivity.class)
                .putExtra("single_user", 1).putExtra("TarckinUser", new Gson().toJson(tracked)));
        assertEquals(Collections.singletonList("Bob Ray (Acme) @ 50.0,60.0"), markers(location));
        ViewGroup lines = (ViewGroup) ((ViewGroup) location.findViewById(R.id.mapView)).getChildAt(0);
        android.graphics.drawable.BitmapDrawable icon = (android.graphics.drawable.BitmapDrawable) ((TextView) lines.getChildAt(0)).getCompoundDrawables()[0];
        // The marker's left compound drawable must be a bitmap, checked through its width.
        assertEquals(80, icon.getBitmap().getWidth()); // the photo, cropped round to 80 px
    }

    @Test
    public void allTrackedUsersAtOnce() throws Exception {
        List<TrackinguserInfo> users = new ArrayList<>();
        users.add(new TrackinguserInfo("-k1", bob.getUniqueid(), "Bob", "Ray", "", bob.getEmail(), bob.getMobileno(), "Acme", 1, null));
        users.add(new TrackinguserInfo("-k2", ann.getUniqueid(), "Ann", "Lee", "", ann.getEmail(), ann.getMobileno(), "Acme", 0, null));
        // The third user has no fix yet, so at first only two markers appear.
        users.add(new TrackinguserInfo("-k3", "CYN123", "Cy", "Nox", "", "cy@mail.com", "", "Acme", 0, null));
        LocationActivity location = open(LocationActivity.class, new Intent(app, LocationActivity.class)
                .putExtra("senderid", ann.getUniqueid()).putExtra("userinfo", new Gson().toJson(users)));
        // Each user shows only their latest fix.
        assertEquals(java.util.Arrays.asList("Ann Lee (Acme) @ 10.2,20.2", "Bob Ray (Acme) @ 50.0,60.0"), markers(location));
        at(System.currentTimeMillis(), "52.0", "62.0", bob);
        assertEquals(java.util.Arrays.asList("Ann Lee (Acme) @ 10.2,20.2", "Bob Ray (Acme) @ 52.0,62.0"), markers(location));
        // Cy, with no location so far, reports one after the others' markers are drawn
        FirebaseDatabase.getInstance().getReference().child("Location").child(String.valueOf(System.currentTimeMillis() + 1))
                .setValue(new Location("53.0", "63.0", "CYN123"));
        // Sorted by name, this user's line falls third, at index 2.
        assertEquals("Cy Nox (Acme) @ 53.0,63.0", markers(location).get(2));
        click(location, R.id.btn_float);
        List<String> own = markers(location);
        assertEquals(1, own.size());
        // The live button shows only the sender's own marker, the latest own fix.
        assertTrue(own.get(0), own.get(0).endsWith("@ 10.2,20.2"));

        open(LocationActivity.class, new Intent(app, LocationActivity.class)
                .putExtra("senderid", ann.getUniqueid()).putExtra("userinfo", "[]"));
        // An empty list gives this toast.
        assertEquals("No any tracking user", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withoutLocationPermissionTheMapStaysEmpty() throws Exception {
        // With both location permissions denied, every map stays empty. MyActivity shows its toast
        // text with a final period, while the single-user LocationActivity shows its text without
        // one.
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        MyActivity my = open(MyActivity.class, withUser(MyActivity.class, ann));
        assertEquals(0, markers(my).size());
        assertEquals("Sorry you don't have permission.", ShadowToast.getTextOfLatestToast());
        pick(Calendar.getInstance());
        assertEquals(0, markers(my).size());
        TrackinguserInfo tracked = new TrackinguserInfo("-k1", bob.getUniqueid(), "Bob", "Ray", "", bob.getEmail(), bob.getMobileno(), "Acme", 1, null);
        LocationActivity location = open(LocationActivity.class, new Intent(app, LocationActivity.class)
                .putExtra("single_user", 1).putExtra("TarckinUser", new Gson().toJson(tracked)));
        assertEquals(0, markers(location).size());
        assertEquals("Sorry you don't have permission", ShadowToast.getTextOfLatestToast());
        LocationActivity all = open(LocationActivity.class, new Intent(app, LocationActivity.class)
                .putExtra("senderid", ann.getUniqueid()).putExtra("userinfo", new Gson().toJson(Collections.singletonList(tracked))));
        assertEquals(0, markers(all).size());
    }

    @Test
    public void closedMapsStopListening() throws Exception {
        TrackinguserInfo tracked = new TrackinguserInfo("-k1", bob.getUniqueid(), "Bob", "Ray", "", bob.getEmail(), bob.getMobileno(), "Acme", 1, null);
        // Three screens, built and set up, cover single-user mode, list mode and the own map.
        List<org.robolectric.android.controller.ActivityController<? extends Activity>> maps = java.util.Arrays.asList(
                org.robolectric.Robolectric.buildActivity(LocationActivity.class, new Intent()
                        .putExtra("single_user", 1).putExtra("TarckinUser", new Gson().toJson(tracked))).setup(),
                org.robolectric.Robolectric.buildActivity(LocationActivity.class, new Intent()
                        .putExtra("senderid", ann.getUniqueid()).putExtra("userinfo", new Gson().toJson(Collections.singletonList(tracked)))).setup(),
                org.robolectric.Robolectric.buildActivity(MyActivity.class, withUser(MyActivity.class, ann)).setup());
        List<List<String>> shown = new ArrayList<>();
        for (org.robolectric.android.controller.ActivityController<? extends Activity> map : maps) {
            if (map.get() instanceof LocationActivity) {
                // the live button, tapped twice, listens anew each time
                click(map.get(), R.id.btn_float);
                click(map.get(), R.id.btn_float);
            }
            shown.add(markers(map.get()));
            // Markers are recorded before destroy, to compare against after new fixes arrive.
            map.destroy();
        }
        // Offsets of +1 and +2 ms keep the two new rows from sharing a key.
        at(System.currentTimeMillis() + 1, "55.0", "65.0", bob);
        at(System.currentTimeMillis() + 2, "56.0", "66.0", ann);
        for (int i = 0; i < maps.size(); i++) {
            // Unchanged lists after the new fixes show that no listener, including those added by
            // the repeated live taps, outlives destroy.
            assertEquals(shown.get(i), markers(maps.get(i).get()));
        }
    }
}
