/*
 * Lists tracked users in a RecyclerView. Each row shows the name, email and mobile number, an
 * optional company and timestamp, an online marker, and either a photo or the user's initials.
 * bindItem reads the TrackinguserInfo at the row's position and sets every optional view to
 * visible or gone in both branches, because rows are recycled and would otherwise keep a previous
 * user's state. The location button opens LocationActivity with the user serialized to JSON.
 * setTrackingUsers replaces the whole list and redraws every row.
 */
package com.taldeto.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.taldeto.R;
import com.taldeto.model.TrackinguserInfo;
import com.taldeto.ui.LocationActivity;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class TrackingAdapter extends RecyclerView.Adapter{

    // Define the context and the data
    Context context;
    List<TrackinguserInfo> trackingUsers;
    /**
     * One Gson instance shared by every row's click listener for serializing the user.
     */
    Gson gson;
    private FirebaseAuth auth;
    private DatabaseReference database;

    public TrackingAdapter(List<TrackinguserInfo> trackingUsers, Context context) {
        this.trackingUsers = trackingUsers;
        this.context = context;
        gson = new Gson();
        auth = FirebaseAuth.getInstance();
        database = FirebaseDatabase.getInstance().getReference();
    }

    @Override
    public int getItemCount() {
        return trackingUsers.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder{
        @BindView(R.id.txt_profile) TextView txtProfile;
        @BindView(R.id.profile_image) CircleImageView profileImage;
        @BindView(R.id.txt_name) TextView txtName;
        @BindView(R.id.txt_email) TextView txtEmail;
        @BindView(R.id.txt_mobile) TextView txtMobile;
        @BindView(R.id.txt_address) TextView txtAddress;
        @BindView(R.id.view_online_green) View viewOnlineGreen;
        @BindView(R.id.view_online_red) View viewOnlineRed;
        @BindView(R.id.btn_location) ImageButton btnLocation;
        @BindView(R.id.iv_company) ImageView ivCompany;
        @BindView(R.id.ll_company) LinearLayout llCompany;
        @BindView(R.id.iv_timestemp) ImageView ivTimestemp;
        @BindView(R.id.txt_time) TextView txtTime;
        @BindView(R.id.ll_timestemp) LinearLayout llTimestemp;

        public MyViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        bindItem((TrackingAdapter.MyViewHolder)holder, position);
    }

    /**
     * Returns the first character, or an empty string for empty text: "Anna" gives "A" and ""
     * gives "". A null text throws on length().
     */
    public String firstLetter(String text){
        String firstWord = "";
        if(text.length() >= 1) {
            firstWord = text.substring(0, 1);

        }
        return firstWord;
    }


    public void bindItem(final TrackingAdapter.MyViewHolder holder, final int position){

        final TrackinguserInfo trackingUser = trackingUsers.get(position);
        holder.txtName.setText(trackingUser.getFname()+" "+trackingUser.getLname());
        holder.txtEmail.setText(trackingUser.getEmail());
        holder.txtMobile.setText(trackingUser.getMobileno());

        // getCompanyname must not be null. An empty value hides the company block, and otherwise
        // the name goes into txtAddress.
        if(trackingUser.getCompanyname().isEmpty()){
            holder.llCompany.setVisibility(View.GONE);
        }else{
            holder.llCompany.setVisibility(View.VISIBLE);
            holder.txtAddress.setText(trackingUser.getCompanyname());
        }

        // Only null hides the timestamp block; an empty string still shows it with blank text.
        if(trackingUser.getTimestemp() == null){
            holder.llTimestemp.setVisibility(View.GONE);
        }else{
            holder.llTimestemp.setVisibility(View.VISIBLE);
            holder.txtTime.setText(trackingUser.getTimestemp());
        }

        // Only the value 1 counts as online; every other value shows the red marker.
        if (trackingUser.getIsOnline() == 1) {
            holder.viewOnlineGreen.setVisibility(View.VISIBLE);
            holder.viewOnlineRed.setVisibility(View.GONE);
        }
        else {
            holder.viewOnlineGreen.setVisibility(View.GONE);
            holder.viewOnlineRed.setVisibility(View.VISIBLE);
        }

        //Get first letter
        String firstLetter = firstLetter(trackingUser.getFname()).toUpperCase();
        String LastLetter = firstLetter(trackingUser.getLname()).toUpperCase();

        // The initials fall back to one letter or none when a name part is empty: "anna" and
        // "smith" give "AS", and "anna" with "" gives "A".
        holder.txtProfile.setText(firstLetter+LastLetter);

        // An empty url shows the initials instead of the image, and a null url throws here.
        if (trackingUser.getProfileurl().equals("")) {
            holder.txtProfile.setVisibility(View.VISIBLE);
            holder.profileImage.setVisibility(View.GONE);
        }
        else {
            // Glide loads the image asynchronously into the recycled view, so a later bind
            // replaces it.
            Glide.with(context).load(trackingUser.getProfileurl()).into(holder.profileImage);
            holder.txtProfile.setVisibility(View.GONE);
            holder.profileImage.setVisibility(View.VISIBLE);
        }

        holder.btnLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent locationIntent = new Intent(context, LocationActivity.class);
                // The extra keys are used exactly as written here, so LocationActivity must read
                // the same strings. A value of 1 for single_user marks a single-user launch.
                locationIntent.putExtra("single_user", 1);
                locationIntent.putExtra("TarckinUser", gson.toJson(trackingUser, TrackinguserInfo.class));
                context.startActivity(locationIntent);
            }
        });




    }

    public void setTrackingUsers(List<TrackinguserInfo> users){
        // Replaces the reference rather than copying, so later changes to the passed list show up
        // after the next notify call.
        trackingUsers = users;
        notifyDataSetChanged();
    }

    public MyViewHolder inflateViewHolder(ViewGroup parent, int viewType){
        // Inflate the custom layout
        View userView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_trackuser_tracking, parent, false);
        // Return a new holder instance
        return new MyViewHolder(userView);
    }


}
