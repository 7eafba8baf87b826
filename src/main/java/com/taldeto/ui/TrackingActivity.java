/*
 * Lets the user send a live-tracking request to another user's code and shows a live list of the
 * users they already track, all backed by Firebase Realtime Database reads and writes. Sending
 * runs as a chain of callbacks: validateCode, checkReceiver, checkDuplicateRequest,
 * sendNotification, then sendPushNotification. Each step goes on only while receiverCode is
 * non-null, and each failing branch shows txtError, clears receiverCode and dismisses the loader
 * dialog. The list comes from a child listener on the Trackinguser records whose senderuniqueid is
 * this user. Each record starts live Users and Location lookups that are recorded in lookups,
 * merged into infoMap and copied into trackingList for the adapter, and these lookups are stopped
 * when the record is removed or the screen is destroyed.
 */
package com.taldeto.ui;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.InputFilter;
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
import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.reflect.TypeToken;
import com.taldeto.R;
import com.taldeto.InjectedActivity;
import com.taldeto.adapter.TrackingAdapter;
import com.taldeto.global.TimeAgoFormatter;
import com.taldeto.model.Notification;
import com.taldeto.model.Trackinguser;
import com.taldeto.model.TrackinguserInfo;
import com.taldeto.model.User;
import com.taldeto.services.gsm.FcmNotificationBuilder;
import com.taldeto.widget.TextViewNormal;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class TrackingActivity extends InjectedActivity {

    private static final String TAG = "TrackingActivity";

    /**
     * Created in initData, but formatTimeAgo is called statically, so this instance is not read
     * anywhere in the shown code.
     */
    private TimeAgoFormatter globalHelper;
    private User user;
    private TrackingAdapter adapter;
    private String fullName;
    /**
     * receiverGmsToken is filled in checkDuplicateRequest and becomes the push target in
     * sendNotification, while senderGmsToken comes from the signed-in User extra.
     */
    private String senderId, senderGmsToken, receiverGmsToken, firstName, lastName;
    /**
     * Code of the user to request, shared by the whole send chain; null means the current send
     * attempt has stopped.
     */
    private String receiverCode;
    /**
     * lastLocationTime is overwritten by each Location callback before it is copied into a
     * TrackinguserInfo, so it only holds the most recent formatted value.
     */
    private String requestMessage, requestStatus, lastLocationTime;
    private Dialog dialog;

    private FirebaseAuth auth;
    private DatabaseReference database;

    @BindView(R.id.btn_back)
    ImageButton btnBack;
    @BindView(R.id.txt_title)
    TextViewNormal txtTitle;
    @BindView(R.id.btn_history)
    ImageButton btnHistory;
    @BindView(R.id.txt_notify)
    TextViewNormal txtNotify;
    @BindView(R.id.txt_trackingTitle)
    TextViewNormal txtTrackingTitle;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.et_code)
    EditText etCode;
    @BindView(R.id.btn_send)
    Button btnSend;
    @BindView(R.id.txt_error)
    TextView txtError;
    @BindView(R.id.rv_track)
    RecyclerView rvTrack;

    /**
     * The same list instance is handed to the adapter in setupRecyclerView and is only cleared and
     * refilled, never reassigned, so the adapter always sees its current contents.
     */
    private List<TrackinguserInfo> trackingList = new ArrayList<>();
    private List<TrackinguserInfo> pendingList = new ArrayList<TrackinguserInfo>();
    /**
     * One entry per tracked receiver, keyed by the receiver's unique id; a later Location callback
     * for the same receiver replaces the earlier entry instead of adding a row.
     */
    private HashMap<String, TrackinguserInfo> infoMap = new HashMap<>();
    /**
     * Kept as fields so that onDestroy can detach exactly this child listener from exactly this
     * query.
     */
    private Query trackingQuery;
    private ChildEventListener trackingListener;
    /**
     * The live lookups started for each Trackinguser entry, by its list id, so that they stop
     * when the entry is removed or the screen is destroyed.
     */
    private HashMap<String, HashMap<ValueEventListener, Query>> lookups = new HashMap<>();

    /**
     * ButterKnife wires all three buttons to this single handler through the generated binding.
     */
    @OnClick({R.id.btn_back, R.id.btn_history, R.id.btn_send})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                onBackPressed();
                break;
            case R.id.btn_history:
                // The anonymous TypeToken subclass keeps the generic element type, so Gson
                // serializes the list as TrackinguserInfo objects.
                Type type = new TypeToken<List<TrackinguserInfo>>() {
                }.getType();
                Log.d(TAG, "onClick: " + trackingList.size());
                Intent intent = new Intent(this, LocationActivity.class);
                intent.putExtra("senderid", senderId);
                // Passes a JSON snapshot of the rows shown at this moment; later list changes do
                // not reach LocationActivity.
                intent.putExtra("userinfo", gson.toJson(trackingList, type));
                startActivity(intent);
                break;
            case R.id.btn_send:
                // The loader is shown before validation, and every exit of the send chain
                // dismisses it, whether it fails or the write finishes.
                dialog.show();
                validateCode();
                // validateCode runs synchronously and leaves receiverCode null on failure, which
                // turns this call into a no-op.
                checkReceiver();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tracking);
        // Binding has to come after setContentView so the views exist, and before initData, which
        // uses them.
        ButterKnife.bind(this);
        getWindow().setBackgroundDrawableResource(R.drawable.notification_back);
        initData();
        // The adapter must exist before loadTrackingList registers listeners whose callbacks call
        // adapter methods.
        setupRecyclerView();
        loadTrackingList();
    }

    private void initData() {
        dialog = commonUtils.createLoaderDialog(this, false);
        setSupportActionBar(toolbar);
        txtTitle.setText(R.string.tracking);
        btnHistory.setImageResource(R.drawable.location);
        btnHistory.setPadding(5, 5, 5, 5);
        globalHelper = new TimeAgoFormatter(this);
        // Expects the "UserDetails" extra to be a User serialized as JSON; senderId and the
        // request message are derived from it.
        user = gson.fromJson(getIntent().getStringExtra("UserDetails"), User.class);
        fullName = user.getFname() + " " + user.getLname();
        senderId = user.getUniqueid();
        senderGmsToken = user.getGmstoken();
        // Built once per screen, for example "Request has been sent by <first> <last> for your
        // live tracking.", and reused for both the stored notification and the push.
        requestMessage = "Request has been sent by " + fullName + " for your live tracking.";
        requestStatus = "panding";
        firstName = user.getFname();
        lastName = user.getLname();

        auth = FirebaseAuth.getInstance();
        database = FirebaseDatabase.getInstance().getReference();
        // Letters are upper-cased as they are typed, so the code compared below is always in upper
        // case.
        etCode.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
    }

    private void validateCode() {
        commonUtils.hideKeyboard(TrackingActivity.this);
        // The validator decides both the result and any inline error text; the code is trimmed
        // only when it passes.
        if (formValidator.validateUnicodeInline(etCode, txtError))
            receiverCode = etCode.getText().toString().trim();

        else {
            receiverCode = null;
            dialog.dismiss();
        }
        // A user can't send a tracking request to their own code
        if (receiverCode != null) {
            // Case-sensitive comparison against the user's own unique id.
            if (receiverCode.equals(senderId)) {
                txtError.setText(getResources().getString(R.string.enter_invalid_unicode));
                txtError.setVisibility(View.VISIBLE);
                receiverCode = null;
                dialog.dismiss();
            }
        }
    }

    private void checkReceiver() {
        if (receiverCode != null)
            database.getRoot().child("Users").orderByChild("uniqueid").equalTo(receiverCode).addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    if (dataSnapshot.exists()) {
                        // Runs once per matching user, so each match that has a token starts its
                        // own checkDuplicateRequest.
                        for (DataSnapshot snapshot : dataSnapshot.getChildren()) {
                            String gmsToken = snapshot.child("gmstoken").getValue(String.class);
                            // A receiver without an FCM token could not get the push, so the
                            // request is refused here.
                            if (gmsToken != null) {
                                checkDuplicateRequest();
                            } else {
                                txtError.setText(R.string.you_cannotsend_notification);
                                txtError.setVisibility(View.VISIBLE);
                                receiverCode = null;
                                dialog.dismiss();
                            }
                        }
                    } else {
                        txtError.setText("Please enter valid code.");
                        txtError.setVisibility(View.VISIBLE);
                        receiverCode = null;
                        dialog.dismiss();
                    }
                }

                @Override
                public void onCancelled(DatabaseError databaseError) {
                    Log.d(TAG, "Oops! Something went wrong!");
                    dialog.dismiss();
                    Toast.makeText(TrackingActivity.this, "Something is wrong", Toast.LENGTH_SHORT).show();
                }
            });
    }

    private void checkDuplicateRequest() {
        // Reads the matching user again to capture the receiver's token; with several matches, the
        // last one read wins.
        database.getRoot().child("Users").orderByChild("uniqueid").equalTo(receiverCode).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                if (dataSnapshot.exists()) {
                    Log.d(TAG, "User Already exist---->>> step1");
                    for (DataSnapshot snapshot : dataSnapshot.getChildren()) {
                        receiverGmsToken = snapshot.child("gmstoken").getValue(String.class);
                    }
                    // Reads every tracking link this sender already has in order to spot the
                    // requested receiver among them.
                    database.getRoot().child("Trackinguser").orderByChild("senderuniqueid").equalTo(senderId).addListenerForSingleValueEvent(new ValueEventListener() {
                        @Override
                        public void onDataChange(DataSnapshot dataSnapshot) {
                            if (dataSnapshot.exists()) {
                                // Stays false once the receiver is already tracked
                                boolean isSend = true;
                                for (DataSnapshot snapshot1 : dataSnapshot.getChildren()) {
                                    String receiver_uniqueID = snapshot1.child("receiveruniqueid").getValue(String.class);
                                    // Any existing link to the same receiver blocks the request;
                                    // for example, links to A and B with code B give false, while
                                    // code C stays true.
                                    isSend = receiver_uniqueID.equals(receiverCode) ? false : isSend;
                                }

                                if (isSend) {
                                    // With no existing link, the sender's stored notifications are
                                    // checked next, and one addressed to this receiver counts as a
                                    // pending request.
                                    database.getRoot().child("Notification").orderByChild("senderuniqueid").equalTo(senderId).addListenerForSingleValueEvent(new ValueEventListener() {
                                        // Starts true for each listener instance, so every send
                                        // attempt begins without a pending request.
                                        boolean noPendingRequest = true;

                                        @Override
                                        public void onDataChange(DataSnapshot dataSnapshot) {
                                            if (dataSnapshot.exists()) {
                                                for (DataSnapshot snapshot : dataSnapshot.getChildren()) {
                                                    String receiver_uniqueId = snapshot.child("receiveruniqueid").getValue(String.class);
                                                    String accountStatus = snapshot.child("accountStatus").getValue(String.class);
                                                    if (receiver_uniqueId.equals(receiverCode))
                                                        noPendingRequest = false;
                                                }
                                                if (noPendingRequest) {
                                                    sendNotification();
                                                } else {
                                                    txtError.setText("Panding Request..!!!!");
                                                    txtError.setVisibility(View.VISIBLE);
                                                    receiverCode = null;
                                                    dialog.dismiss();
                                                }
                                            } else {
                                                // The sender has no stored notifications at all, so
                                                // nothing can be pending.
                                                sendNotification();
                                            }
                                        }

                                        @Override
                                        public void onCancelled(DatabaseError databaseError) {
                                            Log.d(TAG, "Oops! Something went wrong!");
                                            dialog.dismiss();
                                            Toast.makeText(TrackingActivity.this, "Something is wrong", Toast.LENGTH_SHORT).show();
                                        }
                                    });
                                } else {
                                    Log.d(TAG, "User Already exist with panding request---->>> step1.1");
                                    txtError.setText(R.string.you_already_track);
                                    txtError.setVisibility(View.VISIBLE);
                                    receiverCode = null;
                                    dialog.dismiss();
                                }
                            } else {
                                // The sender tracks nobody yet, so only the pending-notification
                                // check applies.
                                Log.d(TAG, "User Already not exist(new user)---->>> step2");
                                database.getRoot().child("Notification").orderByChild("senderuniqueid").equalTo(senderId).addListenerForSingleValueEvent(new ValueEventListener() {
                                    @Override
                                    public void onDataChange(DataSnapshot dataSnapshot) {
                                        if (dataSnapshot.exists()) {
                                            // Stays false once a request to the receiver is pending
                                            boolean isSend = true;
                                            for (DataSnapshot snapshot : dataSnapshot.getChildren()) {
                                                String receiver_uniqueId = snapshot.child("receiveruniqueid").getValue(String.class);
                                                String accountStatus = snapshot.child("accountStatus").getValue(String.class);
                                                // The receiver's id alone decides whether a request
                                                // is pending; accountStatus is read but does not
                                                // affect the result.
                                                isSend = receiver_uniqueId.equals(receiverCode) ? false : isSend;
                                            }
                                            if (isSend) {
                                                sendNotification();
                                            } else {
                                                Log.d(TAG, "User Already exist with panding request---->>> step2.1");
                                                txtError.setText("Your request in panding..!!");
                                                txtError.setVisibility(View.VISIBLE);
                                                receiverCode = null;
                                                dialog.dismiss();
                                            }
                                        } else {
                                            sendNotification();
                                        }
                                    }

                                    @Override
                                    public void onCancelled(DatabaseError databaseError) {
                                        Log.d(TAG, "Oops! Something went wrong!");
                                        dialog.dismiss();
                                        Toast.makeText(TrackingActivity.this, "Something is wrong", Toast.LENGTH_SHORT).show();

                                    }
                                });
                            }
                        }

                        @Override
                        public void onCancelled(DatabaseError databaseError) {
                            Log.d(TAG, "Oops! Something went wrong!");
                            dialog.dismiss();
                            Toast.makeText(TrackingActivity.this, "Something is wrong", Toast.LENGTH_SHORT).show();
                        }
                    });
                } else {
                    // Reached when the user that checkReceiver found no longer matches on this
                    // second read.
                    txtError.setText(getResources().getString(R.string.enter_invalid_unicode));
                    txtError.setVisibility(View.VISIBLE);
                    receiverCode = null;
                    dialog.dismiss();
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                Log.d(TAG, "Oops! Something went wrong!");
                dialog.dismiss();
                Toast.makeText(TrackingActivity.this, "Something is wrong", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void loadTrackingList() {
        // Starts empty because rows are rebuilt only from infoMap as the Location callbacks
        // arrive.
        trackingList.clear();
        trackingQuery = database.getRoot().child("Trackinguser").orderByChild("senderuniqueid").equalTo(senderId);
        // Fires onChildAdded once for each existing matching record and again for each one added
        // later, then onChildRemoved for each deletion.
        trackingListener = trackingQuery.addChildEventListener(new ChildEventListener() {

            @Override
            public void onChildAdded(DataSnapshot dataSnapshot, String s) {
                // Skips showing the loader on a window that is already closing.
                if (!TrackingActivity.this.isFinishing())
                    dialog.show();
                if (dataSnapshot.exists()) {
                    txtNotify.setVisibility(View.GONE);
                    txtTrackingTitle.setVisibility(View.VISIBLE);
                    final Trackinguser trackinguser = dataSnapshot.getValue(Trackinguser.class);
                    Log.d(TAG, "onChildAdded: 1" + trackinguser.getReceiveruniqueid());
                    // First live lookup for this record: the receiver's profile, registered under
                    // the record's list id so stopLookups can detach it.
                    listen(trackinguser.getTrackinhListId(), database.getRoot().child("Users").orderByChild("uniqueid").equalTo(trackinguser.getReceiveruniqueid()), new ValueEventListener() {
                        @Override
                        public void onDataChange(DataSnapshot dataSnapshot) {
                            if (dataSnapshot.exists()) {
                                for (DataSnapshot snapshot1 : dataSnapshot.getChildren()) {
                                    final String uniqueId = snapshot1.child("uniqueid").getValue(String.class);
                                    String fname = snapshot1.child("fname").getValue(String.class);
                                    String lname = snapshot1.child("lname").getValue(String.class);
                                    String profileurl = snapshot1.child("profileurl").getValue(String.class);
                                    String email = snapshot1.child("email").getValue(String.class);
                                    String contactNo = snapshot1.child("mobileno").getValue(String.class);
                                    String companyName = snapshot1.child("comname").getValue(String.class);
                                    // isOnline is stored as an integer; it is turned into a string
                                    // here and parsed back when the row is built.
                                    String isOnline = snapshot1.child("isOnline").getValue(Integer.class).toString();

                                    final String finalFname = fname;
                                    final String finalLname = lname;
                                    final String finalProfileurl = profileurl;
                                    final String finalEmail = email;
                                    final String finalContactNo = contactNo;
                                    final String finalCompanyName = companyName;
                                    final String finalIsOnline = isOnline;
                                    // Second live lookup, nested inside the first: only the last
                                    // matching Location entry of the receiver, also registered
                                    // under the same list id.
                                    listen(trackinguser.getTrackinhListId(), database.getRoot().child("Location").orderByChild("userid").equalTo(uniqueId).limitToLast(1), new ValueEventListener() {
                                        @Override
                                        public void onDataChange(DataSnapshot dataSnapshot) {
                                            if (dataSnapshot.exists()) {
                                                for (DataSnapshot snapshot1 : dataSnapshot.getChildren()) {
                                                    Log.d(TAG, "onDataChange:=====>> " + snapshot1.getKey());
                                                    // The location entry's key is parsed as a long and
                                                    // formatted as relative time; a key that is not
                                                    // numeric would throw here.
                                                    lastLocationTime = TimeAgoFormatter.formatTimeAgo(Long.parseLong(snapshot1.getKey()));
                                                    Log.d(TAG, "onDataChange after: " + lastLocationTime);
                                                    TrackinguserInfo trackinguserInfo = new TrackinguserInfo(trackinguser.getTrackinhListId(),
                                                            trackinguser.getReceiveruniqueid(), finalFname, finalLname, finalProfileurl, finalEmail,
                                                            finalContactNo, finalCompanyName, Integer.parseInt(finalIsOnline), lastLocationTime);
                                                    infoMap.put(uniqueId, trackinguserInfo);
                                                    Log.d(TAG, "onDataChange: gettine : " + infoMap.get(uniqueId).getEmail());
                                                }
                                            } else {
                                                // A receiver with no location still gets a row, with
                                                // a null time.
                                                TrackinguserInfo trackinguserInfo = new TrackinguserInfo(trackinguser.getTrackinhListId(),
                                                        trackinguser.getReceiveruniqueid(), finalFname, finalLname, finalProfileurl, finalEmail,
                                                        finalContactNo, finalCompanyName, Integer.parseInt(finalIsOnline), null);
                                                infoMap.put(uniqueId, trackinguserInfo);
                                                Log.d(TAG, "onDataChange: gettine : " + infoMap.get(uniqueId).getEmail());
                                            }
                                            // Rebuilds the whole visible list from every receiver
                                            // in infoMap, so row order follows the HashMap's
                                            // iteration order rather than the order the records
                                            // arrived.
                                            ArrayList<TrackinguserInfo> trackinguserInfos = new ArrayList<>(infoMap.values());
                                            trackingList.clear();
                                            for (TrackinguserInfo trackinguserInfo : trackinguserInfos) {
                                                trackingList.add(trackinguserInfo);
                                                Log.d(TAG, "onDataChange:========>> " + trackinguserInfo.getTimestemp());
                                            }
                                            adapter.notifyDataSetChanged();
                                            if (dialog != null && dialog.isShowing())
                                                dialog.dismiss();
                                        }

                                        @Override
                                        public void onCancelled(DatabaseError databaseError) {
                                            if (dialog != null && dialog.isShowing())
                                                dialog.dismiss();
                                        }
                                    });
                                }
                            } else {
                                txtNotify.setVisibility(View.VISIBLE);
                                if (dialog != null && dialog.isShowing())
                                    dialog.dismiss();
                            }
                            // The loader closes once the profile callback finishes, even while the
                            // nested Location lookup may still be pending.
                            if (dialog != null && dialog.isShowing())
                                dialog.dismiss();
                        }

                        @Override
                        public void onCancelled(DatabaseError databaseError) {
                            if (dialog != null && dialog.isShowing())
                                dialog.dismiss();
                        }
                    });
                }
            }

            @Override
            public void onChildChanged(DataSnapshot dataSnapshot, String s) {

            }

            @Override
            public void onChildRemoved(DataSnapshot dataSnapshot) {
                if (!TrackingActivity.this.isFinishing())
                    dialog.show();
                Log.d(TAG, "onChildRemoved:=========>>> ");
                // With more than one row, only that row goes; otherwise the list ends up empty, so
                // the header is hidden and the empty-state text is shown, for example when the
                // size is 1.
                if (trackingList.size() > 1) {
                    // The removed record's list id is read from the deleted snapshot itself.
                    removeTrackingById(dataSnapshot.getValue(Trackinguser.class).getTrackinhListId());
                    if (dialog != null && dialog.isShowing())
                        dialog.dismiss();
                } else {
                    removeTrackingById(dataSnapshot.getValue(Trackinguser.class).getTrackinhListId());
                    txtTrackingTitle.setVisibility(View.GONE);
                    txtNotify.setVisibility(View.VISIBLE);
                    if (dialog != null && dialog.isShowing())
                        dialog.dismiss();
                }
            }

            @Override
            public void onChildMoved(DataSnapshot dataSnapshot, String s) {

            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                if (dialog != null && dialog.isShowing())
                    dialog.dismiss();
            }
        });
        // Initial empty state set before any child arrives; onChildAdded reverses it when a record
        // exists.
        txtTrackingTitle.setVisibility(View.GONE);
        txtNotify.setVisibility(View.VISIBLE);
    }

    private void setupRecyclerView() {
        adapter = new TrackingAdapter(trackingList, this);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        rvTrack.setLayoutManager(mLayoutManager);
        rvTrack.setAdapter(adapter);
    }

    /**
     * Shows every tracked user in the adapter except the one with the given id
     *
     * @param trackingId tracking list id of the removed entry
     */
    void removeTrackingById(String trackingId) {
        // Live lookups are stopped first so no later callback can put the removed receiver back
        // into infoMap and the list.
        stopLookups(trackingId);
        List<TrackinguserInfo> contactList = new ArrayList<>();
        for (TrackinguserInfo trackinguserInfo : trackingList) {
            // The id is compared ignoring case, and every row with a matching id is dropped.
            if (!trackinguserInfo.getTrackinhListId().equalsIgnoreCase(trackingId)) {
                contactList.add(trackinguserInfo);
            } else {
                // Removing the receiver from infoMap keeps the next rebuild from restoring the
                // row.
                infoMap.remove(trackinguserInfo.getReceiveruniqueid());
            }
        }
        trackingList.clear();
        trackingList.addAll(contactList);
        // Passes the same list instance back to the adapter after refilling it.
        adapter.setTrackingUsers(trackingList);
    }

    private void listen(String trackingId, Query query, ValueEventListener listener) {
        // The per-record map is created on first use; it is keyed by listener instance, so every
        // distinct listener is kept even when two of them share a query.
        if (!lookups.containsKey(trackingId))
            lookups.put(trackingId, new HashMap<ValueEventListener, Query>());
        lookups.get(trackingId).put(listener, query);
        // Attaches a persistent listener that stays active until stopLookups removes it.
        query.addValueEventListener(listener);
    }

    private void stopLookups(String trackingId) {
        // Removing the entry before detaching means a second call for the same id, or a call for
        // an unknown id, does nothing.
        HashMap<ValueEventListener, Query> listeners = lookups.remove(trackingId);
        if (listeners != null)
            for (Map.Entry<ValueEventListener, Query> entry : listeners.entrySet())
                entry.getValue().removeEventListener(entry.getKey());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches the record listener so that no callbacks reach the destroyed activity.
        trackingQuery.removeEventListener(trackingListener);
        // The key set is copied because stopLookups removes keys from lookups while this loop
        // runs, which would otherwise break the iteration.
        for (String trackingId : new ArrayList<>(lookups.keySet()))
            stopLookups(trackingId);
    }

    @Override
    public boolean isFinishing() {
        return super.isFinishing();
    }

    public void sendNotification() {
        // A zero-padded four-digit random code, for example nextInt returning 42 gives "0042",
        // which parses back to the int 42 for the notification and the push.
        final String code = String.format("%04d", new Random().nextInt(10000));
        // push() generates a new unique child key locally, and the notification is then stored
        // under that key.
        final String notificationKey = database.getRoot().child("Notification").push().getKey();
        Notification notification = new Notification(notificationKey, requestMessage, requestStatus,
                receiverCode, senderId, firstName, lastName, Integer.parseInt(code));
        database.getRoot().child("Notification").child(notificationKey).setValue(notification).addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(Task<Void> task) {
                // The push is sent only after the notification record has been written
                // successfully.
                if (task.isSuccessful()) {
                    Log.d(TAG, "Notification key "+notificationKey);
                    sendPushNotification(Integer.parseInt(code), notificationKey, fullName, requestMessage,
                            senderId, receiverCode, senderGmsToken, receiverGmsToken);
                    dialog.dismiss();
                    Toast.makeText(TrackingActivity.this, "Send notification successfully", Toast.LENGTH_SHORT).show();
                } else {
                    dialog.dismiss();
                    Toast.makeText(TrackingActivity.this, "Something is wrong", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void sendPushNotification(int notificationID, String key, String username,
                                      String message, String senderId, String receiverId, String fcmToken,
                                      String to) {

        Log.d(TAG, "sendPushNotificationToReceiver: " + notificationID + " " + username + " " + message);

        // The same username fills both the title and the username field, and the database key
        // travels as the id with the random code as the notification id.
        FcmNotificationBuilder.create()
                .setNotifiId(notificationID)
                .setId(key)
                .setTitle(username)
                .setUsername(username)
                .setMessage(message)
                .setSenderId(senderId)
                .setReceiverId(receiverId)
                .setFcmToken(fcmToken)
                .setTo(to)
                .send();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
