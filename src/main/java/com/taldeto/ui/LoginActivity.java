/*
 * Launch screen for email sign-in. onCreate goes straight to HomeActivity when a login flag is
 * stored; otherwise it binds the form and opens PermissionActivity if the auto-start flag is
 * unset. A login click validates both fields, signs in with Firebase Auth, writes the stored push
 * token onto the user's database record, then reads that record once. If the record exists, the
 * user is cached as JSON together with the login flag, and HomeActivity replaces this screen. The
 * sign-up and forgot links only start their screens.
 */
package com.taldeto.ui;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.taldeto.InjectedActivity;
import com.taldeto.R;
import com.taldeto.global.GlobalConstants;
import com.taldeto.model.User;
import com.taldeto.widget.TextViewNormal;

import java.util.HashMap;
import java.util.Map;

/**
 * The launcher: a stored login goes straight to HomeActivity; otherwise the user logs in here, or
 * goes on to sign up or to reset the password.
 */
public class LoginActivity extends InjectedActivity {

    /**
     * Set only on onCreate's login path; all three stay null when onCreate redirects early.
     */
    private Dialog progressDialog;
    private FirebaseAuth auth;
    private DatabaseReference databaseReference;

    @BindView(R.id.et_email)
    TextInputEditText etEmail;
    @BindView(R.id.til_email)
    TextInputLayout tilEmail;
    @BindView(R.id.et_password)
    TextInputEditText etPassword;
    @BindView(R.id.til_password)
    TextInputLayout tilPassword;
    @BindView(R.id.btn_login)
    Button btnLogin;
    @BindView(R.id.txt_signup)
    TextViewNormal txtSignup;
    @BindView(R.id.txt_forgot)
    TextViewNormal txtForgot;

    /**
     * The loader is shown first, and every branch below dismisses it, including a failed sign-in
     * and a cancelled read.
     */
    private void loginUser(String email, String password) {
        progressDialog.show();
        auth.signInWithEmailAndPassword(email, password).addOnCompleteListener(LoginActivity.this, new OnCompleteListener<AuthResult>() {
            @Override
            public void onComplete(Task<AuthResult> task) {
                if (task.isSuccessful()) {
                    // The stored push token becomes the user's, so requests reach this device.
                    DatabaseReference userReference = databaseReference.child("Users").child(auth.getCurrentUser().getUid());
                    Map<String, Object> tokenMap = new HashMap<>();
                    tokenMap.put("gmstoken", preferences.getString("token", null));
                    userReference.updateChildren(tokenMap);
                    // A single read queued after the update; if no record exists, only the loader
                    // closes and the user stays here, still signed in to Firebase Auth.
                    userReference.addListenerForSingleValueEvent(new ValueEventListener() {
                        @Override
                        public void onDataChange(DataSnapshot dataSnapshot) {
                            progressDialog.dismiss();
                            if (dataSnapshot.exists()) {
                                User user = dataSnapshot.getValue(User.class);
                                config.putBoolean("login_status", true);
                                // The same JSON goes into config for later launches and into the
                                // intent extra for HomeActivity's first start.
                                config.putString("UserDetails", gson.toJson(user, User.class));
                                Intent intent = new Intent(LoginActivity.this, HomeActivity.class);
                                // CLEAR_TOP with NEW_TASK, plus the finish below, leaves no login
                                // screen for back to return to.
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent.putExtra("UserDetails", gson.toJson(user, User.class));
                                startActivity(intent);
                                finish();
                            }
                        }

                        @Override
                        public void onCancelled(DatabaseError databaseError) {
                            progressDialog.dismiss();
                        }
                    });
                } else {
                    progressDialog.dismiss();
                    // Any sign-in failure, a wrong email included, shows its message under the
                    // password field.
                    tilPassword.setError(task.getException().getMessage());
                }
            }
        });
    }

    @OnClick({R.id.btn_login, R.id.txt_signup, R.id.txt_forgot})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_login:
                commonUtils.hideKeyboard(LoginActivity.this);
                // Both validators run before the check, so one tap shows the errors for both
                // fields instead of stopping at the first.
                boolean validEmail = formValidator.validateEmail(etEmail, tilEmail);
                boolean validPassword = formValidator.validatePassword(etPassword, tilPassword);
                if (validEmail && validPassword) {
                    // Trimmed values are sent, matching the trimmed text the validators judged.
                    loginUser(etEmail.getText().toString().trim(), etPassword.getText().toString().trim());
                }
                break;
            case R.id.txt_signup:
                startActivity(new Intent(this, SignupActivity.class));
                break;
            case R.id.txt_forgot:
                startActivity(new Intent(this, ForgotActivity.class));
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Checked before setContentView; returning here means no views are bound and auth is never
        // set.
        if (config.getBoolean("login_status")) {
            startActivity(new Intent(this, HomeActivity.class));
            finish();
            return;
        }
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);
        auth = FirebaseAuth.getInstance();
        databaseReference = FirebaseDatabase.getInstance().getReference();
        progressDialog = commonUtils.createLoaderDialog(this, false);
        // Started on top of this screen, so the login form remains beneath it.
        if (!config.getBoolean(GlobalConstants.autoStartKey)) {
            startActivity(new Intent(this, PermissionActivity.class));
        }
    }
}
