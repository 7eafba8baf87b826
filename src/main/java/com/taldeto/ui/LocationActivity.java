/*
 * Shows where tracked users are on a map, read from the Location node of a Firebase Realtime
 * Database, in one of two modes chosen by the launching intent: mode 0 follows each user of a JSON
 * list with its own live listener, and mode 1 follows one user and can replay a chosen day of that
 * user's stored points. onCreate binds the views and calls initialize, which reads the intent,
 * starts the map asynchronously and calls refreshMarkers to route to showAllUsers or
 * showSingleUser. The database callbacks draw only once googleMap is set, which happens after the
 * map is ready and a location permission is granted, and most of their paths end by dismissing the
 * shared progressDialog. Live listeners are attached through listen so they are kept in
 * liveListeners and removed in onDestroy, while the flags firstLoad, showStartMarker and
 * showEndMarker, set by onClick and the date picker, decide whether a live update redraws the map.
 * The activity forwards its lifecycle calls to the MapView.
 */
package com.taldeto.ui;

import android.Manifest;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.reflect.TypeToken;
import com.google.maps.android.ui.IconGenerator;
import com.taldeto.InjectedActivity;
import com.taldeto.R;
import com.taldeto.global.GlobalState;
import com.taldeto.model.Location;
import com.taldeto.model.TrackinguserInfo;
import com.taldeto.model.User;
import com.taldeto.widget.TextViewNormal;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LocationActivity extends InjectedActivity {

    /**
     * Stays null until onMapReady finds a location permission granted; the database callbacks test
     * it before drawing and fall back to a toast or a plain loader dismissal while it is null.
     */
    private GoogleMap googleMap;

    @BindView(R.id.mapView)
    MapView mapView;
    private FirebaseAuth auth;
    private DatabaseReference databaseReference;
    @BindView(R.id.txt_title)
    TextViewNormal txtTitle;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.btn_back)
    ImageButton btnBack;

    @BindView(R.id.btn_float)
    FloatingActionButton btnFloat;
    @BindView(R.id.btn_history)
    ImageButton btnHistory;

    private GlobalState globalState;
    /**
     * In mode 1 the user parsed from the intent, read for titles, snippets and the profile image;
     * in mode 0 the loop in showAllUsers reassigns it, so afterwards it holds the last list entry.
     */
    private TrackinguserInfo selectedUser;
    /**
     * The last marker added or moved by any of the drawing paths; each path overwrites this one
     * shared field.
     */
    private Marker currentMarker;
    private Dialog progressDialog;
    /**
     * Filled in mode 0 from the userinfo extra; the mode 0 callbacks search it by receiver id to
     * find a snapshot's name, company and profile URL.
     */
    private List<TrackinguserInfo> userList = new ArrayList<>();
    /**
     * Set in initialize from the single_user extra: 0 when that extra is missing or 0, and
     * otherwise left at 1.
     */
    private int mode = 1; //Mode=0 multi track, //Mode=1 single track
    /**
     * senderId is read only in mode 0, as the user whose latest point the floating button shows;
     * receiverId only in mode 1, as the user whose live location and history are drawn.
     */
    private String senderId, receiverId;
    private List<LatLng> pendingPoints = new ArrayList<>();
    /**
     * Points of the latest history load, in key order, paired by index with timestamps.
     */
    private List<LatLng> pathPoints = new ArrayList<>();
    /**
     * Cleared by the date picker so that live updates for the single user do not redraw over a
     * history path; the floating button sets it again.
     */
    private boolean firstLoad = true;
    /**
     * Second gate for the single-user live redraw; the floating button clears it in mode 0 and
     * sets it in mode 1.
     */
    private boolean showStartMarker = true;
    /**
     * Gate for the redraw in showEndMarker; only the floating button in mode 0 sets it.
     */
    private boolean showEndMarker = false;
    /**
     * Day bounds built as text by the date picker and then parsed into the millisecond range
     * passed to loadUserPath.
     */
    private String startDateText;
    private String endDateText;
    /**
     * Renders text into bubble icons, for initials and for the step numbers of a history path; the
     * bubble drawn depends on the most recent setBackground call.
     */
    private IconGenerator markerIconFactory;
    /**
     * Database keys of the history points, parsed as millisecond times for the marker snippets.
     */
    private List<String> timestamps = new ArrayList<>();

    /**
     * Mode 0 markers keyed by user id, so that a user's later updates move that user's marker
     * instead of adding another one.
     */
    private HashMap<String, Marker> markerMap;
    /**
     * Live listeners and their queries, removed again in onDestroy.
     */
    private HashMap<ValueEventListener, Query> liveListeners = new HashMap<>();
    /**
     * Current listeners of showUserMarker and showEndMarker, handed back to listen as the previous
     * listener so repeated button presses swap listeners rather than stack them.
     */
    private ValueEventListener userListener, endListener;

    /**
     * Adds listener to query in place of previous, which stops listening.
     */
    private ValueEventListener listen(ValueEventListener previous, Query query, ValueEventListener listener) {
        // The previous listener is looked up in liveListeners to find the query it was attached
        // to; precondition: it must come from an earlier listen call, since remove returns null
        // for a listener not in the map.
        if (previous != null)
            liveListeners.remove(previous).removeEventListener(previous);
        liveListeners.put(listener, query);
        // addValueEventListener returns the listener it was given, so callers keep the result to
        // pass back as previous next time.
        return query.addValueEventListener(listener);
    }

    /**
     * Needs the views already bound by onCreate; the map and the database reference are set up
     * before refreshMarkers, because the listeners it attaches use databaseReference at once.
     */
    private void initialize(Bundle savedInstanceState) {
        markerMap = new HashMap<>();
        /*
         * To access all method implemented by Google Maps Utility Library
         */
        markerIconFactory = new IconGenerator(this);

        /*
         * To set marker image or background of custom marker icon
         */
        markerIconFactory.setBackground(getResources().getDrawable(R.drawable.marker_snippet));
        /*
         * To display Loading message
         */
        progressDialog = commonUtils.createLoaderDialog(this, false);
        // The loader stays up until one of the database callbacks, or the empty-list check below,
        // dismisses it.
        progressDialog.show();

        // A missing single_user extra reads as 0, so a plain launch without it is treated as mode
        // 0.
        if (getIntent().getIntExtra("single_user", 0) == 0) {
            /*
             * To hide the history (date picker) button
             */
            btnHistory.setVisibility(View.INVISIBLE);
            mode = 0;
            senderId = getIntent().getStringExtra("senderid");
            // The userinfo extra holds a JSON array; the anonymous TypeToken subclass captures the
            // generic list type that Gson needs to build TrackinguserInfo elements.
            Type type = new TypeToken<List<TrackinguserInfo>>() {
            }.getType();
            userList = gson.fromJson(getIntent().getStringExtra("userinfo"), type);
            // With an empty list showAllUsers attaches no listener, so no callback would ever
            // close the loader; it is dismissed here instead.
            if (userList.size() == 0) {
                Toast.makeText(LocationActivity.this, "No any tracking user", Toast.LENGTH_SHORT).show();
                if (progressDialog != null && progressDialog.isShowing()) progressDialog.dismiss();
            }
        } else {
            selectedUser = gson.fromJson(getIntent().getStringExtra("TarckinUser"), TrackinguserInfo.class);
            receiverId = selectedUser.getReceiveruniqueid();
        }
        // MapView must receive onCreate with the saved state before getMapAsync; the lifecycle
        // overrides at the end forward the other events.
        mapView.onCreate(savedInstanceState);
        mapView.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap map) {
                if (mapView != null) {
                    /*
                     * To check location permission is allowed or not by user
                     */
                    if (ContextCompat.checkSelfPermission(LocationActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(LocationActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                        Toast.makeText(LocationActivity.this, "Sorry you don't have permission", Toast.LENGTH_SHORT).show();

                    } else {
                        googleMap = map;
                        // setMyLocationEnabled needs a granted location permission, which is why
                        // it sits inside this branch.
                        googleMap.setMyLocationEnabled(true);
                        // normal map type
                        googleMap.setMapType(1);
                        googleMap.setTrafficEnabled(false);
                        googleMap.setIndoorEnabled(false);
                        googleMap.setBuildingsEnabled(false);
                        googleMap.getUiSettings().setZoomControlsEnabled(false);
                    }
                }
            }
        });
        auth = FirebaseAuth.getInstance();
        databaseReference = FirebaseDatabase.getInstance().getReference();
        globalState = new GlobalState();

        // Listeners attach right away without waiting for onMapReady; a snapshot that arrives
        // before googleMap is set takes the no-map branch of its callback.
        refreshMarkers();

    }

    //Display Initial Location based On single user OR Multiple tracking user
    private void refreshMarkers() {
        // The mode fixed in initialize picks the path: 0 for the whole list, 1 for the single
        // user.
        if (mode == 0) {
            showAllUsers();
        } else {
            showSingleUser();
        }
    }

    //Show realtime location of single user
    private void showSingleUser() {
        // Passes 1 as lasttimestamp, which makes showUserMarker draw the photo or initials marker
        // instead of the plain start pin.
        showUserMarker(receiverId, 1);
    }

    //Display location of multi tracking users
    private void showAllUsers() {
        // One listener per listed user, each attached with no previous to replace, so all of them
        // stay in liveListeners until onDestroy.
        for (int i = 0; i < userList.size(); i++) {
            selectedUser = userList.get(i);
            Log.d("LocationActivity", "setAlluserpins: " + selectedUser.getProfileurl());
            // Matches Location rows whose userid equals this user's receiver id, with no limit, so
            // each snapshot carries every stored row of that user.
            listen(null, databaseReference.getRoot().child("Location").orderByChild("userid").equalTo(selectedUser.getReceiveruniqueid()), new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    if (dataSnapshot.exists() && googleMap != null) {
                        String userid = null, latitude = null, longitude = null, firstName = null, lastName = null, companyName = null, profileUrl = null;
                        // Children with equal userid come back in key order, so after the loop the
                        // three fields hold the values of the last row.
                        for (DataSnapshot child : dataSnapshot.getChildren()) {
                            latitude = child.child("latitude").getValue(String.class);
                            longitude = child.child("longitude").getValue(String.class);
                            userid = child.child("userid").getValue(String.class);
                        }

                        // Coordinates are stored as strings and parsed to doubles here.
                        final LatLng latLng = new LatLng(Double.parseDouble(latitude), Double.parseDouble(longitude));

                        // Finds the snapshot's userid in the list, ignoring case, to take that
                        // user's first name, last name, company and profile URL for the marker.
                        for (int i = 0; i < userList.size(); i++) {
                            if(userList.get(i).getReceiveruniqueid().equalsIgnoreCase(userid)){
                                selectedUser.getReceiveruniqueid();
                                firstName=userList.get(i).getFname();
                                lastName=userList.get(i).getLname();
                                companyName=userList.get(i).getCompanyname();
                                profileUrl=userList.get(i).getProfileurl();
                            }
                        }

                       // Once a marker is stored under this userid, later snapshots move it rather
                       // than adding a new one. Markers are only stored inside the image callbacks,
                       // so updates that arrive before the user's first callback finishes still
                       // take the else branch.
                       if (markerMap.get(userid) != null) {
                            currentMarker = markerMap.get(userid);
                            currentMarker.setPosition(latLng);
                        } else {
                           Log.d("LocationActivity", "check unique"+userid);

                           // A non-empty profile URL gives a round photo icon; an empty one gives
                           // an initials bubble from markerIconFactory.
                           if (!(profileUrl).equalsIgnoreCase("")) {
                               // Copied into locals that are never reassigned, so the anonymous
                               // Glide target can capture them; the originals are reassigned in
                               // the loops and cannot be captured.
                               String fName = firstName;
                               String lName = lastName;
                               String company = companyName;
                               String uid = userid;
                               // Glide loads asynchronously and calls onResourceReady on the main
                               // thread, so the marker appears, and is stored in markerMap, only
                               // after the image arrives.
                               Glide.with(LocationActivity.this).load(profileUrl).apply(RequestOptions
                                       .bitmapTransform(new CircleCrop()).override(80, 80).placeholder(R.drawable.location_start)
                                       .error(R.drawable.location_start)).into(new SimpleTarget<Drawable>() {
                                   @Override
                                   public void onResourceReady(Drawable resource, Transition<? super Drawable> glideAnimation) {
                                       // Takes the bitmap out of the loaded drawable to use as the
                                       // marker icon; the cast expects Glide to hand back a
                                       // BitmapDrawable.
                                       Bitmap bitmap = ((BitmapDrawable) resource).getBitmap();
                                       MarkerOptions markerOptions = new MarkerOptions().icon(BitmapDescriptorFactory
                                               .fromBitmap(bitmap)).position(latLng)
                                               .title(fName + " " + lName)
                                               .snippet(company);
                                       currentMarker = googleMap.addMarker(markerOptions);
                                       currentMarker.setPosition(latLng);
                                       markerMap.put(uid, currentMarker);
                                   }
                               });
                           }else{
                               String fName = firstName;
                               String lName = lastName;
                               String company = companyName;
                               String uid = userid;
                               // The loaded drawable only serves to reach onResourceReady; the
                               // icon placed on the map is the initials bubble built below.
                               Glide.with(LocationActivity.this).load(R.drawable.location_start).apply(RequestOptions
                                       .bitmapTransform(new CircleCrop()).override(115, 115).placeholder(R.drawable.location_start)
                                       .error(R.drawable.location_start)).into(new SimpleTarget<Drawable>() {
                                   @Override
                                   public void onResourceReady(Drawable resource, Transition<? super Drawable> glideAnimation) {
                                       Bitmap bitmap = ((BitmapDrawable) resource).getBitmap();
                                       // Initials are the upper-cased first letters of both names,
                                       // e.g. first name Ann and last name lee give AL; the
                                       // generator's anchor positions the bubble as it was laid
                                       // out.
                                       MarkerOptions markerOptions =
                                               new MarkerOptions()
                                                       .icon(BitmapDescriptorFactory.fromBitmap(markerIconFactory.makeIcon(firstLetter(fName).toUpperCase() + firstLetter(lName).toUpperCase()))).
                                                       position(latLng)
                                                       .title(fName + " " + lName)
                                                       .snippet(company)
                                                       .anchor(markerIconFactory.getAnchorU(), markerIconFactory.getAnchorV());
                                       currentMarker = googleMap.addMarker(markerOptions);
                                       currentMarker.setPosition(latLng);
                                       markerMap.put(uid, currentMarker);

                                   }
                               });
                           }
                        }
                      // Each snapshot, from any user, moves the camera to that user's latest point
                      // at zoom 12, so the view follows whichever user updated most recently.
                      googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 12.0f));
                      if (progressDialog != null && progressDialog.isShowing()) progressDialog.dismiss();
                    } else {
                        // Reached when the user has no rows or the map is not ready yet.
                        Toast.makeText(LocationActivity.this, "No location available", Toast.LENGTH_SHORT).show();
                        if (progressDialog != null && progressDialog.isShowing()) progressDialog.dismiss();
                    }
                }

                @Override
                public void onCancelled(DatabaseError databaseError) {
                    // A cancelled listener only logs and closes the loader; the marker already on
                    // the map is left in place.
                    Log.d("LocationActivity", "Oops! Something went wrong!");
                    if (progressDialog != null && progressDialog.isShowing()) progressDialog.dismiss();
                }
            });
        }
    }

    /*
     * Allows all operations on the main thread
     */
    private void enableStrictMode() {
        if (Build.VERSION.SDK_INT > 9) {
            // permitAll switches off every thread-policy check for the main thread, including disk
            // and network detection.
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }
    }

    /*
     * To Load history of particular tracking user
     */
    public void loadUserPath(long start, long end) {
        // start and end are epoch milliseconds; the loader is not shown once the activity is
        // finishing.
        if (!isFinishing()) progressDialog.show();
        Log.e("LocationActivity", "getUserPath: start date========>>>" + start + "end date =======>>>" + end);
        // A single read, not a live listener, of all Location rows whose keys fall between the two
        // values compared as strings; rows of every user come back and are filtered to receiverId
        // below.
        databaseReference.child("Location").orderByKey().startAt(String.valueOf(start)).endAt(String.valueOf(end)).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                if (dataSnapshot.exists()) {
                    if (googleMap != null) {
                        // Old markers and the previous path are cleared only when the map exists;
                        // with no map the branch below reports no location.
                        googleMap.clear();
                        pathPoints.clear();
                        timestamps.clear();
                    }

                    // Keeps rows whose userid matches receiverId, ignoring case, appending key and
                    // point together so that index i in timestamps and pathPoints describes the
                    // same row.
                    for (DataSnapshot child : dataSnapshot.getChildren()) {
                        Location location = child.getValue(Location.class);
                        if (location.getUserid().equalsIgnoreCase(receiverId)) {
                            timestamps.add(child.getKey());
                            pathPoints.add(new LatLng(Double.parseDouble(location.getLatitude()), Double.parseDouble(location.getLongitude())));
                        }
                    }
                    // No row belonged to this user, or the map is not ready.
                    if (pathPoints.size() == 0 || googleMap == null) {
                        Toast.makeText(LocationActivity.this, "No location available", Toast.LENGTH_SHORT).show();
                        if (progressDialog != null && progressDialog.isShowing()) progressDialog.dismiss();
                    } else if (pathPoints.size() == 1) {

                        // markerIconFactory keeps the last background it was given. After a
                        // history load, the marker_snippet one set during initialize is given back
                        // below, so initials markers drawn later keep it.
                        markerIconFactory.setBackground(getResources().getDrawable(R.drawable.start));
                        // The row key is parsed back to a long and formatted by
                        // MyActivity.formatTime for the snippet.
                        String time1 = MyActivity.formatTime(Long.parseLong(timestamps.get(0)));
                        LatLng position1 = new LatLng(pathPoints.get(0).latitude, pathPoints.get(0).longitude);
                        // A single point is drawn with the start background and labelled 1,
                        // without moving the camera.
                        MarkerOptions markers1 =
                                new MarkerOptions().icon(BitmapDescriptorFactory.fromBitmap(markerIconFactory.makeIcon(String.valueOf(1)))).
                                        position(position1).
                                        title("TIME").
                                        snippet(time1)
                                        .anchor(markerIconFactory.getAnchorU(), markerIconFactory.getAnchorV());
                        googleMap.addMarker(markers1);
                        if (progressDialog != null && progressDialog.isShowing())
                            progressDialog.dismiss();

                    } else if (pathPoints.size() > 1) {
                        // First point gets the start background labelled 1, middle points the
                        // running background labelled by position, and the last the end background
                        // labelled with the count; e.g. with 4 points the labels are 1, 2, 3 and
                        // 4.
                        markerIconFactory.setBackground(getResources().getDrawable(R.drawable.start));
                        String time1 = MyActivity.formatTime(Long.parseLong(timestamps.get(0)));
                        LatLng position1 = new LatLng(pathPoints.get(0).latitude, pathPoints.get(0).longitude);
                        MarkerOptions markers1 =
                                new MarkerOptions().icon(BitmapDescriptorFactory.fromBitmap(markerIconFactory.makeIcon(String.valueOf(1)))).
                                        position(position1).
                                        title("TIME").
                                        snippet(time1)
                                        .anchor(markerIconFactory.getAnchorU(), markerIconFactory.getAnchorV());
                        // The camera moves again for each later marker, so it finally rests on the
                        // last point at zoom 16.
                        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(position1, 16));
                        googleMap.addMarker(markers1);

                        markerIconFactory.setBackground(getResources().getDrawable(R.drawable.running));
                        // i covers the middle indices 1 to size minus 2 and labels each i + 1;
                        // with exactly two points the loop body is skipped and only start and end
                        // are drawn.
                        for (int i = 1; i < pathPoints.size() - 1; i++) {
                            String time = MyActivity.formatTime(Long.parseLong(timestamps.get(i)));
                            LatLng position = new LatLng(pathPoints.get(i).latitude, pathPoints.get(i).longitude);

                            MarkerOptions markers =
                                    new MarkerOptions().icon(BitmapDescriptorFactory.fromBitmap(markerIconFactory.makeIcon(String.valueOf(i + 1)))).
                                            position(position).
                                            title("TIME").
                                            snippet(time)
                                            .anchor(markerIconFactory.getAnchorU(), markerIconFactory.getAnchorV());
                            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(position, 16));
                            googleMap.addMarker(markers);

                        }
                        markerIconFactory.setBackground(getResources().getDrawable(R.drawable.end));
                        // The last key and point, labelled with pathPoints.size().
                        String time2 = MyActivity.formatTime(Long.parseLong(timestamps.get(timestamps.size() - 1)));
                        LatLng position2 = new LatLng(pathPoints.get(pathPoints.size() - 1).latitude, pathPoints.get(pathPoints.size() - 1).longitude);

                        MarkerOptions markers2 =
                                new MarkerOptions()
                                        .icon(BitmapDescriptorFactory.fromBitmap(markerIconFactory.makeIcon(String.valueOf(pathPoints.size())))).
                                        position(position2).title("TIME").
                                        snippet(time2).
                                        anchor(markerIconFactory.getAnchorU(), markerIconFactory.getAnchorV());
                        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(position2, 16));
                        googleMap.addMarker(markers2);

                        if (progressDialog != null && progressDialog.isShowing())
                            progressDialog.dismiss();
                    }
                    markerIconFactory.setBackground(getResources().getDrawable(R.drawable.marker_snippet));

                } else {
                    // No row of any user lies in the key range.
                    Toast.makeText(LocationActivity.this, "No location available", Toast.LENGTH_SHORT).show();
                    if (progressDialog != null && progressDialog.isShowing()) progressDialog.dismiss();
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                // A cancelled read logs and closes the loader; the map may already have been
                // cleared by the date picker.
                Log.d("LocationActivity", "Oops! Something went wrong!");
                if (progressDialog != null && progressDialog.isShowing()) progressDialog.dismiss();
            }
        });
    }

    public void showEndMarker(String user) {
        // Live query for the single latest row of the given user, replacing the previous end
        // listener; in mode 0 the floating button passes senderId.
        endListener = listen(endListener, databaseReference.getRoot().child("Location").orderByChild("userid").equalTo(user).limitToLast(1), new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                if (dataSnapshot.exists()) {
                    // Updates are drawn only while showEndMarker is set; otherwise they are
                    // ignored and, unlike the no-data branch, leave the loader as it is.
                    if (showEndMarker && googleMap != null) {
                        if (googleMap != null) googleMap.clear();
                        Location location = new Location();
                        // limitToLast(1) leaves at most one child, so location ends up as that
                        // latest row.
                        for (DataSnapshot child : dataSnapshot.getChildren()) {
                            location = child.getValue(Location.class);
                        }

                        final LatLng latLng = new LatLng(Double.parseDouble(location.getLatitude()), Double.parseDouble(location.getLongitude()));
                        // The title and snippet are the signed-in user's, whose location this is.
                        User sender = gson.fromJson(config.getString("UserDetails"), User.class);
                        MarkerOptions markerOptions = new MarkerOptions().icon(BitmapDescriptorFactory.fromResource(R.drawable.location_end)).position(latLng).title(sender.getFname() + " " + sender.getLname()).snippet(sender.getComname());
                        currentMarker = googleMap.addMarker(markerOptions);
                        // The camera centres on the point at zoom 17, closer than the zoom 12 of
                        // the mode 0 overview.
                        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 17.0f));
                    }
                } else {
                    Toast.makeText(LocationActivity.this, "No location available", Toast.LENGTH_SHORT).show();
                    if (progressDialog != null && progressDialog.isShowing()) progressDialog.dismiss();
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                Toast.makeText(LocationActivity.this, "No location available", Toast.LENGTH_SHORT).show();
                if (progressDialog != null && progressDialog.isShowing()) progressDialog.dismiss();
            }
        });
    }

    /*
     * To show realtime marker of SINGLE USER
     */
    public void showUserMarker(String user, final int lasttimestamp) {

        // Live query for the user's single latest row; replacing the previous userListener keeps
        // one such listener however often the floating button calls this.
        userListener = listen(userListener, databaseReference.getRoot().child("Location").orderByChild("userid").equalTo(user).limitToLast(1), new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                if (dataSnapshot.exists()) {
                    // Redraws only while firstLoad and showStartMarker are both set; after a date
                    // is picked firstLoad is false, so live updates only dismiss the loader and
                    // leave the history path on the map.
                    if (firstLoad && showStartMarker && googleMap != null) {
                        // Clearing first keeps a single marker for this user instead of one per
                        // update.
                        if (googleMap != null) googleMap.clear();
                        Location location = new Location();
                        for (DataSnapshot child : dataSnapshot.getChildren()) {
                            location = child.getValue(Location.class);
                        }

                        final LatLng latLng = new LatLng(Double.parseDouble(location.getLatitude()), Double.parseDouble(location.getLongitude()));
                        // 1, the value showSingleUser passes, selects the personal marker; any
                        // other value draws the plain start pin at zoom 13.
                        if (lasttimestamp == 1) {


                            // Glide is not started for an activity that is finishing; the plain
                            // end pin is drawn straight away instead.
                            if (!isFinishing()) {
                                // A non-empty profile URL gives a round photo icon, and the loader
                                // is dismissed only when Glide delivers the image.
                                if (!(selectedUser.getProfileurl().equalsIgnoreCase(""))) {
                                    Glide.with(LocationActivity.this)
                                            .load(selectedUser.getProfileurl()).
                                             apply(RequestOptions.bitmapTransform(new CircleCrop()).override(80, 80)
                                                    .placeholder(R.drawable.location_end)
                                                    .error(R.drawable.location_end)).into(new SimpleTarget<Drawable>() {
                                        @Override
                                        public void onResourceReady(Drawable resource, Transition<? super Drawable> glideAnimation) {
                                            Bitmap bitmap = ((BitmapDrawable) resource).getBitmap();
                                            MarkerOptions markerOptions =
                                                    new MarkerOptions().icon(BitmapDescriptorFactory.fromBitmap(bitmap)).
                                                            position(latLng).
                                                            title(selectedUser.getFname() + " " + selectedUser.getLname()).
                                                            snippet(selectedUser.getCompanyname());
                                            currentMarker = googleMap.addMarker(markerOptions);
                                            currentMarker.setPosition(latLng);
                                            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 17.0f));
                                            if (progressDialog != null && progressDialog.isShowing())
                                                progressDialog.dismiss();
                                        }
                                    });
                                } else {
                                    // An empty profile URL gives an initials bubble, drawn at once
                                    // without waiting for any load.
                                    MarkerOptions markerOptions =
                                            new MarkerOptions()
                                                    .icon(BitmapDescriptorFactory.fromBitmap(markerIconFactory.makeIcon(firstLetter(selectedUser.getFname()).toUpperCase() + firstLetter(selectedUser.getLname()).toUpperCase()))).
                                                    position(latLng).
                                                    title(selectedUser.getFname() + " " + selectedUser.getLname()).
                                                    snippet(selectedUser.getCompanyname())
                                                    .anchor(markerIconFactory.getAnchorU(), markerIconFactory.getAnchorV());
                                    currentMarker = googleMap.addMarker(markerOptions);
                                    googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 17.0f));
                                    if (progressDialog != null && progressDialog.isShowing())
                                        progressDialog.dismiss();
                                }
                            } else {
                                MarkerOptions markerOptions =
                                        new MarkerOptions().icon(BitmapDescriptorFactory.fromResource(R.drawable.location_end)).
                                                position(latLng).
                                                title(selectedUser.getFname() + " " + selectedUser.getLname()).
                                                snippet(selectedUser.getCompanyname());
                                currentMarker = googleMap.addMarker(markerOptions);
                                googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 17.0f));
                                if (progressDialog != null && progressDialog.isShowing())
                                    progressDialog.dismiss();
                            }
                        } else {
                            MarkerOptions markerOptions =
                                    new MarkerOptions().icon(BitmapDescriptorFactory.fromResource(R.drawable.location_start)).
                                            position(latLng).
                                            title(selectedUser.getFname() + " " + selectedUser.getLname()).
                                            snippet(selectedUser.getCompanyname());
                            currentMarker = googleMap.addMarker(markerOptions);
                            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 13.0f));
                            if (progressDialog != null && progressDialog.isShowing())
                                progressDialog.dismiss();
                        }
                    } else {
                        if (progressDialog != null && progressDialog.isShowing())
                            progressDialog.dismiss();
                    }

                } else {
                    Toast.makeText(LocationActivity.this, "No location available", Toast.LENGTH_SHORT).show();
                    if (progressDialog != null && progressDialog.isShowing()) progressDialog.dismiss();
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                Toast.makeText(LocationActivity.this, "No location available", Toast.LENGTH_SHORT).show();
                if (progressDialog != null && progressDialog.isShowing()) progressDialog.dismiss();
            }
        });
    }

    /*
     * Returns the first character of the given text, or the text itself when it is empty
     */
    public String firstLetter(String text) {
        // Callers upper-case the result and join two of them for an initials bubble, e.g. Ann
        // gives A and an empty name adds nothing.
        if (text.length() >= 1) {
            return text.substring(0, 1);
        } else {
            return text;
        }

    }

    /*
     * To show date picker for date range
     */
    public void showDatePicker() {
        // The picker opens on today's date.
        Calendar now = Calendar.getInstance();
        int year = now.get(Calendar.YEAR);
        int month = now.get(Calendar.MONTH);
        int day = now.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog dialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // Clears the live marker before the chosen day's path is drawn.
                if (googleMap != null) googleMap.clear();
                // Integer.valueOf(month) + 1 is evaluated before the string concatenation starts,
                // turning the zero-based month into a 1-based one; month 2, day 5 gives text
                // beginning 3/5/.
                startDateText = Integer.valueOf(month) + 1 + "/" + dayOfMonth + "/" + year + " 00:00:00";
                // SimpleDateFormat parses leniently by default, so 24:00:00 becomes midnight at
                // the start of the next day and the range covers the whole chosen day.
                endDateText = Integer.valueOf(month) + 1 + "/" + dayOfMonth + "/" + year + " 24:00:00";
                try {
                    // Parsed in the device's default time zone into epoch milliseconds, the form
                    // the Location keys are compared against.
                    long start = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss").parse(startDateText).getTime();
                    long end = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss").parse(endDateText).getTime();
                    // Cleared before the load so the single-user listener stops redrawing over the
                    // path that is about to be drawn.
                    firstLoad = false;
                    loadUserPath(start, end);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        }, year, month, day);
        // The latest selectable date is the current time plus 3600000 milliseconds, one hour.
        dialog.getDatePicker().setMaxDate(System.currentTimeMillis() + 3600000);
        dialog.show();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @OnClick({R.id.btn_back, R.id.btn_float, R.id.btn_history})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                onBackPressed();
                break;
            case R.id.btn_float:
                // The floating button turns live drawing back on: in mode 0 it shows senderId's
                // latest point through showEndMarker and shuts the single-user gate, and in mode 1
                // it re-attaches the single-user listener, which clears the map on its next
                // snapshot.
                firstLoad = true;
                showStartMarker = true;
                if (mode == 0) {
                    showEndMarker = true;
                    showStartMarker = false;
                    showEndMarker(senderId);
                } else {
                    showSingleUser();
                }
                break;
            // The history button is hidden in mode 0 by initialize, so this is reached from the
            // single-user view.
            case R.id.btn_history:
                showDatePicker();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location);
        // Binding must come before initialize, which uses mapView, btnHistory and the other bound
        // views.
        ButterKnife.bind(this);
        initialize(savedInstanceState);
        // The relaxed thread policy is applied only after initialize has returned.
        enableStrictMode();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Each listener stored by listen is detached so its callback no longer reaches this
        // destroyed activity; the single read in loadUserPath is not in the map.
        mapView.onDestroy();
        for (Map.Entry<ValueEventListener, Query> entry : liveListeners.entrySet())
            entry.getValue().removeEventListener(entry.getKey());
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // MapView needs each lifecycle event forwarded from its host activity; these overrides
        // pass them on after the activity's own handling.
        mapView.onLowMemory();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Lets the MapView put its own state into the same bundle that onCreate later passes to
        // initialize and on to mapView.onCreate.
        mapView.onSaveInstanceState(outState);
    }
}
