/*
 * Shows the settings screen: a toolbar titled with the settings string, a fixed version label,
 * links for about, privacy policy, contact and help, and a sign-out button. onCreate inflates the
 * layout and binds the views with ButterKnife. Only then does it call setupViews, which creates
 * the loader dialog, the FirebaseAuth instance and the database root that signOut and
 * setOnlineStatus share. Every tap lands in onClick, and the sign-out button first opens a
 * confirmation dialog. Sign-out reads the user's record under Users, deletes its stored gmstoken
 * if one is set and marks the user offline while LocationService runs. It then wipes the local
 * login flags and restarts at LoginActivity in a fresh task.
 */
package com.taldeto.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.taldeto.InjectedActivity;
import com.taldeto.R;
import com.taldeto.model.User;
import com.taldeto.services.location.LocationService;
import com.taldeto.widget.TextViewNormal;

import java.util.HashMap;
import java.util.Map;

/**
 * commonUtils and config come from InjectedActivity: commonUtils builds the loader and reports
 * whether a service is running, and config holds the persisted login flags that this screen
 * clears.
 */
public class SettingActivity extends InjectedActivity {


    /**
     * The fields below are filled by ButterKnife.bind in onCreate, so they are null before that
     * call and again after unbind.
     */
    @BindView(R.id.btn_back)
    ImageButton btnBack;
    @BindView(R.id.txt_title)
    TextViewNormal txtTitle;
    @BindView(R.id.btn_history)
    ImageButton btnHistory;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.btn_signout)
    Button btnSignout;
    @BindView(R.id.txt_version)
    TextView txtVersion;
    @BindView(R.id.txt_privecyPolicy)
    TextViewNormal txtPrivecyPolicy;
    @BindView(R.id.txt_help)
    TextViewNormal txtHelp;
    @BindView(R.id.txt_about)
    TextViewNormal txtAbout;
    @BindView(R.id.txt_contactus)
    TextViewNormal txtContactus;
    /**
     * Loader shown for the whole asynchronous sign-out; it is created in setupViews, so it stays
     * null until onCreate has run.
     */
    private Dialog progressDialog;
    /**
     * auth and databaseReference are both set in setupViews; every database write in this class
     * goes under the root child Users, keyed by the signed-in user's uid.
     */
    private FirebaseAuth auth;
    private DatabaseReference databaseReference;

    /**
     * Writes only the isOnline child of the current user's record through updateChildren and
     * leaves the other fields as they are; setOnlineStatus(0, id), for example, turns the stored
     * value to 0. The key comes from auth.getCurrentUser(), so this must run before
     * auth.signOut(), because after that getCurrentUser() returns null.
     */
    private void setOnlineStatus(int isOnline, String Id) {
        Map<String, Object> newUserValue = new HashMap<>();
        newUserValue.put("isOnline", isOnline);
        databaseReference.child("Users").child(auth.getCurrentUser().getUid()).updateChildren(newUserValue);
    }

    /**
     * Must run after ButterKnife.bind, because it touches bound views. It must also run before any
     * click handler, because signOut depends on the auth, databaseReference and progressDialog set
     * here.
     */
    private void setupViews() {
        // Set the toolbar
        setSupportActionBar(toolbar);
        txtTitle.setText(R.string.setting);
        // INVISIBLE still reserves the button's space in the toolbar layout, unlike GONE.
        btnHistory.setVisibility(View.INVISIBLE);
        progressDialog = commonUtils.createLoaderDialog(this, false);
        auth = FirebaseAuth.getInstance();
        databaseReference = FirebaseDatabase.getInstance().getReference();
        // The label is a fixed literal made of "V " plus the number, so it changes only when this
        // line is edited.
        txtVersion.setText(new StringBuilder().append("V ").append("1.7").toString());
    }

    /**
     * Chains three asynchronous steps: one read of the user's record, then an optional write that
     * deletes gmstoken, then the local logout. Every branch below, including the failure paths,
     * ends by dismissing progressDialog.
     */
    private void signOut() {
        progressDialog.show();
        // A single-value read fires once and then removes its listener, so repeated confirmations
        // each start their own read.
        databaseReference.getRoot().child("Users").child(auth.getCurrentUser().getUid()).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // A missing record leaves nothing to clear remotely, so the last else branch goes
                // straight to the local logout.
                if (dataSnapshot.exists()) {
                    User user = dataSnapshot.getValue(User.class);
                    // Sign-out waits on a database write only when a token is stored; otherwise it
                    // finishes without touching gmstoken.
                    if (user.getGmstoken() != null) {
                        Map<String, Object> newUserValue = new HashMap<>();
                        // A null value passed to updateChildren deletes the gmstoken child instead
                        // of storing a null.
                        newUserValue.put("gmstoken", null);
                        databaseReference.child("Users").child(auth.getCurrentUser().getUid()).updateChildren(newUserValue).addOnCompleteListener(new OnCompleteListener<Void>() {
                            @Override
                            public void onComplete(Task<Void> task) {
                                // The local logout runs only after the delete succeeds; on failure
                                // the user stays signed in and only the loader is dismissed.
                                if (task.isSuccessful()) {
                                    // The offline flag is written only while LocationService is
                                    // running, and it comes before auth.signOut() because
                                    // setOnlineStatus reads the current uid.
                                    if (commonUtils.isServiceRunning(LocationService.class)) {
                                        setOnlineStatus(0, user.getUniqueid());
                                    }
                                    // Resets the persisted switch state, the login flag and the
                                    // cached user JSON, then ends the Firebase session, so the
                                    // local and remote sessions end together.
                                    config.putBoolean("switchstatus", false);
                                    config.putBoolean("login_status", false);
                                    config.putString("UserDetails", null);
                                    auth.signOut();
                                    Intent i = new Intent(SettingActivity.this, LoginActivity.class);
                                    // NEW_TASK together with CLEAR_TASK removes every activity in
                                    // the current task, so Back from LoginActivity cannot return
                                    // to this screen.
                                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    startActivity(i);
                                    Toast.makeText(SettingActivity.this, "Successfully sign out", Toast.LENGTH_SHORT).show();
                                    finish();
                                    progressDialog.dismiss();
                                } else {
                                    Log.d("SettingActivity", "Oops! Something went wrong!");
                                    progressDialog.dismiss();
                                }
                            }
                        });
                    } else {
                        // Same teardown as the success path above, but without waiting on a write,
                        // because no token is stored.
                        if (commonUtils.isServiceRunning(LocationService.class)) {
                            setOnlineStatus(0, user.getUniqueid());
                        }
                        config.putBoolean("switchstatus", false);
                        config.putBoolean("login_status", false);
                        config.putString("UserDetails", null);
                        auth.signOut();
                        Intent i = new Intent(SettingActivity.this, LoginActivity.class);
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(i);
                        Toast.makeText(SettingActivity.this, "Successfully sign out", Toast.LENGTH_SHORT).show();
                        finish();
                        progressDialog.dismiss();
                    }
                } else {
                    // No user record to clear: the session still ends here.
                    config.putBoolean("switchstatus", false);
                    config.putBoolean("login_status", false);
                    config.putString("UserDetails", null);
                    auth.signOut();
                    Intent i = new Intent(SettingActivity.this, LoginActivity.class);
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(i);
                    Toast.makeText(SettingActivity.this, "Successfully sign out", Toast.LENGTH_SHORT).show();
                    finish();
                    progressDialog.dismiss();
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                // A cancelled read leaves the user signed in; the failure is only logged and the
                // loader goes away.
                Log.d("SettingActivity", "Oops! Something went wrong!");
                progressDialog.dismiss();
            }
        });
    }

    /**
     * Builds a non-cancelable dialog from dialog_confirm_exit, so Back and taps outside it are
     * ignored and only its two text views act on it.
     */
    public void showSignOutConfirmation() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        View view1 = LayoutInflater.from(this).inflate(R.layout.dialog_confirm_exit, null);
        builder.setView(view1);
        final AlertDialog dialog = builder.create();
        // A transparent window background lets the inflated layout show without the default dialog
        // frame around it.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.show();
        TextView txtExit = view1.findViewById(R.id.txt_ok);
        TextView txtCancel = view1.findViewById(R.id.txt_cancel);
        txtExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // OK hands off to signOut, which shows the loader and drives the rest of the flow.
                signOut();
            }
        });
        txtCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * One handler serves every clickable view that ButterKnife binds, and the view id chooses the
     * action.
     */
    @OnClick({R.id.txt_about, R.id.txt_contactus, R.id.txt_help, R.id.txt_privecyPolicy, R.id.btn_signout,R.id.btn_back})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                onBackPressed();
                break;
            case R.id.txt_about:
                // Opens the about page in whichever app handles web links.
                Intent about = new Intent(Intent.ACTION_VIEW);
                about.setData(Uri.parse("https://www.company.example/about-us/"));
                startActivity(about);
                break;
            case R.id.txt_contactus:
                // Contact us stays inside the app and opens InfoActivity.
                startActivity(new Intent(this, InfoActivity.class));
                break;
            case R.id.txt_help:
                // ACTION_SENDTO with a mailto URI limits the chooser to email apps. The address
                // comes from the company_email string, and the subject joins "Feedback : " with
                // the app name. Any exception is swallowed, so a failure leaves the screen
                // unchanged.
                try {
                    Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                            "mailto", getString(R.string.company_email), null));
                    emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Feedback : " + getString(R.string.app_name));
                    emailIntent.putExtra(Intent.EXTRA_TEXT, "");
                    startActivity(Intent.createChooser(emailIntent, "Send email..."));
                } catch (Exception ignore) {
                }
                break;
            case R.id.txt_privecyPolicy:
                Intent privecy = new Intent(Intent.ACTION_VIEW);
                privecy.setData(Uri.parse("https://www.company.example/privacy-policy/"));
                startActivity(privecy);
                break;
            case R.id.btn_signout:
                // Sign-out never starts straight from the button; it needs OK in the confirmation
                // dialog first.
                showSignOutConfirmation();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        // Binding must come after setContentView, because the views are looked up in the inflated
        // layout, and before setupViews, which uses them.
        ButterKnife.bind(SettingActivity.this);
        setupViews();
    }
}
