/*
 * Collects a sign-up form, validates it and creates the account in two places. First comes a
 * Firebase Auth user made from the email and password, then a User record under Users, keyed by
 * that user's uid. A tap on the sign-up button runs collectInputs, which fills the shared fields
 * (null where validation fails) and draws a fresh six-character uniqueId. submitIfValid then calls
 * registerUser only if every required field is set. registerUser redraws the id until none is
 * taken, writes the record, reads it back, caches it as JSON in config and opens HomeActivity.
 */
package com.taldeto.ui;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.hbb20.CountryCodePicker;
import com.taldeto.InjectedActivity;
import com.taldeto.R;
import com.taldeto.model.User;

import java.security.SecureRandom;
import java.util.Random;

public class SignupActivity extends InjectedActivity {

    /**
     * Alphabet for uniqueId; collectInputs sets it, and registerUser reuses it when it redraws a
     * taken id.
     */
    private char[] tokenChars;
    /**
     * Six-character value stored in the record's uniqueid child; it is replaced on every sign-up
     * tap and on every collision.
     */
    private String uniqueId;
    /**
     * Each field holds the last validated input, and null marks a field that failed validation;
     * companyName is taken as typed, with no validation.
     */
    private String firstName, lastName, companyName, mobileNumber, email, password, confirmPassword, address;
    /**
     * Always 0 in this class; it is written into the new User as its type.
     */
    private int userType = 0;
    private Dialog progressDialog;
    private FirebaseAuth auth;
    private DatabaseReference databaseReference;
    private User user;
    /**
     * profileImage starts empty, so a new record has no image; fcmToken comes from preferences and
     * may be null.
     */
    private String countryCode, fcmToken, profileImage = "";


