/*
 * Runs the home screen: it shows the signed-in user's profile and unique code, toggles location
 * sharing, and answers incoming tracking requests. onCreate binds the views, then setupGoogleApi
 * builds the GoogleApiClient and may start LocationService from the stored choice. init then
 * requests permissions, loads the User, and reconciles the GPS switch with the "switchstatus" flag
 * and the user's "isOnline" value in Firebase. onResume opens an accept/refuse dialog when the
 * launching intent carries notification extras. Between onStart and onStop the activity also
 * receives EventBus GPS-off events, and onActivityResult handles request codes 1 and 1000.
 */
package com.taldeto.ui;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.taldeto.InjectedActivity;
import com.taldeto.R;
import com.taldeto.model.OnReceiverEvent;
import com.taldeto.model.Trackinguser;
import com.taldeto.model.User;
import com.taldeto.services.location.LocationService;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class HomeActivity extends InjectedActivity
        implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener {

    private static final String TAG = "HomeActivity";

    @BindView(R.id.profile_image)
    CircleImageView profileImage;
    @BindView(R.id.txt_profile)
    TextView txtProfile;
    @BindView(R.id.rr_main)
    RelativeLayout rrMain;
    @BindView(R.id.ib_edit)
    ImageButton ibEdit;
    @BindView(R.id.txt_name)
    TextView txtName;
    @BindView(R.id.txt_email)
    TextView txtEmail;
    @BindView(R.id.txt_dot)
    TextView txtDot;
    @BindView(R.id.txt_uniquecode)
    TextView txtUniquecode;
    @BindView(R.id.ib_copy)
    ImageButton ibCopy;
    @BindView(R.id.ib_share)
    ImageButton ibShare;
    @BindView(R.id.btn_myactivity)
    Button btnMyactivity;
    @BindView(R.id.btn_tracking)
    Button btnTracking;
    @BindView(R.id.btn_notification)
    Button btnNotification;
    @BindView(R.id.btn_setting)
    Button btnSetting;
    @BindView(R.id.btn_current)
    Button btnCurrent;
    @BindView(R.id.switch_gps)
    Switch switchGps;

    private ClipboardManager clipboardManager;
    private FirebaseAuth firebaseAuth;
    private ClipData clipData;
    /**
     * Created in init and shown by both notification dialog buttons, so init must have run before
     * a request dialog can be answered.
     */
    private Dialog progressDialog;
    private GoogleApiClient googleApiClient;
    private DatabaseReference database;
    /**
     * Set by the first back press and cleared 2000 ms later, so only a second press inside that
     * window leaves the screen.
     */
    private boolean backPressedOnce = false;
    /**
     * Sent with requestPermissions; onRequestPermissionsResult matches the literal 100, so the two
     * values must stay equal.
     */
    private int permissionRequestCode = 100;
    private User user;
    private String uniqueCode;
    private String gmsToken;
    private Bundle extras;
    /**
     * Holds the last request dialog shown, so that onResume does not stack a second dialog while
     * one is still showing.
     */
    private AlertDialog requestDialog;

    /**
     * Both buttons get the same listener, which must tell them apart by the `which` argument it
     * receives.
     */
    private void showAlertDialog(String errorMsg, DialogInterface.OnClickListener listener) {
        new AlertDialog.Builder(this)
                .setMessage(errorMsg)
                .setPositiveButton("Ok", listener)
                .setNegativeButton("Cancle", listener)
                .create().show();
    }

    /**
     * Builds a non-cancelable dialog from item_notification showing the sender's username and id,
     * so the user must either accept or refuse the request.
     */
    private void showNotificationDialog(final String notificationKey, final String id, String title, String message, final String receiverId, String username, final String senderId, String firebasetoken) {
        final AlertDialog dialog;
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View alert = inflater.inflate(R.layout.item_notification, null);
        alertDialog.setView(alert);
        alertDialog.setCancelable(false);
        TextView textUsername = (TextView) alert.findViewById(R.id.txt_username);
        TextView txtUniqueId = (TextView) alert.findViewById(R.id.txt_unqueid);
        ImageButton btnAccept = (ImageButton) alert.findViewById(R.id.btn_accept);
        ImageButton btnRefuse = (ImageButton) alert.findViewById(R.id.btn_refuse);
        textUsername.setText(username);
        txtUniqueId.setText(senderId);
        dialog = alertDialog.create();
        dialog.show();
        requestDialog = dialog;


        btnAccept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                progressDialog.show();
                // push().getKey() makes a new unique key on the client; it names the child node
                // and is also stored inside the Trackinguser record.
                String key = database.getRoot().child("Trackinguser").push().getKey();
                Trackinguser trackinguser = new Trackinguser(key, receiverId, senderId);
                database.getRoot()
                        .child("Trackinguser")
                        .child(key)
                        .setValue(trackinguser)
                        .addOnCompleteListener(new OnCompleteListener<Void>() {
                            @Override
                            public void onComplete(Task<Void> task) {
                                // The Notification node is deleted only after the tracking record
                                // is written; on failure the request dialog stays open so the user
                                // can try again.
                                if (task.isSuccessful()) {
                                    Log.d(TAG, "onComplete: getting id : " + id);
                                    database.getRoot()
                                            .child("Notification")
                                            .child(id).removeValue(new DatabaseReference.CompletionListener() {
                                        @Override
                                        public void onComplete(DatabaseError databaseError, DatabaseReference databaseReference) {
                                            Toast.makeText(HomeActivity.this, databaseError == null ? "Successfully accepted" : "Something is wrong", Toast.LENGTH_SHORT).show();
                                            progressDialog.dismiss();
                                            dialog.dismiss();
                                            // onResume rereads the intent extras on every resume,
                                            // and removing this key stops it from showing the same
                                            // request again.
                                            getIntent().removeExtra("notification_key");
                                        }
                                    });
                                } else {
                                    progressDialog.dismiss();
                                    Toast.makeText(HomeActivity.this, "Something is wrong", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
            }
        });
        btnRefuse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                progressDialog.show();
                Log.d(TAG, "onClick: " + notificationKey);
                // Refusing only deletes the Notification node and writes no tracking record; the
                // dialog closes whether or not the delete succeeded.
                database.getRoot().child("Notification")
                        .child(id)
                        .removeValue(new DatabaseReference.CompletionListener() {
                            @Override
                            public void onComplete(DatabaseError databaseError, DatabaseReference databaseReference) {
                                Toast.makeText(HomeActivity.this, databaseError == null ? "Successfully Declined" : "Something is wrong", Toast.LENGTH_SHORT).show();
                                progressDialog.dismiss();
                                dialog.dismiss();
                                getIntent().removeExtra("notification_key");
                            }
                        });


            }
        });
    }

    /**
     * Writes 1 or 0 to isOnline under Users/<uid> through updateChildren, which leaves the user's
     * other fields alone; it needs a signed-in Firebase user and the database reference set in
     * init.
     */
    private void updateOnlineStatus(int status) {
        Map<String, Object> updateMap = new HashMap<>();
        updateMap.put("isOnline", status);
        database.child("Users").
                child(firebaseAuth.getCurrentUser().getUid()).
                updateChildren(updateMap);
    }

    /**
     * checkPermissions asks for any missing permissions; only when all are already granted does
     * the GPS check run here, otherwise onRequestPermissionsResult runs it after they are granted.
     */
    private void init() {
        if (checkPermissions())
            checkGpsEnabled();

        progressDialog = commonUtils.createLoaderDialog(this, false);
        firebaseAuth = FirebaseAuth.getInstance();
        database = FirebaseDatabase.getInstance().getReference();
        // After a login, the user comes from the JSON stored in config; otherwise it comes from
        // the "UserDetails" extra of the launching intent.
        if (config.getBoolean("login_status")) {
            user = gson.fromJson(config.getString("UserDetails"), User.class);
        } else {
            user = gson.fromJson(getIntent().getStringExtra("UserDetails"), User.class);
        }
        setUserProfile();
        // The switch is set here before its listener is attached, so these setChecked calls do not
        // reach the listener. A stored true with GPS or network off is reset to off.
        if (config.getBoolean("switchstatus")) {
            if (commonUtils.isLocationEnabled() && commonUtils.isNetworkAvailable()) {
                if (!commonUtils.isServiceRunning(LocationService.class)) {
                    startService(new Intent(this, LocationService.class));
                }
                switchGps.setChecked(true);
                updateOnlineStatus(1);
            } else {
                switchGps.setChecked(false);
                config.putBoolean("switchstatus",false);
                updateOnlineStatus(0);
            }
        } else {
            switchGps.setChecked(false);
            updateOnlineStatus(0);
        }
        // Turning the switch on needs both CommonUtils checks to pass; if they fail, the switch is
        // forced back off.
        switchGps.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The service is started only when it is not already running, but the flag and
                // isOnline are set to on in both cases.
                if (isChecked) {
                    if (commonUtils.isLocationEnabled() && commonUtils.isNetworkAvailable()) {
                        if (!commonUtils.isServiceRunning(LocationService.class)) {
                            startService(new Intent(HomeActivity.this, LocationService.class));
                            config.putBoolean("switchstatus",true);
                        } else {
                            config.putBoolean("switchstatus",true);
                        }
                        updateOnlineStatus(1);
                    } else {
                        Toast.makeText(HomeActivity.this, "Please start your GPS and Internet", Toast.LENGTH_SHORT).show();
                        // Unchecking from inside the listener calls it again with false, so the
                        // off branch also runs and writes the off state.
                        switchGps.setChecked(false);
                        config.putBoolean("switchstatus",false);
                        updateOnlineStatus(0);
                    }
                } else {
                    updateOnlineStatus(0);
                    config.putBoolean("switchstatus",false);
                }
            }
        });
    }

    /**
     * Fills the header from the user: the initials are the uppercase first letters of the first
     * and last names, so "ada" and "lovelace" give "AL". An empty profile url shows the initials,
     * and any other url is loaded into the image by Glide. The names and url must be non-null.
     */
    private void setUserProfile() {
        String firstLetter = getFirstLetter(user.getFname()).toUpperCase();
        String secondLetter = getFirstLetter(user.getLname()).toUpperCase();
        txtProfile.setText(firstLetter + secondLetter);
        if (user.getProfileurl().equals("")) {
            txtProfile.setVisibility(View.VISIBLE);
            profileImage.setVisibility(View.GONE);
        } else {
            Glide.with(this).load(user.getProfileurl()).into(profileImage);
            txtProfile.setVisibility(View.GONE);
            profileImage.setVisibility(View.VISIBLE);
        }
        txtName.setText(user.getFname() + " " + user.getLname());
        txtEmail.setText(user.getEmail());
        txtUniquecode.setText(user.getUniqueid());
        // Keeps the code and token from the current user; onActivityResult calls this method again
        // whenever the user is replaced.
        uniqueCode = user.getUniqueid();
        gmsToken = user.getGmstoken();
    }

    /**
     * Copies the displayed code, trimmed, as plain text labelled "uniquecode".
     */
    private void copyUniqueCode() {
        clipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        clipData = ClipData.newPlainText("uniquecode",
                txtUniquecode.getText().toString().trim());
        clipboardManager.setPrimaryClip(clipData);
        Toast.makeText(getApplicationContext(), "Unique code copied", Toast.LENGTH_SHORT).show();
    }

    /**
     * Runs before init in onCreate, so googleApiClient already exists when init reaches
     * checkLocationSettings; connect() returns at once and the connection completes later.
     */
    private void setupGoogleApi() {
        googleApiClient = new GoogleApiClient.Builder(this)
                .addApi(LocationServices.API)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this).build();
        googleApiClient.connect();
        // Sharing turned off earlier (a stored false) stays off; with no stored choice it is on.
        // When both CommonUtils checks pass, either branch checks the switch and passes true for
        // "switchstatus"; only the else branch starts LocationService. init later decides the
        // final switch state before its listener exists.
        if (preferences.getBoolean("switchstatus", true) && commonUtils.isLocationEnabled() && commonUtils.isNetworkAvailable()) {
            if (commonUtils.isServiceRunning(LocationService.class)) {
                config.putBoolean("switchstatus",true);
                switchGps.setChecked(true);
            } else {
                startService(new Intent(this, LocationService.class));
                config.putBoolean("switchstatus",true);
                switchGps.setChecked(true);
            }
        }
    }

    /**
     * Returns the first character, or the string itself when it is empty, so "" gives "" and adds
     * nothing to the initials.
     */
    public String getFirstLetter(String str) {
        return str.length() >= 1 ? str.substring(0, 1) : str;
    }

    /**
     * The connection callbacks take no action; location settings are checked separately through
     * checkLocationSettings.
     */
    @Override
    public void onConnected(Bundle bundle) {

    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }

    /**
     * Asks whether current settings satisfy a high-accuracy request; with setAlwaysShow(true) the
     * resolution dialog is always offered. When a resolution is needed, the system dialog is
     * started with request code 1000, and its answer arrives in onActivityResult. The other status
     * codes are only logged.
     */
    public void checkLocationSettings() {
        LocationRequest locationRequest = LocationRequest.create();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        LocationSettingsRequest.Builder builder =
                new LocationSettingsRequest.Builder().addLocationRequest(locationRequest);
        builder.setAlwaysShow(true);
        LocationServices.SettingsApi.checkLocationSettings(googleApiClient, builder.build()).setResultCallback(new ResultCallback<LocationSettingsResult>() {
            @Override
            public void onResult(LocationSettingsResult result) {
                final Status status = result.getStatus();
                result.getLocationSettingsStates();
                switch (status.getStatusCode()) {
                    case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                        Log.d(TAG, "onResult: 3");
                        break;
                    case LocationSettingsStatusCodes.SUCCESS:
                        Log.d(TAG, "onResult: 1");
                        break;
                    case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                        Log.d(TAG, "onResult: 2");
                        try {
                            status.startResolutionForResult(HomeActivity.this, 1000);
                        } catch (IntentSender.SendIntentException e) {
                            // The settings dialog could not be shown; nothing else to do
                        }
                        break;
                }
            }
        });
    }

    /**
     * Returns true when the GPS provider is off and false when it is on; the settings check runs
     * in both cases, and the callers ignore the returned value.
     */
    public boolean checkGpsEnabled() {
        boolean result = false;
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            result = true;
            checkLocationSettings();
        } else {
            result = false;
            checkLocationSettings();
        }
        return result;
    }

    /**
     * Collects whichever of the four permissions are not yet granted and requests them together
     * under permissionRequestCode. It returns true only when none is missing. The user's answer
     * arrives later in onRequestPermissionsResult.
     */
    public boolean checkPermissions() {
        boolean result = true;
        List<String> permissionsNeeded = new ArrayList<String>();

        int resultLocFine = ContextCompat
                .checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION);
        int resultLocCoarse = ContextCompat
                .checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION);
        int resultReadStorage = ContextCompat
                .checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
        int resultCamera = ContextCompat
                .checkSelfPermission(this, Manifest.permission.CAMERA);

        if (resultLocFine != PackageManager.PERMISSION_GRANTED) {
            permissionsNeeded.add(Manifest.permission.ACCESS_FINE_LOCATION);
            result = false;
        }
        if (resultLocCoarse != PackageManager.PERMISSION_GRANTED) {
            permissionsNeeded.add(Manifest.permission.ACCESS_COARSE_LOCATION);
            result = false;
        }
        if (resultReadStorage != PackageManager.PERMISSION_GRANTED) {
            permissionsNeeded.add(Manifest.permission.READ_EXTERNAL_STORAGE);
            result = false;
        }
        if (resultCamera != PackageManager.PERMISSION_GRANTED) {
            permissionsNeeded.add(Manifest.permission.CAMERA);
            result = false;
        }

        if (!permissionsNeeded.isEmpty()) {
            ActivityCompat
                    .requestPermissions(this, permissionsNeeded.
                            toArray(new String[permissionsNeeded.size()]), permissionRequestCode);
        }
        return result;
    }

    /**
     * Request code 1 comes back from ProfileActivity or CurrentTrackActivity with the updated user
     * JSON, which is stored in config and shown. A cancelled settings dialog (1000) opens the
     * check again, so the prompt repeats until the user accepts it. Exceptions such as a null data
     * intent are caught and logged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
                user = gson.fromJson(data.getStringExtra("UserDetails"), User.class);
                config.putString("UserDetails",
                        gson.toJson(user, User.class));
                Log.d(TAG, "onActivityResult========>> " + user.getProfileurl());
                setUserProfile();
            } else if (requestCode == 1000 && resultCode == Activity.RESULT_OK) {
                Log.d(TAG, "GPS ON Successfully");
                // Checking the switch here runs its listener, which applies the CommonUtils checks and
                // may start LocationService.
                switchGps.setChecked(true);
            } else if (requestCode == 1000 && resultCode == Activity.RESULT_CANCELED) {
                checkLocationSettings();
            }

        } catch (Exception e) {
            Log.d(TAG, "Oops! Something went wrong!" + e.getMessage());
        }

    }

    /**
     * Example: a press at 0 s shows the toast, and a second press at 1.5 s exits; if the second
     * press comes at 2.5 s, the flag has already been cleared and the toast shows again.
     */
    @Override
    public void onBackPressed() {
        if (backPressedOnce) {
            super.onBackPressed();
        } else {
            backPressedOnce = true;
            Toast.makeText(this, "Tap twice to exit", Toast.LENGTH_SHORT).show();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    backPressedOnce = false;
                }
            }, 2000);
        }
    }

    /**
     * Most destinations receive the user as JSON under "UserDetails", but SettingActivity does
     * not. Current and edit use request code 1 so that a returned user refreshes the header.
     * rr_main is bound but has no case here, so tapping it does nothing.
     */
    @OnClick({R.id.rr_main, R.id.btn_current, R.id.btn_myactivity, R.id.btn_notification, R.id.btn_setting, R.id.btn_tracking, R.id.ib_copy, R.id.ib_share, R.id.ib_edit})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_current:
                Intent currentIntent = new Intent(this, CurrentTrackActivity.class);
                currentIntent.putExtra("UserDetails",
                        gson.toJson(user, User.class));
                startActivityForResult(currentIntent, 1);
                break;
            case R.id.btn_myactivity:
                Intent myactivityIntent = new Intent(this, MyActivity.class);
                myactivityIntent.putExtra("UserDetails",
                        gson.toJson(user, User.class));
                startActivity(myactivityIntent);
                break;
            case R.id.btn_notification:
                Intent notificationIntent = new Intent(this, NotificationActivity.class);
                notificationIntent.putExtra("UserDetails",
                        gson.toJson(user, User.class));
                startActivity(notificationIntent);
                break;
            case R.id.btn_setting:
                Intent settingIntent = new Intent(this, SettingActivity.class);
                startActivity(settingIntent);
                break;
            case R.id.btn_tracking:
                Intent trackingIntent = new Intent(this, TrackingActivity.class);
                trackingIntent.putExtra("UserDetails",
                        gson.toJson(user, User.class));
                startActivity(trackingIntent);
                break;
            case R.id.ib_copy:
                copyUniqueCode();
                break;
            case R.id.ib_share:
                Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                String shareBodyText = "Please add my unique code : " + user.getUniqueid();
                shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBodyText);
                startActivity(Intent.createChooser(shareIntent, "Share Unique Code"));
                break;
            case R.id.ib_edit:
                Intent editIntent = new Intent(this, ProfileActivity.class);
                editIntent.putExtra("UserDetails",
                        gson.toJson(user, User.class));
                startActivityForResult(editIntent, 1);
                break;
        }
    }

    /**
     * Views are bound first because setupGoogleApi and init both use switchGps, and setupGoogleApi
     * runs before init so that the client exists for the settings check.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        ButterKnife.bind(this);
        setupGoogleApi();
        init();
    }

    /**
     * Any OnReceiverEvent turns sharing off, whatever its GPS value; the event is only logged.
     * Unchecking also runs the switch listener, which writes the same off state again.
     */
    @Subscribe
    public void onGPSStatusAvailable(OnReceiverEvent event) {
        Log.d(TAG, "GPS OFF========>>>> " + event.getIsGPSAvailable());
        if (switchGps != null) {
            switchGps.setChecked(false);
            config.putBoolean("switchstatus",false);
            updateOnlineStatus(0);
        }
    }

    /**
     * The map starts with all four permissions as granted and is then overwritten with the results
     * of this request, since only missing permissions were requested. Example: if only CAMERA was
     * requested and denied, CAMERA maps to PERMISSION_DENIED (-1) and the else branch runs. An
     * empty result array does nothing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[],
                                           int[] grantResults) {
        switch (requestCode) {
            case 100:
                Map<String, Integer> perms = new HashMap<String, Integer>();
                perms.put(Manifest.permission.ACCESS_FINE_LOCATION, PackageManager.PERMISSION_GRANTED);
                perms.put(Manifest.permission.ACCESS_COARSE_LOCATION, PackageManager.PERMISSION_GRANTED);
                perms.put(Manifest.permission.READ_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
                perms.put(Manifest.permission.CAMERA, PackageManager.PERMISSION_GRANTED);
                if (grantResults.length > 0) {
                    for (int i = 0, len = permissions.length; i < len; i++) {
                        Log.d(TAG, "onRequestPermissionsResult: " + permissions[i] + " " + grantResults[i]);
                        perms.put(permissions[i], grantResults[i]);
                    }
                    Log.d(TAG, "onRequestPermissionsResult: " + permissions.length + " " + grantResults.length);
                    if (perms.get(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                            && perms.get(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
                            && perms.get(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                            && perms.get(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                        checkGpsEnabled();
                    } else {
                        // Ask again only while the system still allows showing a rationale
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                                Manifest.permission.ACCESS_FINE_LOCATION)
                                || ActivityCompat.shouldShowRequestPermissionRationale(this,
                                Manifest.permission.ACCESS_COARSE_LOCATION)
                                || ActivityCompat.shouldShowRequestPermissionRationale(this,
                                Manifest.permission.READ_EXTERNAL_STORAGE)
                                || ActivityCompat.shouldShowRequestPermissionRationale(this,
                                Manifest.permission.CAMERA)) {
                            // Both dialog buttons call checkPermissions, so either choice requests
                            // the missing permissions again.
                            showAlertDialog(getString(R.string.service_permissions_required), (dialog, which) -> {
                                switch (which) {
                                    case DialogInterface.BUTTON_POSITIVE:
                                        checkPermissions();
                                        break;
                                    case DialogInterface.BUTTON_NEGATIVE:
                                        checkPermissions();
                                        break;
                                }
                            });
                        }
                    }
                }
                break;
        }
    }

    /**
     * The extras are read again on every resume; the request dialog opens only when
     * notification_key is present and no request dialog is currently showing.
     */
    @Override
    public void onResume() {
        super.onResume();
        extras = getIntent().getExtras();
        if (extras != null) {
            String notification_key = extras.getString("notification_key");
            Log.d(TAG, "onResume notification key : " + notification_key);
            String title = extras.getString("title");
            String id = extras.getString("id");
            String message = extras.getString("message");
            String username = extras.getString("username");
            String receiverid = extras.getString("receiverid");
            String senderid = extras.getString("senderid");
            String firebasetoken = extras.getString("firebasetoken");
            if (notification_key != null && (requestDialog == null || !requestDialog.isShowing())) {
                showNotificationDialog(notification_key, id, title, message, receiverid, username, senderid, firebasetoken);
            } else {
                Log.d(TAG, "No data for notification");
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the client connected in setupGoogleApi.
        googleApiClient.disconnect();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration is paired with unregistering in onStop, so GPS events reach this screen
        // only while it is started.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }
}
