/*
 * Shows a live list of the users who are tracking the user passed in the "UserDetails" intent
 * extra. onCreate binds views, decodes that extra and builds the adapter, then attaches a child
 * listener to "Trackinguser" entries whose receiveruniqueid matches. Each added entry triggers a
 * one-time lookup of the sender in "Users", and the result is appended to the list the adapter
 * shows. Each removed entry takes the matching sender out again. A loader dialog covers each round
 * trip, and txtNotify shows whenever the list has nothing to show. The listener is detached in
 * onDestroy.
 */
package com.taldeto.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;
import com.taldeto.InjectedActivity;
import com.taldeto.R;
import com.taldeto.adapter.CurrentTrackingAdapter;
import com.taldeto.model.User;
import com.taldeto.widget.TextViewNormal;

import java.util.ArrayList;
import java.util.List;

public class CurrentTrackActivity extends InjectedActivity {

    @BindView(R.id.btn_back)
    ImageButton btnBack;
    @BindView(R.id.txt_title)
    TextViewNormal txtTitle;
    @BindView(R.id.btn_history)
    ImageButton btnHistory;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.txt_notify)
    TextViewNormal txtNotify;
    @BindView(R.id.rv_currentTrack)
    RecyclerView rvCurrentTrack;

    private DatabaseReference database;
    private Dialog progressDialog;
    private FirebaseAuth auth;
    private CurrentTrackingAdapter adapter;
    /**
     * Shared with the adapter, which gets this exact list, so adding or removing here followed by
     * notifyDataSetChanged is what updates the screen.
     */
    private List<User> users = new ArrayList<>();
    private User user;
    private String trackedUserId;
    private Query trackingQuery;
    private ChildEventListener trackingListener;

    private void initData() {

        setSupportActionBar(toolbar);

        txtTitle.setText(R.string.current_tracking);
        btnHistory.setVisibility(View.INVISIBLE);
        progressDialog = commonUtils.createLoaderDialog(this, false);

        // Getting Intent Data
        user = gson.fromJson(getIntent().getStringExtra("UserDetails"), User.class);
        // Every tracking query matches on this id, so the extra must decode to a User that has a
        // uniqueid.
        trackedUserId = user.getUniqueid();

        database = FirebaseDatabase.getInstance().getReference();
        auth = FirebaseAuth.getInstance();

    }

    private void setupRecyclerView() {

        adapter = new CurrentTrackingAdapter(users, progressDialog, this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);

        rvCurrentTrack.setLayoutManager(layoutManager);
        rvCurrentTrack.setAdapter(adapter);
    }

    private void listenForTracking() {

        // Matches tracking entries by receiver. With tracked id "X", every child whose
        // receiveruniqueid is "X" fires onChildAdded, first for existing entries and then for new
        // ones.
        trackingQuery = database.getRoot().child("Trackinguser").orderByChild("receiveruniqueid").equalTo(trackedUserId);
        trackingListener = trackingQuery.addChildEventListener(new ChildEventListener() {
            @Override
            public void onChildAdded(DataSnapshot dataSnapshot, String s) {

                Log.d("CurrentTrackActivity", "11111====>> onChildAdded: ");

                // Keeps the loader from being shown on an activity that is already being torn
                // down.
                if (!isFinishing()) {
                    progressDialog.show();
                }

                if (dataSnapshot.exists()) {

                    txtNotify.setVisibility(View.GONE);

                    // The sender id links this tracking entry to a user record. It is read here
                    // and read again on removal to find which list item to drop.
                    String senderUniqueId = dataSnapshot.child("senderuniqueid").getValue(String.class);

                    // Searches all users by uniqueid. Every match is appended, so if two records
                    // share an id both appear in the list.
                    database.getRoot().child("Users").orderByChild("uniqueid").equalTo(senderUniqueId).addListenerForSingleValueEvent(new ValueEventListener() {
                        @Override
                        public void onDataChange(DataSnapshot dataSnapshot) {
                            if (dataSnapshot.exists()) {
                                // A sender who appears in two tracking entries is added twice,
                                // once per onChildAdded.
                                for (DataSnapshot ds : dataSnapshot.getChildren()) {
                                    String fName = ds.child("fname").getValue(String.class);
                                    String lName = ds.child("lname").getValue(String.class);
                                    String profileUrl = ds.child("profileurl").getValue(String.class);
                                    String email = ds.child("email").getValue(String.class);
                                    String mobileNo = ds.child("mobileno").getValue(String.class);
                                    String comName = ds.child("comname").getValue(String.class);
                                    String uniqueId = ds.child("uniqueid").getValue(String.class);

                                    // Only the fields read above are filled; the remaining
                                    // constructor arguments are fixed values.
                                    User trackedUser = new User(uniqueId, fName, lName, comName, mobileNo, email, "", "", "", profileUrl, 0);
                                    users.add(trackedUser);
                                    adapter.notifyDataSetChanged();
                                }
                                if (progressDialog != null && progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }
                            } else {
                                // No user record matched the sender, so nothing is added; the
                                // notice is shown even if the list already holds others.
                                txtNotify.setVisibility(View.VISIBLE);
                                if (progressDialog != null && progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }
                            }
                        }

                        @Override
                        public void onCancelled(DatabaseError databaseError) {
                            Toast.makeText(CurrentTrackActivity.this, "Something is wrong", Toast.LENGTH_SHORT).show();

                            if (progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                        }
                    });

                } else {
                    txtNotify.setVisibility(View.VISIBLE);

                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }

            }

            @Override
            public void onChildChanged(DataSnapshot dataSnapshot, String s) {

            }

            @Override
            public void onChildRemoved(DataSnapshot dataSnapshot) {

                Log.d("CurrentTrackActivity", "11111====>> onChildRemoved: ");

                if (!isFinishing()) {
                    progressDialog.show();
                }

                // Removes only the first list entry whose uniqueid equals this sender. With two
                // entries for the same sender, one removal event leaves one entry.
                String senderUniqueId = dataSnapshot.child("senderuniqueid").getValue(String.class);
                for (int i = 0; i < users.size(); i++) {
                    if (users.get(i).getUniqueid().equals(senderUniqueId)) {
                        users.remove(i);
                        break;
                    }
                }
                adapter.notifyDataSetChanged();
                // The notice comes back only when the list has become empty.
                if (users.size() > 0) {

                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }

                } else {
                    txtNotify.setVisibility(View.VISIBLE);
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }


            }

            @Override
            public void onChildMoved(DataSnapshot dataSnapshot, String s) {

            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

                Log.d("CurrentTrackActivity", "onCancelled: " + databaseError.getMessage());
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        });
        // Runs right after the listener is attached, before any child callback arrives, so the
        // notice shows until the first onChildAdded hides it.
        txtNotify.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean isFinishing() {
        return super.isFinishing();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @OnClick(R.id.btn_back)
    public void onClick() {
        onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_current_track);
        ButterKnife.bind(this);

        // Order matters: initData sets trackedUserId and database, and setupRecyclerView creates
        // the adapter, before listenForTracking can fire callbacks that use them.
        initData();
        setupRecyclerView();
        listenForTracking();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Relies on onCreate having reached listenForTracking, since trackingQuery and
        // trackingListener are only set there.
        trackingQuery.removeEventListener(trackingListener);
    }


}
