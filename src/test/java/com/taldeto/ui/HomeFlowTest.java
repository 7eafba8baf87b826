/*
 * Drives HomeActivity and the screens around it under Robolectric for a freshly signed-up user.
 * Before each test, location, storage and camera permissions are granted and both location
 * providers are enabled. Home is then opened with the user serialised by Gson under "UserDetails",
 * the same extra Home passes to the screens it starts. The tests cover the profile header, copy
 * and share, navigation and the double back press, the sharing switch with its "switchstatus"
 * preference, the stored isOnline flag and LocationService. They also cover the permission and
 * location-settings prompts, the accept-or-refuse dialog for an incoming tracking request, and the
 * autostart choice on PermissionActivity. Database results are read back with Flow.read after
 * idling.
 */
package com.taldeto.ui;

import static com.taldeto.Flow.click;
import static com.taldeto.Flow.idle;
import static com.taldeto.Flow.next;
import static com.taldeto.Flow.open;
import static com.taldeto.Flow.read;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Build;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Switch;
import android.widget.TextView;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.FirebaseDatabase;
import com.google.gson.Gson;
import com.taldeto.Flow;
import com.taldeto.R;
import com.taldeto.global.PreferenceHelper;
import com.taldeto.model.Notification;
import com.taldeto.model.Trackinguser;
import com.taldeto.model.User;
import com.taldeto.services.location.LocationService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class HomeFlowTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Built on the same application context as the screens, so preference values they write are
     * visible here.
     */
    private final PreferenceHelper config = new PreferenceHelper(app);
    /**
     * The shadow of this manager is used to switch providers on and off and to inject fixes.
     */
    private final LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
    private User user;

    @Before
    public void signUp() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(locationManager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        // System.nanoTime makes each test's email distinct, so accounts left in the database by
        // other tests do not collide.
        user = Flow.signUp("Ann", "Lee", "ann." + System.nanoTime() + "@mail.com", "secret1");
    }

    private HomeActivity home() {
        Flow.drain();
        // The user goes in as JSON under "UserDetails", the form the screens themselves pass
        // along.
        return open(HomeActivity.class, new Intent(app, HomeActivity.class).putExtra("UserDetails", new Gson().toJson(user)));
    }

    /**
     * Returns the current user's stored isOnline value; the switch tests expect 1 while sharing is
     * on and 0 while it is off.
     */
    private int online() {
        return read("Users/" + FirebaseAuth.getInstance().getCurrentUser().getUid()).getValue(User.class).getIsOnline();
    }

    @Test
    public void homeShowsTheUserAndOpensEachScreen() {
        HomeActivity home = home();
        // The badge holds the initials of first and last name: "Ann" and "Lee" give "AL".
        assertEquals("AL", ((TextView) home.findViewById(R.id.txt_profile)).getText().toString());
        assertEquals(View.VISIBLE, home.findViewById(R.id.txt_profile).getVisibility());
        assertEquals("Ann Lee", ((TextView) home.findViewById(R.id.txt_name)).getText().toString());
        assertEquals(user.getUniqueid(), ((TextView) home.findViewById(R.id.txt_uniquecode)).getText().toString());

        click(home, R.id.ib_copy);
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(user.getUniqueid(), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        click(home, R.id.ib_share);
        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Please add my unique code : " + user.getUniqueid(),
                ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));

        // The two arrays are parallel, so index i pairs a button with the screen it must open.
        int[] buttons = {R.id.btn_myactivity, R.id.btn_tracking, R.id.btn_notification, R.id.btn_current, R.id.ib_edit, R.id.btn_setting};
        Class<?>[] screens = {MyActivity.class, TrackingActivity.class, NotificationActivity.class, CurrentTrackActivity.class, ProfileActivity.class, SettingActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            // Under Robolectric this advances the test clock by 100 ms, so consecutive taps are
            // not stamped at the same instant.
            SystemClock.sleep(100);
            click(home, buttons[i]);
            Intent started = shadowOf(home).getNextStartedActivity();
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
            // Only the first five screens receive the user JSON; SettingActivity at index 5 is
            // checked for its class alone.
            if (i < 5) {
                assertEquals(user.getUniqueid(), new Gson().fromJson(started.getStringExtra("UserDetails"), User.class).getUniqueid());
            }
        }

        // The first press does not finish Home. After 2.5 s of looper time the second press still
        // does not finish it, while a third press straight after does. A second press therefore
        // exits only when it comes within a window shorter than 2.5 s of the previous one.
        home.onBackPressed();
        assertFalse(home.isFinishing());
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        home.onBackPressed();
        assertFalse(home.isFinishing());
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    @Test
    public void switchSharesTheLocationWhileOn() {
        HomeActivity home = home();
        Switch sharing = home.findViewById(R.id.switch_gps);
        assertTrue(sharing.isChecked());
        assertEquals(1, online());
        // Switching off must write false under "switchstatus" and set isOnline to 0.
        sharing.setChecked(false);
        idle();
        assertFalse(config.getBoolean("switchstatus"));
        assertEquals(0, online());
        // the choice stays when Home opens again
        assertFalse(((Switch) home().findViewById(R.id.switch_gps)).isChecked());
        assertFalse(config.getBoolean("switchstatus"));

        Flow.drain();
        // The switch of the first Home instance is reused here; turning it on must set the flag
        // and isOnline and start LocationService.
        sharing.setChecked(true);
        idle();
        assertTrue(config.getBoolean("switchstatus"));
        assertEquals(1, online());
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(LocationService.class.getName(), service.getComponent().getClassName());
        // Robolectric only records the startService call, so the test builds and starts the
        // service from that intent itself.
        org.robolectric.Robolectric.buildService(LocationService.class, service).create().startCommand(0, 1);
        idle();
        android.location.Location fix = new android.location.Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(48.5);
        fix.setLongitude(2.25);
        shadowOf(locationManager).simulateLocation(fix);
        idle();
        boolean posted = false;
        // Rows from other tests may exist, so the loop looks for this user's row with latitude
        // "48.5" instead of counting rows.
        for (com.google.firebase.database.DataSnapshot row : read("Location").getChildren()) {
            com.taldeto.model.Location location = row.getValue(com.taldeto.model.Location.class);
            posted |= location.getUserid().equals(user.getUniqueid()) && location.getLatitude().equals("48.5");
        }
        assertTrue(posted);

        // GPS turned off while Home is shown: GPSCheck, registered in the manifest, turns sharing off
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        // The provider change is broadcast by hand so the receiver declared in the manifest runs.
        app.sendBroadcast(new Intent(LocationManager.PROVIDERS_CHANGED_ACTION));
        idle();
        assertFalse(sharing.isChecked());
        assertEquals(0, online());

        // with location off the switch goes back off
        sharing.setChecked(true);
        idle();
        assertFalse(sharing.isChecked());
        // Exact toast text expected when the switch is turned on while GPS is off.
        assertEquals("Please start your GPS and Internet", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void permissionsAndLocationSettingsAreAsked() {
        // CAMERA is denied and GPS is off before Home opens, so both prompts are triggered.
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        HomeActivity home = home();
        // Home asks for CAMERA with request code 100.
        assertEquals(100, shadowOf(home).getLastRequestedPermission().requestCode);
        assertEquals(Manifest.permission.CAMERA, shadowOf(home).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);
        // With the rationale flag set, a denial for code 100 must show a dialog carrying the
        // service_permissions_required text.
        home.onRequestPermissionsResult(100, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_DENIED});
        Dialog rationale = ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.service_permissions_required),
                ((TextView) rationale.findViewById(android.R.id.message)).getText().toString());

        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        home = home();
        // With GPS off, the new Home starts the location settings screen for a result and leaves
        // the switch off.
        Intent settings = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, settings.getAction());
        assertFalse(((Switch) home.findViewById(R.id.switch_gps)).isChecked());
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // GPS is enabled before the result arrives, and the switch turns on after the result is
        // handed back.
        shadowOf(home).receiveResult(settings, Activity.RESULT_OK, null);
        idle();
        assertTrue(((Switch) home.findViewById(R.id.switch_gps)).isChecked());
    }

    private HomeActivity homeWithRequest(String notificationId) {
        Flow.drain();
        // These extras use the keys the push notification puts on its Home intent, as checked in
        // the services test.
        Intent intent = new Intent(app, HomeActivity.class).putExtra("UserDetails", new Gson().toJson(user))
                .putExtra("notification_key", "7").putExtra("id", notificationId).putExtra("username", "Bob Ray")
                .putExtra("senderid", "BOB123").putExtra("receiverid", user.getUniqueid());
        // left and resumed before answering: the request is still asked once
        HomeActivity home = org.robolectric.Robolectric.buildActivity(HomeActivity.class, intent).setup().pause().resume().get();
        idle();
        return home;
    }

    @Test
    public void incomingRequestIsAcceptedOrRefused() {
        for (boolean accept : new boolean[]{true, false}) {
            // A pushed key serves as both the node key and the request id Home is opened with.
            String id = FirebaseDatabase.getInstance().getReference().child("Notification").push().getKey();
            FirebaseDatabase.getInstance().getReference().child("Notification").child(id)
                    .setValue(new Notification(id, "Request", "0", user.getUniqueid(), "BOB123", "Bob", "Ray", 7));
            HomeActivity home = homeWithRequest(id);
            // Exactly one dialog is showing, even though Home was paused and resumed before
            // answering.
            assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(shown -> shown.isShowing()).count());
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertEquals("Bob Ray", ((TextView) dialog.findViewById(R.id.txt_username)).getText().toString());
            // Accepting on the first pass and refusing on the second must both remove the
            // Notification row and clear "notification_key" from Home's intent.
            dialog.findViewById(accept ? R.id.btn_accept : R.id.btn_refuse).performClick();
            idle();
            assertFalse(dialog.isShowing());
            assertFalse(read("Notification/" + id).exists());
            assertNull(home.getIntent().getStringExtra("notification_key"));
            int tracked = 0;
            for (com.google.firebase.database.DataSnapshot row : read("Trackinguser").getChildren()) {
                Trackinguser link = row.getValue(Trackinguser.class);
                // Each link stores its own row key as trackinhListId, linking this user as
                // receiver and "BOB123" as sender.
                assertEquals(row.getKey(), link.getTrackinhListId());
                assertEquals(user.getUniqueid(), link.getReceiveruniqueid());
                assertEquals("BOB123", link.getSenderuniqueid());
                tracked++;
            }
            // One row after accepting and still one after refusing shows that refusing creates no
            // link.
            assertEquals(1, tracked);
        }
    }

    @Test
    public void autostartScreenStoresTheChoice() {
        // With both flags false, LoginActivity shows the form and starts PermissionActivity, whose
        // intent is taken with Flow.next.
        config.putBoolean("auto_start", false);
        config.putBoolean("login_status", false);
        open(LoginActivity.class, new Intent(app, LoginActivity.class));
        org.robolectric.android.controller.ActivityController<PermissionActivity> screen =
                org.robolectric.Robolectric.buildActivity(PermissionActivity.class, next(PermissionActivity.class)).setup();
        PermissionActivity permission = screen.get();
        // Build.MANUFACTURER is set after setup, so only the OK tap sees the changed value and
        // opens the package expected for that manufacturer.
        ReflectionHelpers.setStaticField(Build.class, "MANUFACTURER", "xiaomi");
        click(permission, R.id.btn_ok);
        assertEquals("com.miui.securitycenter", shadowOf(permission).getNextStartedActivity().getComponent().getPackageName());
        // Coming back from that screen shows a dialog whose checkbox stores true under
        // "auto_start".
        screen.pause().resume();
        Dialog asked = ShadowDialog.getLatestDialog();
        ((CheckBox) asked.findViewById(R.id.ch_autostart)).setChecked(true);
        assertTrue(config.getBoolean("auto_start"));

        ((CheckBox) permission.findViewById(R.id.checkbox_autostart)).setChecked(true);
        ((CheckBox) permission.findViewById(R.id.checkbox_autostart)).setChecked(false);
        // The screen's own checkbox writes the same key, so checking and then unchecking it leaves
        // false whatever the dialog stored.
        assertFalse(config.getBoolean("auto_start"));
        asked.dismiss();
        click(permission, R.id.btn_cancel);
        // Cancel shows a new dialog rather than the one already dismissed.
        assertNotSame(asked, ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
