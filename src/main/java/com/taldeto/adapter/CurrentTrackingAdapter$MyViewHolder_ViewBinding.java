package com.taldeto.adapter;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.a.b_2;

import com.taldeto.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class CurrentTrackingAdapter$MyViewHolder_ViewBinding<T extends CurrentTrackingAdapter.MyViewHolder> implements Unbinder {
  protected T target;

  public CurrentTrackingAdapter$MyViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.profileImage = b_2.a(source, R.id.profile_image, "field 'profileImage'", CircleImageView.class);
    target.txtName = b_2.a(source, R.id.txt_name, "field 'txtName'", TextView.class);
    target.txtEmail = b_2.a(source, R.id.txt_email, "field 'txtEmail'", TextView.class);
    target.txtMobile = b_2.a(source, R.id.txt_mobile, "field 'txtMobile'", TextView.class);
    target.btnRevoke = b_2.a(source, R.id.btn_revoke, "field 'btnRevoke'", ImageButton.class);
    target.txtProfile = b_2.a(source, R.id.txt_profile, "field 'txtProfile'", TextView.class);
    target.txtAddress = b_2.a(source, R.id.txt_address, "field 'txtAddress'", TextView.class);
    target.llCompany = b_2.a(source, R.id.ll_company, "field 'llCompany'", LinearLayout.class);
  }
}
