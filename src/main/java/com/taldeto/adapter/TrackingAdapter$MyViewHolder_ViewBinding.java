/*
 * Binds and releases the fourteen views of one tracked-user row: text fields, profile image,
 * online markers, the location button and the company and timestamp blocks. The constructor looks
 * up each view by id in the row's source view and stores it in the holder field. unbind nulls the
 * stored target and then every field. A second unbind call throws because the target is already
 * null.
 */
package com.taldeto.adapter;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.taldeto.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class TrackingAdapter$MyViewHolder_ViewBinding<T extends TrackingAdapter.MyViewHolder> implements Unbinder {
  protected T target;

  public TrackingAdapter$MyViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Typed lookups throw if the id is missing or the view is not of the given class; the message
    // names the field.
    target.txtProfile = Utils.findRequiredViewAsType(source, R.id.txt_profile, "field 'txtProfile'", TextView.class);
    target.profileImage = Utils.findRequiredViewAsType(source, R.id.profile_image, "field 'profileImage'", CircleImageView.class);
    target.txtName = Utils.findRequiredViewAsType(source, R.id.txt_name, "field 'txtName'", TextView.class);
    target.txtEmail = Utils.findRequiredViewAsType(source, R.id.txt_email, "field 'txtEmail'", TextView.class);
    target.txtMobile = Utils.findRequiredViewAsType(source, R.id.txt_mobile, "field 'txtMobile'", TextView.class);
    target.txtAddress = Utils.findRequiredViewAsType(source, R.id.txt_address, "field 'txtAddress'", TextView.class);
    // The two online markers are held as plain View, so they use the untyped required lookup,
    // which checks presence only.
    target.viewOnlineGreen = Utils.findRequiredView(source, R.id.view_online_green, "field 'viewOnlineGreen'");
    target.viewOnlineRed = Utils.findRequiredView(source, R.id.view_online_red, "field 'viewOnlineRed'");
    target.btnLocation = Utils.findRequiredViewAsType(source, R.id.btn_location, "field 'btnLocation'", ImageButton.class);
    target.ivCompany = Utils.findRequiredViewAsType(source, R.id.iv_company, "field 'ivCompany'", ImageView.class);
    target.llCompany = Utils.findRequiredViewAsType(source, R.id.ll_company, "field 'llCompany'", LinearLayout.class);
    target.ivTimestemp = Utils.findRequiredViewAsType(source, R.id.iv_timestemp, "field 'ivTimestemp'", ImageView.class);
    target.txtTime = Utils.findRequiredViewAsType(source, R.id.txt_time, "field 'txtTime'", TextView.class);
    target.llTimestemp = Utils.findRequiredViewAsType(source, R.id.ll_timestemp, "field 'llTimestemp'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Guards against double release: the binding is single-use once cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtProfile = null;
    target.profileImage = null;
    target.txtName = null;
    target.txtEmail = null;
    target.txtMobile = null;
    target.txtAddress = null;
    target.viewOnlineGreen = null;
    target.viewOnlineRed = null;
    target.btnLocation = null;
    target.ivCompany = null;
    target.llCompany = null;
    target.ivTimestemp = null;
    target.txtTime = null;
    target.llTimestemp = null;
  }
}
