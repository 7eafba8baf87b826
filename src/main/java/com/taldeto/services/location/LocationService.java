/*
 * Runs a background service that keeps the device's location flowing into the Firebase database
 * while a stored "switchstatus" preference is on. Each start command loads preferences, builds a
 * fresh Google API client and connects it. Once connected, onConnected subscribes to fused
 * location updates, and every update goes through fetchLastLocation to postLatLong. postLatLong
 * reads the signed-in user's record once and writes a new entry under "Location" holding the
 * coordinates and that user's uniqueid. appPrefs and apiClient are set in onStartCommand before
 * connecting, so every later callback finds them set.
 */
package com.taldeto.services.location;

import android.app.Service;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.taldeto.R;
import com.taldeto.global.PreferenceHelper;
import com.taldeto.model.User;

import java.util.ArrayList;

public class LocationService extends Service implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

    /**
     * Replaced on every start command. The connection callbacks and both location calls always use
     * whichever client is current.
     */
    private GoogleApiClient apiClient;
    private LocationRequest locationRequest;
    /**
     * Together with fastestInterval this asks for an update about every 10 s, but never more often
     * than every 5 s, even if other apps receive fixes faster.
     */
    private static int updateInterval = 10000; // milliseconds
    private static int fastestInterval = 5000; // milliseconds
    /**
     * Updates are delivered only after the device has moved at least 50 m, so a device that stays
     * still posts nothing new after its first fix.
     */
    private static int smallestDisplacement = 50; // meters
    /**
     * Rebuilt on each successful post; it holds the last value written to the database.
     */
    private com.taldeto.model.Location currentLocation;
    /**
     * Set by each update, then overwritten by the fused provider's last known fix in
     * fetchLastLocation.
     */
    private Location lastLocation;
    private PreferenceHelper appPrefs;
    private ArrayList<String> trackedUserIds = new ArrayList<>();
    private ArrayList<String> trackedNames = new ArrayList<>();

    private FirebaseAuth auth = FirebaseAuth.getInstance();
    private DatabaseReference database = FirebaseDatabase.getInstance().getReference();

    /**
     * Does nothing but log while the "switchstatus" preference is false. Otherwise it needs a
     * signed-in Firebase user, because getCurrentUser().getUid() is called straight away. Latitude
     * and longitude are stored as decimal strings from Double.toString.
     */
    private void postLatLong(final double latitude, final double longitude) {
        if(appPrefs.getBoolean("switchstatus")){
            Log.d("LocationService", "postLatLong: on : "+latitude+" "+longitude);
            // A single-value read, so the user's record is fetched once per post and no listener
            // stays attached.
            database.child("Users").child(auth.getCurrentUser().getUid()).addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    if (dataSnapshot.exists()) {

                        User user = dataSnapshot.getValue(User.class);

                        // A location entry is written only when the record carries a uniqueid;
                        // without one the fix is logged and dropped.
                        if (user.getUniqueid() != null) {

                            currentLocation = new com.taldeto.model.Location(Double.toString(latitude), Double.toString(longitude),user.getUniqueid());

                            // Each fix becomes a new child of "Location" keyed by
                            // System.currentTimeMillis(), so entries sort by the time they were
                            // posted and earlier ones are never overwritten.
                            database.getRoot().child("Location").child(String.valueOf(System.currentTimeMillis())).setValue(currentLocation).addOnCompleteListener(new OnCompleteListener<Void>() {
                                @Override
                                public void onComplete(Task<Void> task) {
                                    if (task.isSuccessful()) {

                                    }
                                }
                            });

                        } else {
                            Log.d("LocationService", "Something is wrong..!!!");
                        }
                    }
                }

                @Override
                public void onCancelled(DatabaseError databaseError) {
                    Log.d("LocationService", "Something is wrong..!!!");
                }
            });

        }else {
            Log.d("LocationService", "postLatLong: off : "+latitude+" "+longitude);
        }
    }

    /**
     * Fetch the last known location and post it
     */
    private void fetchLastLocation() {

        // checkSelfPermission returns 0 (PERMISSION_GRANTED) when granted, so the error toast
        // appears only when both fine and coarse location are denied. Either one is enough to go
        // on.
        if (ContextCompat.checkSelfPermission(this, "android.permission.ACCESS_FINE_LOCATION") != 0
                && ContextCompat.checkSelfPermission(this, "android.permission.ACCESS_COARSE_LOCATION") != 0) {
            Toast.makeText(this, R.string.error_location, Toast.LENGTH_SHORT).show();
        } else {

            // Returns null when the provider has no fix yet; that case is only logged.
            lastLocation = LocationServices.FusedLocationApi.getLastLocation(apiClient);
            if (lastLocation != null) {
                postLatLong(lastLocation.getLatitude(), lastLocation.getLongitude());
            } else {
                Log.d("LocationService", "Oops! Something went wrong!");
            }

        }
    }

    /**
     * Request location updates using the configured location request.
     */
    protected void requestLocationUpdates() {

        if (ContextCompat.checkSelfPermission(this, "android.permission.ACCESS_FINE_LOCATION") != 0
                && ContextCompat.checkSelfPermission(this, "android.permission.ACCESS_COARSE_LOCATION") != 0) {
            Log.d("LocationService", "Oops! Something went wrong!");
        } else {
            // Create the location request to start receiving updates
            createLocationRequest();

            // The listener is an anonymous instance. Each update routes through fetchLastLocation,
            // which posts the provider's latest fix rather than the delivered location object
            // itself.
            LocationServices.FusedLocationApi.requestLocationUpdates(apiClient, locationRequest, new LocationListener() {
                @Override
                public void onLocationChanged(Location location) {
                    lastLocation = location;
                    fetchLastLocation();
                }
            });
        }
    }

    @Override
    public void onConnectionSuspended(int cause) {
        // Reconnects the same client after a suspension, so updates resume through onConnected
        // without a new start command.
        if (apiClient != null)
            apiClient.connect();
    }

    @Override
    public void onConnected(Bundle bundle) {
        requestLocationUpdates();
    }

    @Override
    public void onConnectionFailed(ConnectionResult result) {
        // Refer to the javadoc for ConnectionResult to see what error codes might be returned
        Log.i("LocationService", "Connection failed: ConnectionResult.getErrorCode() = " + result.getErrorCode());
        Log.d("LocationService", "Oops! Something went wrong!");
    }

    /**
     * Sets up the location request
     */
    protected void createLocationRequest() {

        // Builds a new request on each call, so a reconnect always picks up the current static
        // interval and displacement values.
        locationRequest = new LocationRequest();

        // Sets the desired interval for active location updates, in milliseconds.
        locationRequest.setInterval(updateInterval);

        // Sets the fastest rate for active location updates, in milliseconds
        locationRequest.setFastestInterval(fastestInterval);

        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

        locationRequest.setSmallestDisplacement(smallestDisplacement);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (apiClient != null)
            apiClient.disconnect();
        stopSelf();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        appPrefs = new PreferenceHelper(this);

        // Disconnects any client left by an earlier start command before building a new one, so a
        // repeated start does not leave two connected clients.
        if (apiClient != null)
            apiClient.disconnect();
        apiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();

        // Connection is asynchronous; location requests wait until onConnected runs.
        apiClient.connect();

        return super.onStartCommand(intent, flags, startId);
    }
}
