/*
 * Connects ProfileActivity's twenty-five view fields to the views found by id in source. Clicks on
 * ib_remove, ib_edit, btn_back and btn_update all go to target.onClick through debouncing
 * listeners. The other views are only looked up and cast to their field types. Each lookup is
 * required, so a missing id or a view of the wrong type makes the constructor fail instead of
 * leaving a field null. unbind may run only once. It clears target, nulls every field it set, and
 * detaches the four click listeners, so no listener keeps calling into an activity that is gone.
 */
package com.taldeto.ui;

import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hbb20.CountryCodePicker;
import com.taldeto.R;
import com.taldeto.widget.TextViewNormal;

import de.hdodenhof.circleimageview.CircleImageView;

public class ProfileActivity_ViewBinding<T extends ProfileActivity> implements Unbinder {
  /**
   * Set to null by unbind, and the null value is how a repeat unbind call is detected.
   */
  protected T target;

  /**
   * Only the four clickable views are kept here, because unbind needs them to remove their
   * listeners after the target's fields have been cleared.
   */
  private View ibRemoveView;

  private View ibEditView;

  private View btnBackView;

  private View btnUpdateView;

  /**
   * The views are bound in layout order. For each clickable view, the view is looked up once, cast
   * into its field and kept for unbind, and then the listener is attached.
   */
  public ProfileActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The description text names both the field and the method, so a failed lookup says which
    // binding needed the view.
    view = Utils.findRequiredView(source, R.id.ib_remove, "field 'ibRemove' and method 'onClick'");
    target.ibRemove = Utils.castView(view, R.id.ib_remove, "field 'ibRemove'", ImageButton.class);
    ibRemoveView = view;
        // Repeated taps that arrive in quick succession are filtered out, so only one onClick call
        // reaches the target for a quick double tap.
        view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View source) {
        target.onClick(source);
          }
    });
    // These views only need a field, so each one is found and cast in a single call.
    target.profileImage = Utils.findRequiredViewAsType(source, R.id.profile_image, "field 'profileImage'", CircleImageView.class);
    target.txtProfile = Utils.findRequiredViewAsType(source, R.id.txt_profile, "field 'txtProfile'", TextView.class);
    target.rrMain = Utils.findRequiredViewAsType(source, R.id.rr_main, "field 'rrMain'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.ib_edit, "field 'ibEdit' and method 'onClick'");
    target.ibEdit = Utils.castView(view, R.id.ib_edit, "field 'ibEdit'", ImageButton.class);
    ibEditView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View source) {
        target.onClick(source);
          }
    });
    // The text input and layout pairs are bound separately, because collectFormInput passes each
    // pair to its validator.
    target.etFname = Utils.findRequiredViewAsType(source, R.id.et_fname, "field 'etFname'", TextInputEditText.class);
    target.tilFname = Utils.findRequiredViewAsType(source, R.id.til_fname, "field 'tilFname'", TextInputLayout.class);
    target.etLname = Utils.findRequiredViewAsType(source, R.id.et_lname, "field 'etLname'", TextInputEditText.class);
    target.tilLname = Utils.findRequiredViewAsType(source, R.id.til_lname, "field 'tilLname'", TextInputLayout.class);
    target.etComName = Utils.findRequiredViewAsType(source, R.id.et_comName, "field 'etComName'", TextInputEditText.class);
    target.tilComName = Utils.findRequiredViewAsType(source, R.id.til_comName, "field 'tilComName'", TextInputLayout.class);
    target.countPicker = Utils.findRequiredViewAsType(source, R.id.countPicker, "field 'countPicker'", CountryCodePicker.class);
    target.etMobile = Utils.findRequiredViewAsType(source, R.id.et_mobile, "field 'etMobile'", EditText.class);
    target.txtMoberror = Utils.findRequiredViewAsType(source, R.id.txt_moberror, "field 'txtMoberror'", TextView.class);
    target.etEmail = Utils.findRequiredViewAsType(source, R.id.et_email, "field 'etEmail'", TextInputEditText.class);
    target.tilEmail = Utils.findRequiredViewAsType(source, R.id.til_email, "field 'tilEmail'", TextInputLayout.class);
    target.etPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'etPassword'", TextInputEditText.class);
    target.tilPassword = Utils.findRequiredViewAsType(source, R.id.til_password, "field 'tilPassword'", TextInputLayout.class);
    target.etCompassword = Utils.findRequiredViewAsType(source, R.id.et_compassword, "field 'etCompassword'", TextInputEditText.class);
    target.tilCompassword = Utils.findRequiredViewAsType(source, R.id.til_compassword, "field 'tilCompassword'", TextInputLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'onClick'");
    target.btnBack = Utils.castView(view, R.id.btn_back, "field 'btnBack'", ImageButton.class);
    btnBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View source) {
        target.onClick(source);
          }
    });
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'txtTitle'", TextViewNormal.class);
    target.btnHistory = Utils.findRequiredViewAsType(source, R.id.btn_history, "field 'btnHistory'", ImageButton.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // btn_update is the last clickable view, and its clicks start collectFormInput and then
    // submitUpdate in the target.
    view = Utils.findRequiredView(source, R.id.btn_update, "field 'btnUpdate' and method 'onClick'");
    target.btnUpdate = Utils.castView(view, R.id.btn_update, "field 'btnUpdate'", Button.class);
    btnUpdateView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View source) {
        target.onClick(source);
          }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second call throws IllegalStateException instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field set in the constructor is nulled here, so the activity stops holding its views
    // after unbind.
    target.ibRemove = null;
    target.profileImage = null;
    target.txtProfile = null;
    target.rrMain = null;
    target.ibEdit = null;
    target.etFname = null;
    target.tilFname = null;
    target.etLname = null;
    target.tilLname = null;
    target.etComName = null;
    target.tilComName = null;
    target.countPicker = null;
    target.etMobile = null;
    target.txtMoberror = null;
    target.etEmail = null;
    target.tilEmail = null;
    target.etPassword = null;
    target.tilPassword = null;
    target.etCompassword = null;
    target.tilCompassword = null;
    target.btnBack = null;
    target.txtTitle = null;
    target.btnHistory = null;
    target.toolbar = null;
    target.btnUpdate = null;

    // Listeners are removed before the saved views are dropped, so a later click cannot reach the
    // released target.
    ibRemoveView.setOnClickListener(null);
    ibRemoveView = null;
    ibEditView.setOnClickListener(null);
    ibEditView = null;
    btnBackView.setOnClickListener(null);
    btnBackView = null;
    btnUpdateView.setOnClickListener(null);
    btnUpdateView = null;
  }
}
