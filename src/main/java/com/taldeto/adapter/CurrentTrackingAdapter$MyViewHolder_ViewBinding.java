/*
 * Looks up each view of one CurrentTrackingAdapter row by its id and stores it in the matching
 * field of the given holder, then clears those fields on request. If an id is absent or the view
 * has the wrong type, Utils.findRequiredViewAsType throws, and the quoted field name goes into the
 * message. unbind may be called once; a second call throws because target is already null.
 */
package com.taldeto.adapter;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.taldeto.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class CurrentTrackingAdapter$MyViewHolder_ViewBinding<T extends CurrentTrackingAdapter.MyViewHolder> implements Unbinder {
  /**
   * The holder whose fields are filled. unbind sets this to null to mark the bindings as cleared.
   */
  protected T target;

  public CurrentTrackingAdapter$MyViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.profileImage = Utils.findRequiredViewAsType(source, R.id.profile_image, "field 'profileImage'", CircleImageView.class);
    target.txtName = Utils.findRequiredViewAsType(source, R.id.txt_name, "field 'txtName'", TextView.class);
    target.txtEmail = Utils.findRequiredViewAsType(source, R.id.txt_email, "field 'txtEmail'", TextView.class);
    target.txtMobile = Utils.findRequiredViewAsType(source, R.id.txt_mobile, "field 'txtMobile'", TextView.class);
    target.btnRevoke = Utils.findRequiredViewAsType(source, R.id.btn_revoke, "field 'btnRevoke'", ImageButton.class);
    target.txtProfile = Utils.findRequiredViewAsType(source, R.id.txt_profile, "field 'txtProfile'", TextView.class);
    target.txtAddress = Utils.findRequiredViewAsType(source, R.id.txt_address, "field 'txtAddress'", TextView.class);
    target.llCompany = Utils.findRequiredViewAsType(source, R.id.ll_company, "field 'llCompany'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    // The holder is copied to a local and the field is nulled before the views are released, so a
    // repeated unbind reaches the null check and throws IllegalStateException.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.profileImage = null;
    target.txtName = null;
    target.txtEmail = null;
    target.txtMobile = null;
    target.btnRevoke = null;
    target.txtProfile = null;
    target.txtAddress = null;
    target.llCompany = null;
  }
}
