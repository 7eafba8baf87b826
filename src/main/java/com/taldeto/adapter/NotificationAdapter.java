/*
 * Shows pending notifications as RecyclerView rows and lets the user accept or refuse each one
 * against Firebase Realtime Database. bindItem fills a row from the Notification at its position
 * and wires two buttons. Accept first writes a new Trackinguser record under a fresh push key, and
 * only after that write succeeds does it delete the Notification record. Refuse deletes the
 * Notification record directly. Both paths show the shared dialog while they work and dismiss it
 * in their callbacks, drop the item from the list on success, redraw the whole list and cancel the
 * matching system notification.
 */
package com.taldeto.adapter;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.taldeto.R;
import com.taldeto.model.Notification;
import com.taldeto.model.Trackinguser;
import com.taldeto.widget.TextViewNormal;

import java.util.List;

public class NotificationAdapter extends RecyclerView.Adapter {

    /**
     * Backing list read by getItemCount and bindItem and shrunk inside the delete callbacks, so it
     * must support remove.
     */
    private List<Notification> notifications;
    private Context context;
    private FirebaseAuth auth;
    private DatabaseReference database;
    /**
     * Progress dialog supplied by the caller; a button press shows it and every completion path
     * below dismisses it.
     */
    private Dialog dialog;

    public NotificationAdapter(List<Notification> notifications, Context context, Dialog dialog){
        this.notifications = notifications;
        this.context = context;
        this.dialog = dialog;
        auth = FirebaseAuth.getInstance();
        database = FirebaseDatabase.getInstance().getReference();
    }

    @Override
    public int getItemCount() {
        return notifications.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever returns MyViewHolder.
        bindItem((MyViewHolder)holder, position);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder{

        @BindView(R.id.txt_username) TextViewNormal txtUsername;
        @BindView(R.id.txt_unqueid) TextView txtUnqueid;

        @BindView(R.id.btn_accept) ImageButton btnAccept;
        @BindView(R.id.btn_refuse) ImageButton btnRefuse;
        public MyViewHolder(View itemView) {
            super(itemView);
            // Fills the @BindView fields from itemView through the generated binding class; each
            // id must exist in item_notification or the bind throws.
            ButterKnife.bind(this, itemView);
        }
    }

    public void bindItem(final MyViewHolder holder, final int position){
        // The item is captured here so the click callbacks act on this Notification even if rows
        // shift before a button is pressed.
        final Notification notification = notifications.get(position);

        holder.txtUnqueid.setText(notification.getSenderuniqueid());
        holder.txtUsername.setText(notification.getFname()+" "+notification.getLname());

        holder.btnAccept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.show();
                // push() makes a new unique child key on the client, so the record id is known
                // before the write and can be stored inside the record itself.
                final String referenceTrackUser = database.getRoot().child("Trackinguser").push().getKey();

                final Trackinguser trackuser = new Trackinguser(referenceTrackUser, notification.getReceiveruniqueid(), notification.getSenderuniqueid());
                database.getRoot().child("Trackinguser").child(referenceTrackUser).setValue(trackuser).addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(Task<Void> task) {
                        // The notification is deleted only after the tracking record is stored, so
                        // a failed write leaves the request in place for another try.
                        if(task.isSuccessful()){
                            database.getRoot().child("Notification").child(notification.getNotificationid()).removeValue(new DatabaseReference.CompletionListener() {
                                @Override
                                public void onComplete(DatabaseError databaseError, DatabaseReference databaseReference) {
                                    Toast.makeText(context, databaseError == null ? "Successfully accepted" : "Something is wrong", Toast.LENGTH_SHORT).show();
                                    // Removal by object rather than by index still finds the right
                                    // entry after other rows were removed. The list is redrawn
                                    // even when the delete failed.
                                    if (databaseError == null) notifications.remove(notification);
                                    dialog.dismiss();
                                    notifyDataSetChanged();

                                    NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
                                    // getKey serves as the system notification id; the cancel runs
                                    // whether or not the delete succeeded.
                                    notificationManager.cancel(notification.getKey());

                                }
                            });
                        } else {
                            dialog.dismiss();
                            Toast.makeText(context, "Something is wrong", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });

        holder.btnRefuse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.show();
                // Refusing skips the tracking record and only deletes the request.
                database.getRoot().child("Notification").child(notification.getNotificationid()).removeValue(new DatabaseReference.CompletionListener() {
                    @Override
                    public void onComplete(DatabaseError databaseError, DatabaseReference databaseReference) {
                        Toast.makeText(context, databaseError == null ? "Successfully Declined" : "Something is wrong", Toast.LENGTH_SHORT).show();
                        if (databaseError == null) notifications.remove(notification);
                        dialog.dismiss();
                        notifyDataSetChanged();

                        NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
                        notificationManager.cancel(notification.getKey());
                    }
                });

            }
        });

    }

    public MyViewHolder inflateViewHolder(ViewGroup parent, int viewType){
        // The layout is inflated with attachToRoot false because RecyclerView attaches the row
        // itself.
        View userView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_notification, parent, false);
        return new MyViewHolder(userView);
    }

}
