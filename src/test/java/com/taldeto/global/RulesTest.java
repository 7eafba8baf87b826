/*
 * Robolectric checks of three shared rules: FormValidator's field limits, TimeAgoFormatter's
 * ranges, and the GPS broadcast handling that turns location sharing off. layoutCheck and
 * inlineCheck run one validator on a fresh field and return the error text or null. Both also
 * assert that the validator's boolean agrees with what the error widget shows.
 */
package com.taldeto.global;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.support.design.widget.TextInputLayout;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.taldeto.R;
import com.taldeto.model.OnReceiverEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * TextInputLayout needs the app's theme, so fields and layouts are built on this wrapper.
     */
    private final Context themed = new ContextThemeWrapper(app, R.style.AppTheme);
    private final FormValidator validator = new FormValidator(app);

    private EditText field(String text) {
        EditText editText = new EditText(themed);
        editText.setText(text);
        return editText;
    }

    /**
     * which picks the rule: 0 is email, 1 password, 2 first name, and anything else last name.
     */
    private String layoutCheck(String text, int which) {
        TextInputLayout layout = new TextInputLayout(themed);
        EditText editText = field(text);
        boolean ok;
        switch (which) {
            case 0: ok = validator.validateEmail(editText, layout); break;
            case 1: ok = validator.validatePassword(editText, layout); break;
            case 2: ok = validator.validateFirstName(editText, layout); break;
            default: ok = validator.validateLastName(editText, layout); break;
        }
        // A pass must leave no error shown, and a failure must show one.
        assertEquals(ok, layout.getError() == null || !layout.isErrorEnabled());
        return ok ? null : layout.getError().toString();
    }

    private String inlineCheck(String text, int which) {
        TextView error = new TextView(themed);
        EditText editText = field(text);
        boolean ok;
        switch (which) {
            case 0: ok = validator.validateEmailInline(editText, error); break;
            case 1: ok = validator.validateUnicodeInline(editText, error); break;
            default: ok = validator.validatePhoneInline(editText, error); break;
        }
        // Inline errors use visibility: GONE on a pass, shown on a failure.
        assertEquals(ok, error.getVisibility() == View.GONE);
        return ok ? null : error.getText().toString();
    }

    @Test
    public void formValidatorRules() {
        // Email is trimmed, so blanks count as empty and surrounding spaces are accepted; a@b is
        // rejected.
        assertEquals(app.getString(R.string.war_enter_your_email), layoutCheck("  ", 0));
        assertEquals(app.getString(R.string.enter_valid_email), layoutCheck("a@b", 0));
        assertNull(layoutCheck(" ann.lee@mail.com ", 0));
        assertEquals(app.getString(R.string.enter_your_password), layoutCheck("", 1));
        // Password length runs from 6 to 16: 5 and 17 characters fail, 6 and 16 pass.
        assertEquals(app.getString(R.string.password_min_length), layoutCheck("12345", 1));
        assertEquals(app.getString(R.string.password_max_length), layoutCheck("12345678901234567", 1));
        assertNull(layoutCheck("123456", 1));
        assertNull(layoutCheck("1234567890123456", 1));
        assertEquals(app.getString(R.string.enter_your_first_name), layoutCheck("", 2));
        assertEquals(app.getString(R.string.fname_min_length), layoutCheck("A", 2));
        // First name allows 2 to 30 characters, and this string has 31.
        assertEquals(app.getString(R.string.fname_max_length), layoutCheck("A234567890123456789012345678901", 2));
        assertNull(layoutCheck("Al", 2));
        assertEquals(app.getString(R.string.lname_min_length), layoutCheck("B", 3));
        assertEquals(app.getString(R.string.lname_max_length), layoutCheck("B234567890123456789012345678901", 3));
        // Last name shares the same range, so 30 characters pass.
        assertNull(layoutCheck("B23456789012345678901234567890", 3));

        TextInputLayout confirm = new TextInputLayout(themed);
        assertFalse(validator.validateConfirmPassword(field(""), field(""), confirm));
        assertEquals(app.getString(R.string.enter_your_con_password), confirm.getError().toString());
        // The second field is the confirmation: when empty it is asked for, and when filled it is
        // compared with the first.
        assertFalse(validator.validateConfirmPassword(field(""), field("secret1"), confirm));
        assertEquals(app.getString(R.string.password_mismatch_length), confirm.getError().toString());
        // The comparison trims, so ' secret1 ' matches 'secret1'.
        assertTrue(validator.validateConfirmPassword(field("secret1"), field(" secret1 "), confirm));

        assertEquals(app.getString(R.string.enter_valid_email), inlineCheck("x@y.z", 0));
        assertNull(inlineCheck("x@y.org", 0));
        assertEquals(app.getString(R.string.enter_your_unicode), inlineCheck("", 1));
        // The code must be exactly six characters, so five or seven fail.
        assertEquals(app.getString(R.string.unicode_min_length), inlineCheck("AB12C", 1));
        assertEquals(app.getString(R.string.unicode_max_length), inlineCheck("AB12CD7", 1));
        assertNull(inlineCheck("AB12CD", 1));
        assertEquals(app.getString(R.string.enter_your_phone_number), inlineCheck("", 2));
        // Phone must be all digits and within length: 9 digits fail, 16 fail as too long, and 10
        // pass.
        assertEquals(app.getString(R.string.enter_valid_phone_number), inlineCheck("12ab", 2));
        assertEquals(app.getString(R.string.phone_min_length), inlineCheck("123456789", 2));
        assertEquals(app.getString(R.string.phone_max_length), inlineCheck("1234567890123456", 2));
        assertNull(inlineCheck("9876543210", 2));
    }

    @Test
    public void timeAgoRanges() {
        // Built before the static calls and then dropped; the formatter is used only through
        // formatTimeAgo.
        new TimeAgoFormatter(app);
        long now = System.currentTimeMillis();
        long minute = 60000L, hour = 60 * minute;
        // Future times and zero both give null instead of a label.
        assertNull(TimeAgoFormatter.formatTimeAgo(now + hour));
        assertNull(TimeAgoFormatter.formatTimeAgo(0));
        assertEquals(app.getString(R.string.just_now), TimeAgoFormatter.formatTimeAgo(now - 10000));
        assertEquals(app.getString(R.string.a_min_ago), TimeAgoFormatter.formatTimeAgo(now - 90000));
        // Minutes are floored, so 7 min 50 s prints 7.
        assertEquals("7 " + app.getString(R.string.min_ago), TimeAgoFormatter.formatTimeAgo(now - 7 * minute - 50000));
        assertEquals(app.getString(R.string.an_hour_ago), TimeAgoFormatter.formatTimeAgo(now - 60 * minute));
        // 5 h 30 min floors to 5 hours, 30 h falls in yesterday, and 73 h gives 3 days.
        assertEquals("5 " + app.getString(R.string.hours_ago), TimeAgoFormatter.formatTimeAgo(now - 5 * hour - 30 * minute));
        assertEquals(app.getString(R.string.yesterday), TimeAgoFormatter.formatTimeAgo(now - 30 * hour));
        assertEquals("3 " + app.getString(R.string.days_ago), TimeAgoFormatter.formatTimeAgo(now - 73 * hour));
        // seconds are taken as seconds
        assertEquals("2 " + app.getString(R.string.days_ago), TimeAgoFormatter.formatTimeAgo((now - 50 * hour) / 1000));
    }

    /**
     * Stays null until the bus delivers an event to onEvent.
     */
    private OnReceiverEvent received;

    @Subscribe
    public void onEvent(OnReceiverEvent event) {
        received = event;
    }

    @Test
    public void gpsCheckTurnsSharingOffOnlyWhenGpsIsOff() {
        PreferenceHelper preferences = new PreferenceHelper(app);
        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        Intent changed = new Intent(LocationManager.PROVIDERS_CHANGED_ACTION);
        // Registering this test as a subscriber lets onEvent capture what the GPS handling posts;
        // finally unregisters it so the default bus keeps no stale subscriber.
        EventBus.getDefault().register(this);
        try {
            preferences.putBoolean("switchstatus", true);
            shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
            // With GPS on, the broadcast changes nothing: no event arrives and the flag stays
            // true.
            app.sendBroadcast(changed);
            // Idling delivers the broadcast, and any posts it triggers, before the asserts run.
            shadowOf(android.os.Looper.getMainLooper()).idle();
            assertNull(received);
            assertTrue(preferences.getBoolean("switchstatus"));

            shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
            app.sendBroadcast(changed);
            shadowOf(android.os.Looper.getMainLooper()).idle();
            // With GPS off, one event carries 'off' and the stored switch flips to false.
            assertEquals("off", received.getIsGPSAvailable());
            assertFalse(preferences.getBoolean("switchstatus"));
        } finally {
            EventBus.getDefault().unregister(this);
        }
    }
}
