/*
 * Shows a list of User entries in a RecyclerView, one row per user with name, email, mobile
 * number, an optional company name, and either a profile picture or two-letter initials. Each
 * row's revoke button lets the signed-in user delete the tracking record that links the row user
 * to them. After a confirm dialog, the adapter reads the signed-in user under "Users". It then
 * searches "Trackinguser" for entries whose senderuniqueid is the row user's uniqueid and deletes
 * the one whose receiveruniqueid matches the signed-in user, then drops the row. The caller's list
 * is held as given and changed in place.
 */
package com.taldeto.adapter;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.Gson;
import com.taldeto.R;
import com.taldeto.model.Trackinguser;
import com.taldeto.model.User;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class CurrentTrackingAdapter extends RecyclerView.Adapter {

    /**
     * Supplied by the caller and shown while the Firebase lookups and the delete run. Each success
     * and failure callback below dismisses it.
     */
    private Dialog progressDialog;
    private Context context;
    private Gson gson;
    private FirebaseAuth auth;
    /**
     * Backing data for getItemCount and bindUser. The revoked row's User is removed from it after
     * a successful delete.
     */
    private List<User> users;
    /**
     * Root-level reference. Every query starts from getRoot(), so "Users" and "Trackinguser" are
     * paths from the database root.
     */
    private DatabaseReference databaseReference;
    /**
     * Holds the signed-in user's record as read from "Users" during revokeTracking. The inner
     * query compares receivers against its uniqueid.
     */
    private User user;


    public CurrentTrackingAdapter(List<User> list, Dialog progressDialog, Context context) {
        users = list;
        this.context = context;
        this.progressDialog = progressDialog;
        gson = new Gson();
        auth = FirebaseAuth.getInstance();
        databaseReference = FirebaseDatabase.getInstance().getReference();
    }

    /**
     * senderuniqueid is the row user's uniqueid and pos is the row's adapter position. The User at
     * pos is captured before any dialog or query, so the later removal from users goes by that
     * object, not by an index.
     */
    private void revokeTracking(final String senderuniqueid, final int pos) {
        final User trackingUser = users.get(pos);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // Back press and outside taps do not close it, so only txt_ok or txt_cancel end the
        // dialog.
        builder.setCancelable(false);

        View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_confirm_currenttrack, null);
        builder.setView(dialogView); // Here we pass our view to AlertDialog

        final AlertDialog dialog = builder.create();
        // A transparent window background, so only the inflated layout's own shape is visible.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.show();

        dialogView.findViewById(R.id.txt_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // The confirm dialog closes first, and then the shared progress dialog covers the
                // asynchronous work.
                progressDialog.show();

                // A single-value query on the signed-in uid. getCurrentUser() returns null when no
                // one is signed in, so a signed-in user is a precondition here.
                databaseReference.getRoot().child("Users").orderByKey().equalTo(auth.getCurrentUser().getUid())
                        .addListenerForSingleValueEvent(new ValueEventListener() {
                            @Override
                            public void onDataChange(DataSnapshot dataSnapshot) {
                                if (dataSnapshot.exists()){
                                    Iterable<DataSnapshot> list = dataSnapshot.getChildren();
                                    // If several children came back, the last one would win. With
                                    // orderByKey plus equalTo, at most one child matches.
                                    for (DataSnapshot snapshot : list){ user = snapshot.getValue(User.class); }

                                    // This query is nested inside the first callback, so the user
                                    // field is already set when the match below reads its
                                    // uniqueid.
                                    databaseReference.getRoot().child("Trackinguser")
                                            .orderByChild("senderuniqueid").equalTo(senderuniqueid)
                                            .addListenerForSingleValueEvent(new ValueEventListener() {
                                                @Override
                                                public void onDataChange(DataSnapshot dataSnapshot) {
                                                    if (dataSnapshot.exists()){
                                                        // Records whether any entry matched, so that a miss
                                                        // still dismisses the progress dialog and logs.
                                                        boolean revoked = false;


                                                        Iterable<DataSnapshot> list = dataSnapshot.getChildren();
                                                        for (DataSnapshot snapshot : list) {
                                                            Trackinguser trackinguser = snapshot.getValue(Trackinguser.class);
                                                            // The comparison ignores case; for example, receiver
                                                            // "AB12" matches uniqueid "ab12".
                                                            if (trackinguser.getReceiveruniqueid().equalsIgnoreCase(user.getUniqueid())) {
                                                                revoked = true;
                                                                // The entry is addressed by the id it stores
                                                                // (getTrackinhListId). That id has to be its key
                                                                // under "Trackinguser" for removeValue to delete it.
                                                                databaseReference.getRoot().child("Trackinguser").child(trackinguser.getTrackinhListId()).removeValue().addOnCompleteListener(new OnCompleteListener<Void>() {
                                                                    @Override
                                                                    public void onComplete(Task<Void> task) {
                                                                        if (task.isSuccessful()) {
                                                                            // Removes the captured User and then calls
                                                                            // notifyDataSetChanged, which re-binds every visible
                                                                            // row against the shortened list.
                                                                            users.remove(trackingUser);
                                                                            progressDialog.dismiss();
                                                                            Toast.makeText(context, "Successfully Deleted", Toast.LENGTH_SHORT).show();
                                                                            notifyDataSetChanged();
                                                                        } else {
                                                                            progressDialog.dismiss();
                                                                            Log.d("CurrentTrackingAdapter", "Oops! Something went wrong!");
                                                                        }
                                                                    }
                                                                });
                                                            }
                                                        }
                                                        // Reached when no entry for this sender had the
                                                        // signed-in user as receiver.
                                                        if (!revoked) {
                                                            progressDialog.dismiss();
                                                            Log.d("CurrentTrackingAdapter" ,"Oops! Something went wrong!");
                                                        }



                                                    }else{
                                                        progressDialog.dismiss();
                                                        Log.d("CurrentTrackingAdapter" ,"Oops! Something went wrong!");
                                                    }
                                                }
                                                @Override
                                                public void onCancelled(DatabaseError databaseError) {
                                                    progressDialog.dismiss();
                                                    Log.d("CurrentTrackingAdapter" ,"Oops! Something went wrong!");

                                                }
                                            });

                                }else{
                                    progressDialog.dismiss();
                                    Log.d("CurrentTrackingAdapter" ,"Oops! Something went wrong!");
                                }
                            }
                            @Override
                            public void onCancelled(DatabaseError databaseError) {
                                progressDialog.dismiss();
                                Log.d("CurrentTrackingAdapter" ,"Oops! Something went wrong!");

                            }
                        });
            }
        });

        // Cancel only closes the dialog; nothing is queried.
        dialogView.findViewById(R.id.txt_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }

    @Override
    public int getItemCount() {
        return users.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int itemViewType) {
        return inflateViewHolder(parent, itemViewType);
    }

    /**
     * Returns the first character of word, or word itself when it is empty. For example, "anna"
     * gives "a" and "" gives "". A null word throws NullPointerException.
     */
    public String firstLetter(String word) {
        String newword = word;
        if (word.length() >= 1) {
            newword = word.substring(0, 1);
        }
        return newword;
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindUser((MyViewHolder) holder, position);
    }

    /**
     * Fills one row from users.get(position). Each visibility is set in both branches, so a
     * recycled holder never keeps a previous row's company or picture state.
     */
    public void bindUser(final MyViewHolder holder, final int position) {
        final User user = users.get(position);

        holder.txtName.setText(user.getFname() + " "  + user.getLname());
        holder.txtEmail.setText(user.getEmail());
        holder.txtMobile.setText(user.getMobileno());

        String fname = firstLetter(user.getFname()).toUpperCase();
        String lname = firstLetter(user.getLname()).toUpperCase();
        // Initials from the first and last names; for example, "anna" and "lee" give "AL".
        holder.txtProfile.setText(fname + lname);

        // getComname() must be non-null here. An empty company name hides the whole company block,
        // so txtAddress is only filled when the block shows.
        if (user.getComname().isEmpty()) {
            holder.llCompany.setVisibility(View.GONE);
        } else {
            holder.llCompany.setVisibility(View.VISIBLE);
            holder.txtAddress.setText(user.getComname());
        }

        // An empty profileurl shows the initials text instead of the image. Otherwise Glide loads
        // the URL into the circular image and the initials are hidden.
        if (user.getProfileurl().equals("")) {
            holder.txtProfile.setVisibility(View.VISIBLE);
            holder.profileImage.setVisibility(View.GONE);
        } else {
            Glide.with(context).load(user.getProfileurl()).into(holder.profileImage);
            holder.txtProfile.setVisibility(View.GONE);
            holder.profileImage.setVisibility(View.VISIBLE);
        }

        holder.btnRevoke.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // getAdapterPosition is read at click time rather than using the bound position,
                // so the index accounts for removals made since this row was bound.
                revokeTracking(user.getUniqueid(), holder.getAdapterPosition());
            }
        });
    }

    /**
     * Inflates list_user_currenttrack with attachToRoot false, since RecyclerView attaches the
     * view itself. itemViewType is not used because every row has the same layout.
     */
    public MyViewHolder inflateViewHolder(ViewGroup parent, int itemViewType) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_user_currenttrack, parent, false);
        return new MyViewHolder(inflate);
    }


    /**
     * ButterKnife.bind fills the annotated fields through the matching ViewBinding class, so each
     * listed id must exist in the row layout.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.profile_image)
        CircleImageView profileImage;
        @BindView(R.id.txt_profile)
        TextView txtProfile;
        @BindView(R.id.txt_name)
        TextView txtName;
        @BindView(R.id.txt_email)
        TextView txtEmail;
        @BindView(R.id.txt_mobile)
        TextView txtMobile;
        @BindView(R.id.txt_address)
        TextView txtAddress;
        @BindView(R.id.btn_revoke)
        ImageButton btnRevoke;
        @BindView(R.id.ll_company)
        LinearLayout llCompany;

        public MyViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);

        }
    }
}