    @BindView(R.id.btn_back)
    ImageButton btnBack;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.et_fname)
    TextInputEditText etFname;
    @BindView(R.id.til_fname)
    TextInputLayout tilFname;
    @BindView(R.id.et_lname)
    TextInputEditText etLname;
    @BindView(R.id.til_lname)
    TextInputLayout tilLname;
    @BindView(R.id.et_comName)
    TextInputEditText etComName;
    @BindView(R.id.til_comName)
    TextInputLayout tilComName;
    @BindView(R.id.countPicker)
    CountryCodePicker countPicker;
    @BindView(R.id.et_email)
    TextInputEditText etEmail;
    @BindView(R.id.til_email)
    TextInputLayout tilEmail;
    @BindView(R.id.et_password)
    TextInputEditText etPassword;
    @BindView(R.id.til_password)
    TextInputLayout tilPassword;
    @BindView(R.id.et_compassword)
    TextInputEditText etCompassword;
    @BindView(R.id.til_compassword)
    TextInputLayout tilCompassword;
    @BindView(R.id.btn_signup)
    Button btnSignup;
    @BindView(R.id.txt_moberror)
    TextView txtMoberror;
    @BindView(R.id.et_mobile)
    EditText etMobile;

    /**
     * Builds a string of size characters, each drawn from saltChars with SecureRandom. With the
     * 36-character alphabet and size 6 there are 36^6 = 2,176,782,336 possible ids. A size of 0
     * gives an empty string, a negative size throws NegativeArraySizeException, and an empty
     * saltChars makes nextInt(0) throw IllegalArgumentException.
     */
    public static String generateRandomString(char[] saltChars, int size) {
        Random rand = new SecureRandom();
        char[] chars = new char[size];
        for (int i = 0; i < chars.length; i++) {
            // nextInt(length) returns a value from 0 to length-1, so the index is always valid;
            // with the alphabet above, a draw of 10 picks 'K'.
            chars[i] = saltChars[rand.nextInt(saltChars.length)];
        }
        return new String(chars);
    }

    private void initFirebase() {
        auth = FirebaseAuth.getInstance();
        databaseReference = FirebaseDatabase.getInstance().getReference();
        progressDialog = commonUtils.createLoaderDialog(this, false);
    }

    /**
     * Every required field must be non-null, while companyName may be empty. When a field fails,
     * this returns without showing the loader or sending any request.
     */
    private void submitIfValid() {
        commonUtils.hideKeyboard(SignupActivity.this);
        if (firstName == null || lastName == null || mobileNumber == null || email == null || password == null || confirmPassword == null) {
            return;
        } else {
            registerUser();
        }
    }


    /**
     * Each validator runs in its own if, with no short-circuit, so every field is checked on every
     * tap and not just up to the first failure.
     */
    private void collectInputs() {
        // A new id is drawn on each tap before validation, so even a failed attempt replaces it.
        tokenChars = "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789".toCharArray();
        uniqueId = generateRandomString(tokenChars, 6);
        Log.d("SignupActivity", "onCreate: " + uniqueId);
        if (formValidator.validateFirstName(etFname, tilFname)) {
            firstName = etFname.getText().toString().trim();
        } else {
            firstName = null;
        }
        if (formValidator.validateLastName(etLname, tilLname)) {
            lastName = etLname.getText().toString().trim();
        } else {
            lastName = null;
        }
        companyName = etComName.getText().toString().trim();
        // Mobile is stored as the picker's code with its plus sign, a space, then the digits; code
        // +91 with digits 9876543210 gives "+91 9876543210".
        if (formValidator.validatePhoneInline(etMobile, txtMoberror)) {
            countryCode = countPicker.getSelectedCountryCodeWithPlus();
            mobileNumber = countryCode.trim() + " " + etMobile.getText().toString().trim();
        } else {
            mobileNumber = null;
        }
        if (formValidator.validateEmail(etEmail, tilEmail)) {
            email = etEmail.getText().toString().trim();
        } else {
            email = null;
        }
        if (formValidator.validatePassword(etPassword, tilPassword)) {
            password = etPassword.getText().toString().trim();
        } else {
            password = null;
        }
        // The confirmation is checked against etPassword's text, the same field the password check
        // just read.
        if (formValidator.validateConfirmPassword(etPassword, etCompassword, tilCompassword)) {
            confirmPassword = etCompassword.getText().toString().trim();
        } else {
            confirmPassword = null;
        }
        // Reads the token saved under "token" in preferences; it is null if none was saved and
        // goes into the record as it is.
        fcmToken = preferences.getString("token", null);
    }


    /**
     * Creates the Auth user first, then finds a free uniqueId, writes the User record, reads it
     * back and switches to HomeActivity.
     */
    private void registerUser() {
        progressDialog.show();
        // Passing the activity scopes the listener to it, so the callback is dropped if the
        // activity stops before the task completes.
        auth.createUserWithEmailAndPassword(email, password).addOnCompleteListener(SignupActivity.this, new OnCompleteListener<AuthResult>() {
            @Override
            public void onComplete(Task<AuthResult> task) {
                if (task.isSuccessful()) {
                    // Looks for any record whose uniqueid equals the drawn id; a non-empty result
                    // means the id is already in use.
                    databaseReference.getRoot().child("Users").orderByChild("uniqueid").equalTo(uniqueId).addListenerForSingleValueEvent(new ValueEventListener() {
                        @Override
                        public void onDataChange(DataSnapshot dataSnapshot) {
                            // The generated id is already taken, so draw a new one
                            if (dataSnapshot.exists()) {
                                uniqueId = generateRandomString(tokenChars, 6);
                                // Registers this same listener again with a fresh id, so the check
                                // repeats until an unused id turns up, with one more read for each
                                // round.
                                databaseReference.getRoot().child("Users").orderByChild("uniqueid").equalTo(uniqueId).addListenerForSingleValueEvent(this);
                                return;
                            }
                            // The record is keyed by the Auth uid, and uniqueId is only a child
                            // value inside it.
                            user = new User(uniqueId, firstName, lastName, companyName, mobileNumber, email, "", address, fcmToken, profileImage, userType);
                            databaseReference.child("Users").child(auth.getCurrentUser().getUid()).setValue(user);

                            // Reading the record back yields the User that is cached and passed to
                            // HomeActivity, rather than the object built locally.
                            databaseReference.child("Users").child(auth.getCurrentUser().getUid()).addListenerForSingleValueEvent(new ValueEventListener() {
                                @Override
                                public void onDataChange(DataSnapshot dataSnapshot) {
                                    if (dataSnapshot.exists()) {
                                        User user = dataSnapshot.getValue(User.class);
                                        Toast.makeText(getApplicationContext(), "Sign up successfully", Toast.LENGTH_SHORT).show();
                                        config.putBoolean("login_status", true);
                                        // The same JSON is saved under UserDetails and sent as an
                                        // extra; UserDetails is the key SettingActivity clears on
                                        // sign-out.
                                        config.putString("UserDetails", gson.toJson(user, User.class));
                                        Intent intent = new Intent(SignupActivity.this, HomeActivity.class);
                                        // CLEAR_TOP with NEW_TASK brings HomeActivity forward and
                                        // removes any activities above an existing instance of it.
                                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                                        intent.putExtra("UserDetails", gson.toJson(user, User.class));
                                        startActivity(intent);
                                        setResult(RESULT_OK, intent);
                                        finish();
                                        progressDialog.dismiss();
                                    } else {
                                        Log.d("SignupActivity", "Oops! Something went wrong!");
                                    }
                                }

                                @Override
                                public void onCancelled(DatabaseError databaseError) {
                                    Log.d("SignupActivity", "Oops! Something went wrong!");
                                    progressDialog.dismiss();
                                }
                            });
                        }

                        @Override
                        public void onCancelled(DatabaseError databaseError) {
                            Log.d("SignupActivity", "Oops! Something went wrong!");
                            progressDialog.dismiss();
                        }
                    });
                } else {
                    // A taken email is detected by matching the exception text; any other failure
                    // shows the exception message in a toast.
                    if (task.getException().toString().contains("The email address is already in use by another account")) {
                        tilEmail.setError(getResources().getString(R.string.email_already_use));
                        // email is cleared along with the error shown on tilEmail, and the next
                        // tap refills it from the field.
                        email = null;
                        progressDialog.dismiss();
                    } else {
                        progressDialog.dismiss();
                        Toast.makeText(getApplicationContext(), task.getException().getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @OnClick({R.id.btn_back, R.id.btn_signup})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                onBackPressed();
                break;
            case R.id.btn_signup:
                // collectInputs must run before submitIfValid, which only reads the fields that
                // collectInputs sets.
                collectInputs();
                submitIfValid();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signup);
        ButterKnife.bind(SignupActivity.this);
        getWindow().setBackgroundDrawableResource(R.drawable.signup_back);
        // Runs in onCreate, so auth, databaseReference and progressDialog exist before the first
        // sign-up tap.
        initFirebase();
    }
}
