/*
 * Covers the entry screens. The launch intent resolves to LoginActivity, which shows its form or,
 * when a login is stored, finishes and opens Home. Sign-up creates the account and profile, and
 * sign-up validation blocks bad fields. Password login copies the stored token into the profile,
 * and forgot-password sends the mail only for known addresses. Accounts come from Flow.signUp, and
 * started screens are picked up with Flow.follow or Flow.next.
 */
package com.taldeto.ui;

import static com.taldeto.Flow.click;
import static com.taldeto.Flow.follow;
import static com.taldeto.Flow.next;
import static com.taldeto.Flow.open;
import static com.taldeto.Flow.read;
import static com.taldeto.Flow.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.TextView;

import com.google.firebase.auth.FirebaseAuth;
import com.taldeto.Flow;
import com.taldeto.R;
import com.taldeto.global.PreferenceHelper;
import com.taldeto.model.User;
import com.taldeto.services.gsm.MyFirebaseInstanceIDService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LoginFlowTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private LoginActivity launcher() {
        // Resolving the launch intent through the package manager also checks that the manifest's
        // launcher entry is LoginActivity.
        Intent main = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(LoginActivity.class.getName(), main.getComponent().getClassName());
        return open(LoginActivity.class, main);
    }

    @Test
    public void launcherShowsLoginThenHomeOnceLoggedIn() {
        LoginActivity login = launcher();
        assertNotNull(login.findViewById(R.id.btn_login));
        assertFalse(login.isFinishing());
        // The first launch also starts PermissionActivity, which is taken here so it does not
        // reach the next check.
        next(PermissionActivity.class);

        Flow.signUp("Ann", "Lee", "ann@mail.com", "secret1");
        Flow.drain();
        LoginActivity again = launcher();
        // Once an account is signed up, a second launch finishes at once and Home opens with that
        // user's email.
        assertTrue(again.isFinishing());
        HomeActivity home = follow(HomeActivity.class);
        assertEquals("ann@mail.com", ((TextView) home.findViewById(R.id.txt_email)).getText().toString());
    }

    @Test
    public void signUpCreatesTheUserAndOpensHome() {
        User user = Flow.signUp("Ann", "Lee", "ann.lee@mail.com", "secret1");
        // The unique id is exactly six upper-case letters or digits.
        assertTrue(user.getUniqueid().matches("[A-Z0-9]{6}"));
        assertEquals("Ann", user.getFname());
        assertEquals("+91 9876543210", user.getMobileno());
        assertEquals("", user.getPassword()); // the password stays with the sign-in service
        HomeActivity home = follow(HomeActivity.class);
        assertEquals("Ann Lee", ((TextView) home.findViewById(R.id.txt_name)).getText().toString());
        // Sign-up must also store true under "login_status", which is what lets a later launch
        // skip the form.
        assertTrue(new PreferenceHelper(app).getBoolean("login_status"));
    }

    @Test
    public void signUpRefusesBadFieldsAndAnEmailInUse() {
        Flow.signUp("Bo", "Ray", "bo@mail.com", "secret1");
        Flow.drain();
        SignupActivity signup = open(SignupActivity.class, new Intent(app, SignupActivity.class));
        type(signup, R.id.et_fname, "B");
        // With only a one-letter first name typed, sign-up shows the fname_min_length error and
        // the mobile error label, and starts no screen.
        click(signup, R.id.btn_signup);
        assertEquals(app.getString(R.string.fname_min_length), ((TextInputLayout) signup.findViewById(R.id.til_fname)).getError().toString());
        assertEquals(View.VISIBLE, signup.findViewById(R.id.txt_moberror).getVisibility());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        type(signup, R.id.et_fname, "Bob");
        type(signup, R.id.et_lname, "Ray");
        type(signup, R.id.et_mobile, "9876543210");
        // This email belongs to the account created at the start, so a fully valid form must still
        // be refused with email_already_use.
        type(signup, R.id.et_email, "bo@mail.com");
        type(signup, R.id.et_password, "secret1");
        type(signup, R.id.et_compassword, "secret1");
        click(signup, R.id.btn_signup);
        assertEquals(app.getString(R.string.email_already_use), ((TextInputLayout) signup.findViewById(R.id.til_email)).getError().toString());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void logInWithTheRightPasswordOnly() {
        Flow.signUp("Cy", "Dee", "cy@mail.com", "secret1");
        // Sign-out plus a cleared "login_status" makes the launcher show its form; the token
        // refresh stores the token that login must copy into the profile.
        FirebaseAuth.getInstance().signOut();
        new PreferenceHelper(app).putBoolean("login_status", false);
        Robolectric.buildService(MyFirebaseInstanceIDService.class).create().get().onTokenRefresh();
        LoginActivity login = launcher();

        type(login, R.id.et_email, "cy@mail.com");
        type(login, R.id.et_password, "wrong12");
        click(login, R.id.btn_login);
        // A wrong password sets an error on the password field and keeps the screen open.
        assertNotNull(((TextInputLayout) login.findViewById(R.id.til_password)).getError());
        assertFalse(login.isFinishing());

        type(login, R.id.et_password, "secret1");
        click(login, R.id.btn_login);
        assertTrue(login.isFinishing());
        HomeActivity home = follow(HomeActivity.class);
        assertEquals("cy@mail.com", ((TextView) home.findViewById(R.id.txt_email)).getText().toString());
        User stored = read("Users/" + FirebaseAuth.getInstance().getCurrentUser().getUid()).getValue(User.class);
        // The stored gmstoken must equal the token saved by the refresh.
        assertEquals(new PreferenceHelper(app).getString("token"), stored.getGmstoken());
    }

    @Test
    public void forgotPasswordSendsTheMailForKnownEmailsOnly() {
        Flow.signUp("Di", "Eve", "di@mail.com", "secret1");
        new PreferenceHelper(app).putBoolean("login_status", false);
        LoginActivity login = launcher();
        click(login, R.id.txt_forgot);
        ForgotActivity forgot = follow(ForgotActivity.class);

        // An address without a domain dot fails the format check, while a well-formed but unknown
        // one gets enter_invalid_email.
        type(forgot, R.id.et_email, "di@mail");
        click(forgot, R.id.btn_reset);
        assertEquals(app.getString(R.string.enter_valid_email), ((TextView) forgot.findViewById(R.id.txt_error)).getText().toString());

        type(forgot, R.id.et_email, "nobody@mail.com");
        click(forgot, R.id.btn_reset);
        assertEquals(app.getString(R.string.enter_invalid_email), ((TextView) forgot.findViewById(R.id.txt_error)).getText().toString());

        type(forgot, R.id.et_email, "di@mail.com");
        click(forgot, R.id.btn_reset);
        android.app.Dialog sent = ShadowDialog.getLatestDialog();
        assertTrue(sent.isShowing());
        sent.findViewById(R.id.txt_ok).performClick();
        Intent back = next(LoginActivity.class);
        // Pressing OK returns to Login with FLAG_ACTIVITY_CLEAR_TASK set and finishes the forgot
        // screen.
        assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertTrue(forgot.isFinishing());
    }
}
