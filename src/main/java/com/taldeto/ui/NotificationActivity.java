/*
 * Lists the notifications addressed to the user passed in the intent and keeps that list in step
 * with the database while the screen is open. onCreate reads the user and the database reference
 * and attaches a child listener on Notification records whose receiveruniqueid equals that user.
 * It then creates the adapter and the RecyclerView. Added records are appended to notifications
 * and removed ones are taken out by notification id, each followed by a full adapter refresh;
 * txtNotify shows when nothing is listed. The listener is removed in onDestroy.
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
import com.taldeto.InjectedActivity;
import com.taldeto.R;
import com.taldeto.adapter.NotificationAdapter;
import com.taldeto.model.Notification;
import com.taldeto.model.User;
import com.taldeto.widget.TextViewNormal;

import java.util.ArrayList;
import java.util.List;

/**
 * This is NotificationActivity Class showing the notification
 */

public class NotificationActivity extends InjectedActivity {
    //butter knife bind view
    @BindView(R.id.btn_back)
    ImageButton btnBack;
    @BindView(R.id.txt_title)
    TextViewNormal txtTitle;
    @BindView(R.id.btn_history)
    ImageButton btnHistory;
    @BindView(R.id.txt_notify)
    TextViewNormal txtNotify;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.rv_notification)
    RecyclerView rvNotification;
    private FirebaseAuth auth;
    private DatabaseReference database;
    private User user;
    private String userUniqueId;
    /**
     * Backs the adapter. Entries are appended by the child listener and taken out again when
     * their record is removed.
     */
    private List<Notification> notifications = new ArrayList<>();
    private Dialog loadingDialog;
    private NotificationAdapter adapter;
    /**
     * Kept with its listener so onDestroy can detach them.
     */
    private Query notificationQuery;
    private ChildEventListener notificationListener;

    /**
     * Needs database and userUniqueId from initData. Its callbacks use adapter, which
     * setupRecycler creates right after this method returns in onCreate.
     */
    private void listenForNotifications() {
        notificationQuery = database.getRoot().child("Notification")
                .orderByChild("receiveruniqueid")
                .equalTo(userUniqueId);
        // Firebase calls onChildAdded once for each matching record already stored and again for
        // each one added later, so this both fills the list and appends new arrivals.
        notificationListener = notificationQuery.addChildEventListener(new ChildEventListener() {
            @Override
            public void onChildAdded(DataSnapshot dataSnapshot, String previousChildName) {
                Log.d("NotificationActivity", "11111====>> onChildAdded: ");
                // The loader is shown and dismissed around each single record.
                if (!isFinishing()) {
                    loadingDialog.show();
                }
                if (dataSnapshot.exists()) {
                    txtNotify.setVisibility(View.GONE); //hide no notification text
                    Notification notification = dataSnapshot.getValue(Notification.class);
                    notifications.add(notification);
                    adapter.notifyDataSetChanged();
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }

                } else {//no more notification
                    adapter.notifyDataSetChanged();
                    txtNotify.setVisibility(View.VISIBLE);//show no notification
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }

                }
            }

            @Override
            public void onChildChanged(DataSnapshot dataSnapshot, String previousChildName) {
                Log.d("NotificationActivity", "11111====>> onChildChanged: " + previousChildName);
            }

            @Override
            public void onChildRemoved(DataSnapshot dataSnapshot) {
                Log.d("NotificationActivity", "11111====>> onChildRemoved: ");
                if (!isFinishing()) {
                    loadingDialog.show();
                }

                // The removed entry is taken out of notifications first, so the no-notification
                // text is shown once the list is empty.
                for (int i = 0; i < notifications.size(); i++) {
                    // Compares each entry's notification id with the removed record's key, so an
                    // entry is found only when that id equals its database key; only the first
                    // match is removed, and an unknown key removes nothing.
                    if (notifications.get(i).getNotificationid().equals(dataSnapshot.getKey())) {
                        notifications.remove(i);
                        break;
                    }
                }
                adapter.notifyDataSetChanged();
                // Both branches dismiss the loader; only an empty list brings the empty-state text
                // back.
                if (notifications.size() > 0) {
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                } else {
                    txtNotify.setVisibility(View.VISIBLE);
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                }
            }

            @Override
            public void onChildMoved(DataSnapshot dataSnapshot, String previousChildName) {
                Log.d("NotificationActivity", "11111====>> onChildMoved: ");
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                Log.d("NotificationActivity", "onCancelled: " + databaseError.getMessage());
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }

            }
        });
        // Runs right after attaching, before any child arrives, so the empty-state text shows by
        // default and stays visible when the user has no notifications.
        txtNotify.setVisibility(View.VISIBLE);
    }

    /**
     * Initialise the data
     */
    private void initData() {
        //set the tool bar
        setSupportActionBar(toolbar);
        //set title
        txtTitle.setText(R.string.notification);
        btnHistory.setVisibility(View.INVISIBLE);
        // The dialog is created before listenForNotifications runs and is also handed to the
        // adapter in setupRecycler.
        loadingDialog = commonUtils.createLoaderDialog(this, false);
        //get user details
        user = gson.fromJson(getIntent().getStringExtra("UserDetails"), User.class);
        // Gson returns null when the UserDetails extra is absent, in which case this line throws.
        userUniqueId = user.getUniqueid();
        auth = FirebaseAuth.getInstance();//get firebase instance
        database = FirebaseDatabase.getInstance().getReference();//get database reference and root
    }

    /**
     * Set up recycler view for notification listing
     */
    private void setupRecycler() {
        //set the recycler view
        adapter = new NotificationAdapter(notifications, this, loadingDialog);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        rvNotification.setLayoutManager(mLayoutManager);
        rvNotification.setAdapter(adapter);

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
        setContentView(R.layout.activity_notification);
        ButterKnife.bind(this);
        // Order matters: initData supplies database, the user id and loadingDialog for the
        // listener, and setupRecycler builds the adapter that its callbacks refresh.
        initData();
        listenForNotifications();
        setupRecycler();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the child listener so no callback touches views or the adapter after the activity
        // is destroyed.
        notificationQuery.removeEventListener(notificationListener);
    }
}
