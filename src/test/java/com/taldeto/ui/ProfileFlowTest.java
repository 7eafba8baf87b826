/*
 * Drives the profile, settings and sign-out screens under Robolectric for a freshly signed-up
 * user. Before every test a unique account is created, and the test then follows the app onto
 * HomeActivity. Each test clicks through the screens and checks three things: what they show, the
 * user record read back from the Users path, and the copy kept in PreferenceHelper under
 * UserDetails. ProfileActivity is opened for a result, and its result is later handed back to
 * HomeActivity by hand, so that refreshing Home can be checked.
 */
package com.taldeto.ui;

import static com.taldeto.Flow.click;
import static com.taldeto.Flow.idle;
import static com.taldeto.Flow.open;
import static com.taldeto.Flow.read;
import static com.taldeto.Flow.text;
import static com.taldeto.Flow.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.design.widget.TextInputLayout;
import android.view.View;

import com.google.firebase.auth.FirebaseAuth;
import com.google.gson.Gson;
import com.hbb20.CountryCodePicker;
import com.taldeto.Flow;
import com.taldeto.R;
import com.taldeto.global.PreferenceHelper;
import com.taldeto.model.User;
import com.taldeto.services.gsm.MyFirebaseInstanceIDService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class ProfileFlowTest {

    /**
     * The same application and preference store are read after each action, so that saved values
     * can be compared with what the screens show.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final PreferenceHelper config = new PreferenceHelper(app);
    private HomeActivity home;
    private String uid;

    /**
     * Runs before each test, so every test starts signed in as a new user, with permissions
     * granted and location providers on.
     */
    @Before
    public void signedIn() {
        // Location, storage and camera permissions are granted up front, so no permission prompt
        // interrupts the screens under test.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        android.location.LocationManager locations = (android.location.LocationManager) app.getSystemService(android.content.Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(android.location.LocationManager.GPS_PROVIDER, true);
        shadowOf(locations).setProviderEnabled(android.location.LocationManager.NETWORK_PROVIDER, true);
        // Refreshes the messaging token before sign-up, so the new user record can carry a token;
        // the sign-out test later expects it to be non-null.
        Robolectric.buildService(MyFirebaseInstanceIDService.class).create().get().onTokenRefresh();
        // The nanoTime suffix gives each run a new email, so sign-up never collides with an
        // account left over from an earlier test.
        User user = Flow.signUp("Ann", "Lee", "ann" + System.nanoTime() + "@mail.com", "secret1");
        uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        // Takes the HomeActivity that sign-up led to and drains pending work, so Home's views are
        // filled before any click.
        home = Flow.follow(HomeActivity.class);
        Flow.drain();
    }

    /**
     * Reads the user record straight from the database each time, so assertions see what was saved
     * and not a screen's cached copy.
     */
    private User stored() {
        return read("Users/" + uid).getValue(User.class);
    }

    /**
     * Opens the profile through Home's edit button. Peek rather than get leaves the for-result
     * intent queued, so the first test can later take it and deliver ProfileActivity's result back
     * to Home.
     */
    private ProfileActivity profile() {
        click(home, R.id.ib_edit);
        return open(ProfileActivity.class, shadowOf(home).peekNextStartedActivityForResult().intent);
    }

    @Test
    public void profileEditIsSavedAndReturnedToHome() {
        ProfileActivity profile = profile();
        // The stored number comes back split: the country picker holds the +91 code and the text
        // field only the digits after it.
        assertEquals("9876543210", text(profile.getWindow().getDecorView(), R.id.et_mobile));
        assertEquals("+91", ((CountryCodePicker) profile.findViewById(R.id.countPicker)).getSelectedCountryCodeWithPlus());
        assertFalse(profile.findViewById(R.id.et_email).isEnabled());

        // A one-letter first name must fail the minimum-length check, and the stored name stays
        // Ann because nothing is written.
        type(profile, R.id.et_fname, "A");
        click(profile, R.id.btn_update);
        assertEquals(app.getString(R.string.fname_min_length), ((TextInputLayout) profile.findViewById(R.id.til_fname)).getError().toString());
        assertEquals("Ann", stored().getFname());

        // All four fields change at once, and the password pair must match for the update to go
        // through.
        type(profile, R.id.et_fname, "Annie");
        type(profile, R.id.et_comName, "Beta");
        type(profile, R.id.et_mobile, "9123456789");
        type(profile, R.id.et_password, "secret2");
        type(profile, R.id.et_compassword, "secret2");
        click(profile, R.id.btn_update);
        User saved = stored();
        assertEquals("Annie", saved.getFname());
        assertEquals("Beta", saved.getComname());
        // The save joins picker code, a space and the digits: "+91" and "9123456789" become "+91
        // 9123456789".
        assertEquals("+91 9123456789", saved.getMobileno());
        // The new password is never kept in the record (it is stored as an empty string); it only
        // takes effect in FirebaseAuth, as the sign-in check below proves.
        assertEquals("", saved.getPassword());
        assertTrue(FirebaseAuth.getInstance().signInWithEmailAndPassword(saved.getEmail(), "secret2").isSuccessful());
        assertTrue(profile.isFinishing());

        ShadowActivity shadow = shadowOf(profile);
        // Delivers the result ProfileActivity set to Home by hand, since Robolectric does not
        // route it, so that Home's refresh of the name and cached details can be checked.
        shadowOf(home).receiveResult(shadowOf(home).getNextStartedActivityForResult().intent, shadow.getResultCode(), shadow.getResultIntent());
        assertEquals("Annie Lee", text(home.getWindow().getDecorView(), R.id.txt_name));
        // The preference cache must hold the new company name too, not only the database.
        assertEquals("Beta", new Gson().fromJson(config.getString("UserDetails"), User.class).getComname());
    }

    /** The device's media store when it keeps no new item. */
    public static class MediaStoreKeepingNothing extends android.content.ContentProvider {
        /**
         * Returning null from insert means any photo saved through this provider gets no Uri back,
         * which drives the failure branch of the camera upload.
         */
        @Override public boolean onCreate() { return true; }
        @Override public android.database.Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) { return null; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, android.content.ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, android.content.ContentValues values, String selection, String[] args) { return 0; }
    }

    @Test
    public void photoIsUploadedThenRemoved() throws Exception {
        ProfileActivity profile = profile();
        // The edit button inside the profile opens a chooser dialog whose gallery entry starts a
        // chooser intent for a result.
        click(profile, R.id.ib_edit);
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_gallery).performClick();
        ShadowActivity.IntentForResult gallery = shadowOf(profile).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, gallery.intent.getAction());
        // A real 8x8 PNG is written to the cache directory so the upload has bytes whose length
        // can be compared afterwards.
        File picked = new File(app.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(profile).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        idle();
        String url = stored().getProfileurl();
        // The uploaded URL must be a file: URL whose file has exactly the picked file's length, so
        // the bytes were copied whole.
        assertTrue(url, url.startsWith("file:") && new File(Uri.parse(url).getPath()).length() == picked.length());
        assertEquals(url, new Gson().fromJson(config.getString("UserDetails"), User.class).getProfileurl());
        assertEquals(View.VISIBLE, profile.findViewById(R.id.profile_image).getVisibility());

        // Removing clears the URL to an empty string and shows the text placeholder. A second
        // remove finds nothing to clear and only toasts.
        click(profile, R.id.ib_remove);
        assertEquals("", stored().getProfileurl());
        assertEquals(View.VISIBLE, profile.findViewById(R.id.txt_profile).getVisibility());
        click(profile, R.id.ib_remove);
        assertEquals("Profile image already removed", ShadowToast.getTextOfLatestToast());

        click(profile, R.id.ib_edit);
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_camera).performClick();
        ShadowActivity.IntentForResult camera = shadowOf(profile).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // The camera result carries the bitmap in the "data" extra, the way an image-capture
        // activity returns a thumbnail.
        Intent photo = new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
        // the device's media store keeps the photo the camera took
        final java.io.ByteArrayOutputStream media = new java.io.ByteArrayOutputStream();
        Uri stored = android.content.ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 77);
        // Using id 77 both for the next insert and for the registered streams means the Uri the
        // app gets from inserting the photo is the one whose output is captured and whose input
        // replays those same bytes.
        shadowOf(app.getContentResolver()).setNextDatabaseIdForInserts(77);
        shadowOf(app.getContentResolver()).registerOutputStream(stored, media);
        shadowOf(app.getContentResolver()).registerInputStreamSupplier(stored, () -> new java.io.ByteArrayInputStream(media.toByteArray()));
        shadowOf(profile).receiveResult(camera.intent, Activity.RESULT_OK, photo);
        idle();
        assertTrue(stored().getProfileurl().startsWith("file:"));

        // the media store can't keep the photo, or the picked file is gone before its upload: the screen is freed
        String before = stored().getProfileurl();
        // Registering this provider under the "media" authority makes image inserts return null
        // from here on.
        Robolectric.setupContentProvider(MediaStoreKeepingNothing.class, "media");
        shadowOf(profile).receiveResult(camera.intent, Activity.RESULT_OK, photo);
        idle();
        // The progress dialog must be dismissed and a toast shown, so a failed save never leaves
        // the screen blocked.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("Something is wrong", ShadowToast.getTextOfLatestToast());
        // The gallery path starts its dialog at once: it is showing before idle lets the upload
        // run.
        shadowOf(profile).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Deleting the picked file before idle makes the queued upload find no file; the dialog
        // must still close and the stored URL stay as it was.
        assertTrue(picked.delete());
        idle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(before, stored().getProfileurl());
    }

    @Test
    public void settingsLinksAndContact() {
        click(home, R.id.btn_setting);
        SettingActivity settings = open(SettingActivity.class, shadowOf(home).getNextStartedActivity());
        // The version label is shown as "V " plus the version name.
        assertEquals("V 1.7", text(settings.getWindow().getDecorView(), R.id.txt_version));
        click(settings, R.id.txt_about);
        assertEquals(Intent.ACTION_VIEW, shadowOf(settings).getNextStartedActivity().getAction());
        click(settings, R.id.txt_privecyPolicy);
        assertTrue(shadowOf(settings).getNextStartedActivity().getData().toString().contains("privacy"));
        click(settings, R.id.txt_help);
        // Help starts a chooser; the mail intent sits inside it as EXTRA_INTENT, and its
        // scheme-specific part is the bare address.
        Intent mail = (Intent) shadowOf(settings).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(app.getString(R.string.company_email), mail.getData().getSchemeSpecificPart());
        click(settings, R.id.txt_contactus);
        InfoActivity info = open(InfoActivity.class, shadowOf(settings).getNextStartedActivity());
        assertEquals(app.getString(R.string.company_address), text(info.getWindow().getDecorView(), R.id.txt_address));
        click(info, R.id.btn_back);
        assertTrue(info.isFinishing());
    }

    @Test
    public void signOutClearsTheSessionOnlyWhenConfirmed() {
        ((android.widget.Switch) home.findViewById(R.id.switch_gps)).setChecked(true);
        // Checking the GPS switch and idling must mark the user online (isOnline 1), so the later
        // 0 proves sign-out resets it.
        idle();
        assertEquals(1, stored().getIsOnline());
        // Reports LocationService as running, so sign-out meets an active location share while it
        // runs.
        android.app.ActivityManager.RunningServiceInfo sharing = new android.app.ActivityManager.RunningServiceInfo();
        sharing.service = new android.content.ComponentName(app, com.taldeto.services.location.LocationService.class);
        shadowOf((android.app.ActivityManager) app.getSystemService(android.content.Context.ACTIVITY_SERVICE))
                .setServices(java.util.Collections.singletonList(sharing));
        click(home, R.id.btn_setting);
        SettingActivity settings = open(SettingActivity.class, shadowOf(home).getNextStartedActivity());
        click(settings, R.id.btn_signout);
        // Cancelling the confirmation must leave the token and the login flag untouched.
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_cancel).performClick();
        idle();
        assertNotNull(stored().getGmstoken());
        assertTrue(config.getBoolean("login_status"));

        click(settings, R.id.btn_signout);
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_ok).performClick();
        idle();
        assertNull(stored().getGmstoken());
        assertEquals(0, stored().getIsOnline());
        assertFalse(config.getBoolean("login_status"));
        assertFalse(config.getBoolean("switchstatus"));
        assertEquals("", config.getString("UserDetails"));
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        Intent login = shadowOf(settings).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // The flags must be exactly NEW_TASK with CLEAR_TASK, so the back stack is cleared and
        // Back cannot return to a signed-in screen.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, login.getFlags());
        assertTrue(settings.isFinishing());
    }

    @Test
    public void signOutEndsTheSessionEvenWithoutAUserRecord() {
        // Deleting the user record first checks that sign-out still signs out, clears the login
        // flag and reaches LoginActivity when there is no record to update.
        com.google.firebase.database.FirebaseDatabase.getInstance().getReference().child("Users").child(uid).removeValue();
        click(home, R.id.btn_setting);
        SettingActivity settings = open(SettingActivity.class, shadowOf(home).getNextStartedActivity());
        click(settings, R.id.btn_signout);
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_ok).performClick();
        idle();
        assertFalse(config.getBoolean("login_status"));
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertEquals(LoginActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        assertTrue(settings.isFinishing());
    }
}
