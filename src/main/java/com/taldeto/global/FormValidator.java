/*
 * Validates form fields and reports the first failing rule either through a TextInputLayout error
 * or through a separate TextView that is shown or hidden. Each validator trims the input, checks
 * emptiness, then format or length in a fixed order, moves focus to the failing field, and returns
 * true only when every check passes. Layout-based validators finish with applyFontToError, which
 * reaches the layout's private error view by reflection to set a font from assets; inline
 * validators set that font directly on their TextView.
 */
package com.taldeto.global;

import android.content.Context;
import android.graphics.Typeface;
import android.support.design.widget.TextInputLayout;
import android.util.Patterns;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.taldeto.R;

import java.lang.reflect.Field;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FormValidator {
    Context context;

    public FormValidator(Context context) {
        this.context = context;
    }

    /**
     * Reflection reads the private mErrorView field of the layout's concrete class; if the field
     * is not found or the view is null, the exception is caught and only passed to DebugLog, so
     * the font is simply not applied.
     */
    public void applyFontToError(TextInputLayout inputLayout){
            Typeface typeface = Typeface.createFromAsset(context.getAssets(), "fonts/FuturaMedium.ttf");

            try {
                Field fErrorView = inputLayout.getClass().getDeclaredField("mErrorView");
                fErrorView.setAccessible(true);
                TextView mErrorView = (TextView) fErrorView.get(inputLayout);
                mErrorView.setTypeface(typeface);
            } catch (Exception e) {
                DebugLog.logError("-->", "" + e.getMessage());
            }
    }

    public void focusView(View view) {
        // The result of requestFocus is ignored; the call is made only to move focus to the field.
        if (view.requestFocus()) {
        }
    }

    // validate your email address
    public boolean validateEmail(EditText editText, TextInputLayout inputLayout) {
        boolean isEmailValid = false;
        String email = editText.getText().toString().trim();
        // Errors are enabled before the checks so setError has a view to write into; the success
        // branch disables them again, which removes the message.
        inputLayout.setErrorEnabled(true);
        if (email.length() == 0) {
            inputLayout.setError(context.getString(R.string.war_enter_your_email));
            focusView(editText);
        } else if (!isValidEmail(email)) {
            inputLayout.setError(context.getString(R.string.enter_valid_email));
            focusView(editText);
        } else {
            isEmailValid = true;
            inputLayout.setErrorEnabled(false);
        }

        applyFontToError(inputLayout);
        return isEmailValid;
    }

    public boolean validateConfirmPassword(EditText editTextPassword, EditText editTextConfirmPassword, TextInputLayout inputLayout) {
        boolean mIsPassword = false;
        String mPassword = editTextPassword.getText().toString().trim();
        String mConfirmPassword = editTextConfirmPassword.getText().toString().trim();
        inputLayout.setErrorEnabled(true);
        // The empty-field message appears only when both fields are empty; if just one is empty
        // the pair fails as a mismatch instead.
        if (mPassword.equals("") && mConfirmPassword.equals("")) {

            inputLayout.setError(context.getString(R.string.enter_your_con_password));
            focusView(editTextConfirmPassword);
        } else if (!mPassword.equals(mConfirmPassword)) {
            inputLayout.setError(context.getString(R.string.password_mismatch_length));
            focusView(editTextConfirmPassword);
        } else {
            mIsPassword = true;
            inputLayout.setError(null);
            inputLayout.setErrorEnabled(false);
        }
        applyFontToError(inputLayout);
        return mIsPassword;
    }

    public boolean validateEmailInline(EditText editText, TextView textView) {
        boolean isEmailValid = false;
        String email = editText.getText().toString().trim();

        if (email.length() == 0) {
            textView.setText(context.getString(R.string.war_enter_your_email));
            textView.setVisibility(View.VISIBLE);
            focusView(editText);
        } else if (!isValidEmail(email)) {
            textView.setText(context.getString(R.string.enter_valid_email));
            textView.setVisibility(View.VISIBLE);
            focusView(editText);
        } else {
            isEmailValid = true;
            textView.setVisibility(View.GONE);
        }

        // The font is applied in every branch, whether the message is shown or hidden.
        Typeface typeface = Typeface.createFromAsset(context.getAssets(), "fonts/FuturaMedium.ttf");
        textView.setTypeface(typeface);
        return isEmailValid;
    }

    public boolean isValidEmail(String email) {
        Pattern pattern;
        Matcher matcher;
        // Accepts a local part of letters, digits, underscore, hyphen or plus, optionally followed
        // by dot-separated segments without plus, then @, hyphen-or-alphanumeric domain labels
        // joined by dots, and a final label of at least two letters; a final label of one letter
        // or with a digit fails.
        final String EMAIL_PATTERN = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@"
                + "[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*(\\.[A-Za-z]{2,})$";
        // The pattern is compiled on each call, and matches() requires the whole string to fit,
        // not just a substring.
        pattern = Pattern.compile(EMAIL_PATTERN);
        matcher = pattern.matcher(email);
        return matcher.matches();
    }

    public boolean validatePassword(EditText editTextPassword, TextInputLayout inputLayout) {
        boolean mIsPassword = false;
        String mPassword = editTextPassword.getText().toString().trim();
        // Bounds are inclusive: 6 to 16 trimmed characters pass, so 5 fails on the minimum and 17
        // on the maximum.
        int mPasswordMin = 6, mPasswordMax = 16;
        inputLayout.setErrorEnabled(true);
        if (mPassword.equals("")) {
            inputLayout.setError(context.getString(R.string.enter_your_password));
            focusView(editTextPassword);
        } else if (mPassword.length() < mPasswordMin) {
            inputLayout.setError(context.getString(R.string.password_min_length));
            focusView(editTextPassword);
        } else if (mPassword.length() > mPasswordMax) {
            inputLayout.setError(context.getString(R.string.password_max_length));
            focusView(editTextPassword);
        } else {
            mIsPassword = true;
            inputLayout.setError(null);
            inputLayout.setErrorEnabled(false);
        }
        applyFontToError(inputLayout);
        return mIsPassword;
    }

    public boolean validateUnicodeInline(EditText editTextUnicode, TextView textView) {
        boolean mIsUnicode = false;
        String mUnicodeNo = editTextUnicode.getText().toString().trim();
        // Minimum and maximum are both 6, so only exactly six characters pass: 5 gives the
        // too-short message, 7 the too-long one. The characters themselves are not restricted.
        int unicodeMin = 6, unicodeMax = 6;

        if (mUnicodeNo.length() == 0) {
            textView.setText(context.getString(R.string.enter_your_unicode));
            textView.setVisibility(View.VISIBLE);
            focusView(editTextUnicode);
        } else if (mUnicodeNo.length() < unicodeMin) {
            textView.setText(context.getString(R.string.unicode_min_length));
            textView.setVisibility(View.VISIBLE);
            focusView(editTextUnicode);
        } else if (mUnicodeNo.length() > unicodeMax) {
            textView.setText(context.getString(R.string.unicode_max_length));
            textView.setVisibility(View.VISIBLE);
            focusView(editTextUnicode);
        } else {
            mIsUnicode = true;
            textView.setVisibility(View.GONE);
        }
        Typeface typeface = Typeface.createFromAsset(context.getAssets(), "fonts/FuturaMedium.ttf");
        textView.setTypeface(typeface);

        return mIsUnicode;
    }

    public boolean validateFirstName(EditText editTextFirstName, TextInputLayout inputLayout) {
        boolean mIsFirstValid = false;
        String mFirstName = editTextFirstName.getText().toString().trim();
        // Inclusive bounds of 2 to 30 trimmed characters, so a single letter fails the minimum.
        int firstMin = 2, firstMax = 30;
        inputLayout.setErrorEnabled(true);
        if (mFirstName.length() == 0) {
            inputLayout.setError(context.getString(R.string.enter_your_first_name));
            focusView(editTextFirstName);
        } else if (mFirstName.length() < firstMin) {
            inputLayout.setError(context.getString(R.string.fname_min_length));
            focusView(editTextFirstName);
        } else if (mFirstName.length() > firstMax) {
            inputLayout.setError(context.getString(R.string.fname_max_length));
            focusView(editTextFirstName);
        } else {
            mIsFirstValid = true;
            inputLayout.setErrorEnabled(false);
        }
        applyFontToError(inputLayout);
        return mIsFirstValid;
    }

    public boolean validatePhoneInline(EditText editTextPhoneNo, TextView textView) {
        int mPhoneMin = 10, mPhoneMax = 15;
        boolean mIsPhone = false;
        String mPhoneNo = editTextPhoneNo.getText().toString().trim();

        if (mPhoneNo.length() == 0) {
            textView.setText(context.getString(R.string.enter_your_phone_number));
            textView.setVisibility(View.VISIBLE);
            focusView(editTextPhoneNo);
        } else if (!Patterns.PHONE.matcher(mPhoneNo).matches()) {
            textView.setText(context.getString(R.string.enter_valid_phone_number));
            textView.setVisibility(View.VISIBLE);
            focusView(editTextPhoneNo);
        } else if (mPhoneNo.length() < mPhoneMin) {
            textView.setText(context.getString(R.string.phone_min_length));
            textView.setVisibility(View.VISIBLE);
            focusView(editTextPhoneNo);
        } else if (mPhoneNo.length() > mPhoneMax) {
            textView.setText(context.getString(R.string.phone_max_length));
            textView.setVisibility(View.VISIBLE);
            focusView(editTextPhoneNo);
        } else {
            mIsPhone = true;
            textView.setVisibility(View.GONE);
        }

        Typeface typeface = Typeface.createFromAsset(context.getAssets(), "fonts/FuturaMedium.ttf");
        textView.setTypeface(typeface);

        return mIsPhone;
    }

    public boolean validateLastName(EditText editTextLastName, TextInputLayout inputLayout) {
        boolean mIsLastValid = false;
        String mLastNo = editTextLastName.getText().toString().trim();
        // Same inclusive 2 to 30 bounds as the first name, reported with the last-name messages.
        int LastMin = 2, LastMax = 30;
        inputLayout.setErrorEnabled(true);
        if (mLastNo.length() == 0) {
            inputLayout.setError(context.getString(R.string.enter_your_last_name));
            focusView(editTextLastName);
        } else if (mLastNo.length() < LastMin) {
            inputLayout.setError(context.getString(R.string.lname_min_length));
            focusView(editTextLastName);
        } else if (mLastNo.length() > LastMax) {
            inputLayout.setError(context.getString(R.string.lname_max_length));
            focusView(editTextLastName);
        } else {
            mIsLastValid = true;
            inputLayout.setErrorEnabled(false);
        }
        applyFontToError(inputLayout);
        return mIsLastValid;
    }


}
