/*
 * Shows one user's locations on a map. When the screen opens it shows the latest stored position
 * as a single marker, and later it shows the recorded path for whichever day is picked. onCreate
 * binds the views and starts the map asynchronously; setupView then reads the user from the
 * intent, attaches a live query for that user's last Location record and opens a date picker.
 * Picking a date stops the last-location drawing, builds start and end timestamps for that day and
 * runs a one-off range query. The records it returns are drawn as numbered start, running and end
 * markers. googleMap, initialLoad and loadingDialog are shared by all these callbacks, and the
 * activity lifecycle is forwarded to mapView.
 */
package com.taldeto.ui;

import android.Manifest;
import android.animation.Animator;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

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
import com.google.maps.android.ui.IconGenerator;
import com.taldeto.InjectedActivity;
import com.taldeto.R;
import com.taldeto.model.Location;
import com.taldeto.model.User;
import com.taldeto.widget.TextViewNormal;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * This is My Activity Class
 */

public class MyActivity extends InjectedActivity {
    @BindView(R.id.btn_back)
    ImageButton btnBack;
    @BindView(R.id.txt_title)
    TextViewNormal txtTitle;
    @BindView(R.id.btn_history)
    ImageButton btnHistory;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.mapView)
    MapView mapView;
    @BindView(R.id.et_date)
    EditText etDate;
    @BindView(R.id.ib_calander)
    ImageButton ibCalander;
    @BindView(R.id.btn_float)
    FloatingActionButton btnFloat;

    /**
     * Assigned only inside the map-ready callback and only when a location permission is granted,
     * so it is null until then, or for good without permission; every drawing path checks it for
     * null first.
     */
    private GoogleMap googleMap;
    //for custom icon and color
    private IconGenerator iconGenerator;
    private Marker userMarker;
    private List<LatLng> startPoints = new ArrayList<>();
    private List<LatLng> endPoints = new ArrayList<>();
    /**
     * Coordinates of the chosen day's matching records, kept index-aligned with timestamps: both
     * are appended together in loadUserPath, so entry i of each describes the same record.
     */
    private List<LatLng> pathPoints = new ArrayList<>();
    private List<LatLng> routePoints = new ArrayList<>();
    private List<LatLng> altPoints = new ArrayList<>();
    /**
     * Database keys of those records, parsed later as epoch milliseconds for the marker snippets.
     */
    private List<String> timestamps = new ArrayList<>();
    private List<Animator> animators = new ArrayList<>();
    private boolean animating = false;
    private Dialog loadingDialog;


    boolean loading = false;
    boolean paused = false;
    private List<Marker> markers = new ArrayList<>();
    private FirebaseAuth auth;
    private DatabaseReference database;
    private User user;
    private String userUniqueId;
    /**
     * True from setupView until a date is picked. While it is true the last-location listener
     * redraws its marker; afterwards its updates are ignored, so they cannot wipe the drawn path.
     */
    private boolean initialLoad = false;
    /**
     * Day bounds in MM/dd/yyyy HH:mm:ss form, built from the picked date and parsed into the
     * timestamps for the path query.
     */
    private String startDate;
    private String endDate;
    /**
     * Kept together with its listener so onDestroy can detach the live query; both are set in
     * loadLastLocation, which setupView always calls during onCreate.
     */
    private Query lastLocationQuery;
    private ValueEventListener lastLocationListener;


    //format the timestamp
    public static String formatTime(long timestamp) {
        // Renders epoch milliseconds with the device's default zone and locale, using a 12-hour
        // clock with an AM/PM marker; for example, 0 in a UTC zone with an English locale gives
        // "Jan 01,1970 12:00:00 AM".
        Date date = new Date();
        date.setTime(timestamp);
        return new SimpleDateFormat("MMM dd,yyyy hh:mm:ss aa").format(date);
    }

    /**
     * Must run after view binding: mapView.onCreate has to receive the saved state before the map
     * is requested. getMapAsync delivers the map later, so nothing can rely on googleMap being set
     * when this returns.
     */
    private void initMap(Bundle savedInstanceState) {
        iconGenerator = new IconGenerator(MyActivity.this); //initialise
        //using this for keep the map active
        mapView.onCreate(savedInstanceState);
        //callback invoked once the map is ready
        mapView.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap Map) {
                // Either fine or coarse location permission is enough; without one, googleMap is
                // never assigned, so neither the last location nor any path is drawn for the rest
                // of this screen's life.
                if ((ContextCompat.checkSelfPermission(MyActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) ||
                        ContextCompat.checkSelfPermission(MyActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    //google map object
                    googleMap = Map;
                    //show location current location button if permission allowed
                    googleMap.setMyLocationEnabled(true);
                    googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                    googleMap.setTrafficEnabled(false);
                    googleMap.setIndoorEnabled(false);
                    googleMap.setBuildingsEnabled(false);
                    googleMap.getUiSettings().setZoomControlsEnabled(false);
                    //setting location button to bottom right since by default it's on top right
                    View locationButton = ((View) mapView.findViewById(Integer.parseInt("1")).getParent()).findViewById(Integer.parseInt("2"));
                    // The cast assumes the found view sits in a RelativeLayout. The rule changes
                    // move it from the top edge to the bottom edge, and setMargins(0, 0, 30, 30)
                    // keeps it 30 pixels from the right and bottom.
                    RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) locationButton.getLayoutParams();
                    rlp.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
                    rlp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                    rlp.setMargins(0, 0, 30, 30);
                } else {
                    Toast.makeText(MyActivity.this, "Sorry you don't have permission.", Toast.LENGTH_SHORT).show();
                }

            }
        });
    }

    /**
     * Runs after initMap in onCreate. The user must be read before loadLastLocation, because the
     * query and the marker title both use it, and loadingDialog is created here before any query
     * callback can show or dismiss it.
     */
    private void setupView() {
        //init tool bar
        setSupportActionBar(toolbar);
        //set title
        txtTitle.setText(R.string.my_activity);
        btnHistory.setVisibility(View.INVISIBLE);//hide history button
        //get user deatil
        user = gson.fromJson(getIntent().getStringExtra("UserDetails"), User.class);//get it from previous page
        // Gson returns null when the UserDetails extra is absent, so this line throws in that
        // case; the screen needs that extra to start.
        userUniqueId = user.getUniqueid();
        loadingDialog = commonUtils.createLoaderDialog(this, false);
        //for getting the instance of fire base
        auth = FirebaseAuth.getInstance();//getting instance of firebase
        database = FirebaseDatabase.getInstance().getReference();//get database instance

        // Set before loadLastLocation so that its first result draws the marker; if that result
        // arrives before the map callback has assigned googleMap, it is skipped.
        initialLoad = true;
        loadLastLocation(userUniqueId);
        // Prefills the field with today and opens the picker at once, so the user chooses a day
        // right away.
        setDateToToday();
        showDatePicker();

    }

    /**
     * Writes today as day/month/year without zero padding. Calendar months start at 0, hence month
     * + 1, so the 7th of the ninth month shows as 7/9/year.
     */
    private void setDateToToday() {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        etDate.setText(day + "/" + (month + 1) + "/" + year);
    }

    /**
     * Each call builds a new dialog preset to today, so reopening it from the calendar button does
     * not keep the last pick.
     */
    private void showDatePicker() {
        //get instance of calender
        Calendar calendar = Calendar.getInstance();
        //get Inf of today date
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        // The picker also reports a 0-based month, so the same +1 is applied; the field shows
        // day/month/year, while the bounds below use month/day/year for parsing.
        final DatePickerDialog datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                etDate.setText(dayOfMonth + "/" + (month + 1) + "/" + year);
                etDate.setSelection(etDate.getText().toString().length());//move cursor to end of the String
                // From here on the live last-location updates no longer touch the map, so they
                // cannot clear the path drawn for this day.
                initialLoad = false;
                if (googleMap != null)
                    googleMap.clear();//remove all markers from map
                // For a picker month of 2 and day 5 this gives 3/5/year 00:00:00 and 3/5/year
                // 24:00:00. SimpleDateFormat is lenient by default, so hour 24 rolls over to 00:00
                // of the next day, and the two timestamps span the whole local day.
                startDate = (month + 1) + "/" + dayOfMonth + "/" + year + " " + "00:00:00";
                endDate = (month + 1) + "/" + dayOfMonth + "/" + year + " " + "24:00:00";
                SimpleDateFormat dateFormat = null;
                try {
                    //get start date
                    dateFormat = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
                    long startTimestamp = dateFormat.parse(startDate).getTime();
                    long endTimestamp = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss").parse(endDate).getTime();
                    // Both bounds are epoch milliseconds in the device's zone; loadUserPath turns
                    // them into the key strings it queries with.
                    loadUserPath(startTimestamp, endTimestamp);
                } catch (ParseException e) {
                    // A parse failure is only printed, so no query runs and the map stays cleared.
                    e.printStackTrace();
                }

            }
        }, year, month, day);
        //restrict user from selecting the date after today
        datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis() + 60 * 60 * 1000);
        // setMaxDate above allows up to one hour past the current time, so later days cannot be
        // chosen.
        datePickerDialog.show();
    }


    /**
     * Load User Path from starting time stamp to end time stamp
     *
     */
    public void loadUserPath(final long startDate, final long endDate) {

        // Shows the loader unless the activity is finishing; every outcome of the query below
        // dismisses it again, provided it is still showing.
        if (!isFinishing()) {
            loadingDialog.show();
        }
        Log.e("MyActivity", "getUserPath: start date========>>>" + startDate + "end date =======>>>" + endDate);
        // Reads the Location records once, ordered by key and bounded by the two timestamps
        // written as strings, so only keys between them come back; below, the keys are treated as
        // epoch-millisecond timestamps. Records of every user in that range are returned and are
        // filtered here.
        database.child("Location")
                .orderByKey()
                .startAt(String.valueOf(startDate))
                .endAt(String.valueOf(endDate))
                .addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // With no records at all, the else branch shows the same message as when none
                // belong to this user.
                if (dataSnapshot.exists()) {
                    if (googleMap != null) {
                        googleMap.clear(); //remove all markers from map
                        // The lists are only reset when the map exists; both are refilled together
                        // below, which keeps them aligned.
                        pathPoints.clear();
                        timestamps.clear();
                    }
                    for (DataSnapshot postSnapshot : dataSnapshot.getChildren()) {
                        com.taldeto.model.Location loc = postSnapshot.getValue(com.taldeto.model.Location.class);
                        // Keeps only records whose userid matches this user, ignoring case; a
                        // record whose latitude, longitude or key is not numeric makes parseDouble
                        // or, later, parseLong throw.
                        if (loc.getUserid().equalsIgnoreCase(userUniqueId)) {
                            timestamps.add(postSnapshot.getKey());
                            pathPoints.add(new LatLng(Double.parseDouble(loc.getLatitude()),
                                    Double.parseDouble(loc.getLongitude())));
                        }
                    }
                    // No match, or no map to draw on, ends with the message and the loader
                    // dismissed.
                    if (pathPoints.size() == 0 || googleMap == null) { // no location found
                        Toast.makeText(MyActivity.this, "No location available", Toast.LENGTH_SHORT).show();
                        if (loadingDialog != null && loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }

                    } else if (pathPoints.size() == 1) {
                        //show that only one marker
                        //generate icon
                        iconGenerator.setBackground(getResources().getDrawable(R.drawable.start));//set start icon background
                        // A single point gets just the start marker labelled 1; the camera is not
                        // moved in this branch.
                        String time = formatTime(Long.parseLong(timestamps.get(0)));
                        LatLng point = new LatLng(pathPoints.get(0).latitude, pathPoints.get(0).longitude);
                        MarkerOptions markerOptions = new MarkerOptions()
                                .icon(BitmapDescriptorFactory.fromBitmap(iconGenerator.makeIcon(String.valueOf(1))))
                                .position(point)
                                .title("TIME")
                                .snippet(time)
                                .anchor(iconGenerator.getAnchorU(), iconGenerator.getAnchorV());
                        googleMap.addMarker(markerOptions);//added to google map
                        if (loadingDialog != null && loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                    } else if (pathPoints.size() > 1) {
                        // The IconGenerator keeps its background between makeIcon calls, so each
                        // background is set once before the markers that use it: start for the
                        // first, running for the middle ones and end for the last.
                        iconGenerator.setBackground(getResources().getDrawable(R.drawable.start));//icon generator for first marker
                        String time = formatTime(Long.parseLong(timestamps.get(0)));
                        LatLng point = new LatLng(pathPoints.get(0).latitude, pathPoints.get(0).longitude);
                        MarkerOptions markerOptions = new MarkerOptions()
                                .icon(BitmapDescriptorFactory.fromBitmap(iconGenerator.makeIcon(String.valueOf(1))))
                                .position(point)
                                .title("TIME")
                                .snippet(time)
                                .anchor(iconGenerator.getAnchorU(), iconGenerator.getAnchorV());
                        // The camera jumps to each marker in turn at zoom 16, so the view ends on
                        // the last point.
                        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(point, 16));//move the camera to first location
                        googleMap.addMarker(markerOptions);//add marker to google map

                        iconGenerator.setBackground(getResources().getDrawable(R.drawable.running));
                        // Covers every index except the first and last, labelling each with its
                        // 1-based position. With 4 points it draws labels 2 and 3 between start 1
                        // and end 4; with exactly 2 points it draws nothing.
                        for (int i = 1; i < pathPoints.size() - 1; i++) {
                            String timeStamp = formatTime(Long.parseLong(timestamps.get(i)));
                            LatLng pointS = new LatLng(pathPoints.get(i).latitude, pathPoints.get(i).longitude);
                            MarkerOptions mkOptions = new MarkerOptions()
                                    .icon(BitmapDescriptorFactory.fromBitmap(iconGenerator.makeIcon(String.valueOf(i + 1))))
                                    .position(pointS)
                                    .title("TIME")
                                    .snippet(timeStamp)
                                    .anchor(iconGenerator.getAnchorU(), iconGenerator.getAnchorV());
                            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(pointS, 16));
                            googleMap.addMarker(mkOptions);
                        }
                        //show last position
                        iconGenerator.setBackground(getResources().getDrawable(R.drawable.end));
                        // The last entry of both aligned lists; its label is the point count, 4 in
                        // the example above.
                        String lastTime = formatTime(Long.parseLong(timestamps.get(timestamps.size() - 1)));
                        LatLng lastPoint = new LatLng(pathPoints.get(pathPoints.size() - 1).latitude, pathPoints.get(pathPoints.size() - 1).longitude);
                        MarkerOptions endOptions = new MarkerOptions()
                                .icon(BitmapDescriptorFactory.fromBitmap(iconGenerator.makeIcon(String.valueOf(pathPoints.size()))))
                                .position(lastPoint)
                                .title("TIME")
                                .snippet(lastTime)
                                .anchor(iconGenerator.getAnchorU(), iconGenerator.getAnchorV());
                        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(lastPoint, 16));//move the camera to last location
                        googleMap.addMarker(endOptions);
                        if (loadingDialog != null && loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }

                    }

                } else {
                    Toast.makeText(MyActivity.this, "No location available", Toast.LENGTH_SHORT).show();
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }

                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                // A cancelled read leaves the map as it was; it only logs and dismisses the
                // loader.
                Log.d("MyActivity", "Oops! Something went wrong!");
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }

            }
        });
    }


    /**
     * Load User last updated location from firebase database
     *
     * @param uId unique id of the user
     */
    public void loadLastLocation(String uId) {
        // Selects this user's Location records by their userid child and keeps only the last one
        // in that order.
        lastLocationQuery = database.getRoot().child("Location")
                .orderByChild("userid")
                .equalTo(uId)
                .limitToLast(1);
        // Unlike the path query, this listener stays attached and fires on every change to the
        // selected record; the returned listener is kept so onDestroy can remove it.
        lastLocationListener = lastLocationQuery.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                if (dataSnapshot.exists()) { //exists
                    // Draws only before a date has been picked and once the map exists; otherwise
                    // the update is dropped.
                    if (initialLoad && googleMap != null) {
                        if (googleMap != null)
                            googleMap.clear();   //remove all markers from map
                        com.taldeto.model.Location location = new com.taldeto.model.Location();
                        // With limitToLast(1) there is at most one child, and the loop leaves
                        // location holding it.
                        for (DataSnapshot postSnapshot : dataSnapshot.getChildren()) {
                            location = postSnapshot.getValue(com.taldeto.model.Location.class);
                        }
                        // Latitude and longitude are stored as strings and must parse as doubles
                        // here.
                        LatLng point = new LatLng(Double.parseDouble(location.getLatitude()), Double.parseDouble(location.getLongitude()));
                        MarkerOptions userOptions = new MarkerOptions()
                                .icon(BitmapDescriptorFactory.fromResource(R.drawable.location_start))
                                .position(point)
                                .title(user.getFname() + " " + user.getLname())
                                .snippet(user.getComname());

                        // The marker shows the user's full name with the comname value as its
                        // snippet, and the camera uses zoom 15 here against 16 for path markers.
                        userMarker = googleMap.addMarker(userOptions);
                        //move camera to last location
                        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(point, 15));

                    }

                } else {
                    // When the user has no stored location, nothing is drawn. The dialog is left
                    // to the path query once a date has been picked.
                    if (initialLoad && loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }

                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                // On a cancelled listen the loader is dismissed if it is showing, and nothing is
                // drawn.
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }

            }
        });
    }

    @Override
    public boolean isFinishing() {
        return super.isFinishing();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * One handler is bound to three views: back leaves the screen and the calendar button opens a
     * fresh picker.
     */
    @OnClick({R.id.btn_back, R.id.ib_calander, R.id.btn_float})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back: {
                onBackPressed();
            }
            break;
            case R.id.ib_calander: {
                showDatePicker();
            }
            break;

            default:
                break;

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my);
        // Views must be bound before initMap and setupView, since both read bound fields such as
        // mapView, etDate and toolbar.
        ButterKnife.bind(this);
        initMap(savedInstanceState);
        setupView();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
        // Detaches the live last-location listener so it no longer fires after the screen is gone;
        // mapView.onDestroy releases the map view's resources.
        lastLocationQuery.removeEventListener(lastLocationListener);
    }

    /**
     * MapView needs the activity's lifecycle events forwarded to it, which this override and the
     * following ones do.
     */
    @Override
    public void onLowMemory() {
        super.onLowMemory();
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
        mapView.onSaveInstanceState(outState);
    }

}
