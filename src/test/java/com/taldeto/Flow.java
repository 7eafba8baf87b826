/*
 * Test helpers that drive real screens under Robolectric. open and follow start activities, and
 * next pops the app's queued start requests until one names the wanted class. click and read idle
 * the main looper, so callbacks queued there finish before the test checks state. signUp chains
 * these through the login and sign-up screens and returns the stored user record.
 */
package com.taldeto;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.taldeto.model.User;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Test helpers: runs the app's own flows as a user would and reads the database stand-in. */
public final class Flow {

    private Flow() {
    }

    /**
     * Runs every task queued on the main looper; the helpers call it after each action that posts
     * work.
     */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The next activity the app asked for, of the given class; the ones before it are skipped. */
    public static Intent next(Class<? extends Activity> type) {
        Intent intent;
        do {
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            // Fails the test, naming the class, once the queue runs out without a match.
            assertNotNull("no start of " + type.getSimpleName(), intent);
        } while (intent.getComponent() == null || !intent.getComponent().getClassName().equals(type.getName()));
        return intent;
    }

    /** Forgets the activities asked for so far. */
    public static void drain() {
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // dropped
        }
    }

    public static <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup drives the activity through create, start and resume before the idle.
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    /** Follows the app from the activity that asked for it to the next activity of that class. */
    public static <T extends Activity> T follow(Class<T> type) {
        return open(type, next(type));
    }

    /** Lays the list out as a screen would and returns its rows. */
    public static java.util.List<View> rows(Activity activity, int listId) {
        android.support.v7.widget.RecyclerView list = activity.findViewById(listId);
        idle();
        // An exact 720 by 1280 measure followed by layout makes the list attach its rows; only
        // rows laid out within that screen are returned.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1280);
        java.util.List<View> rows = new java.util.ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(list.getChildAt(i));
        }
        return rows;
    }

    public static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * Sets the text directly, without focus or key events.
     */
    public static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    public static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        view.performClick();
        idle();
    }

    public static DataSnapshot read(String path) {
        // A one-slot array lets the anonymous listener hand back its snapshot.
        final DataSnapshot[] result = new DataSnapshot[1];
        FirebaseDatabase.getInstance().getReference().child(path).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                result[0] = dataSnapshot;
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });
        idle();
        // Null if the read was cancelled or its callback did not run during the idle.
        return result[0];
    }

    /** Signs a new user up through the launcher and the sign-up screen; the user's record. */
    public static User signUp(String first, String last, String email, String password) {
        // Clearing the login flag first keeps LoginActivity from jumping to HomeActivity.
        new com.taldeto.global.PreferenceHelper(RuntimeEnvironment.getApplication()).putBoolean("login_status", false);
        Activity login = open(com.taldeto.ui.LoginActivity.class, new Intent(RuntimeEnvironment.getApplication(), com.taldeto.ui.LoginActivity.class));
        click(login, R.id.txt_signup);
        Activity signup = follow(com.taldeto.ui.SignupActivity.class);
        type(signup, R.id.et_fname, first);
        type(signup, R.id.et_lname, last);
        // Company and mobile are fixed; the ten-digit mobile passes the phone rules that RulesTest
        // checks.
        type(signup, R.id.et_comName, "Acme");
        type(signup, R.id.et_mobile, "9876543210");
        type(signup, R.id.et_email, email);
        type(signup, R.id.et_password, password);
        type(signup, R.id.et_compassword, password);
        click(signup, R.id.btn_signup);
        // Relies on sign-up having left a signed-in user, since the record is read from Users
        // under that uid.
        return read("Users/" + FirebaseAuth.getInstance().getCurrentUser().getUid()).getValue(User.class);
    }
}
