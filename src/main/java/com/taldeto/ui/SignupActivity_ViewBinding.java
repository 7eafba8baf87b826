/*
 * Connects the sign-up layout to SignupActivity. The constructor finds each bound view by id,
 * casts it to the field's declared type and stores it on the target. Only the back and sign-up
 * buttons get listeners, which forward to target.onClick through a DebouncingOnClickListener.
 * Those two views are also kept so unbind can detach them. unbind nulls every view field, removes
 * both listeners and drops the target, so calling it twice throws IllegalStateException.
 */
package com.taldeto.ui;

import android.support.annotation.CallSuper;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hbb20.CountryCodePicker;
import com.taldeto.R;

/**
 * Assigns the activity's fields directly, so SignupActivity must keep them non-private.
 */
public class SignupActivity_ViewBinding<T extends SignupActivity> implements Unbinder {
  protected T target;

  /**
   * Kept only for unbind, which needs to reach these views to clear their listeners.
   */
  private View btnBackView;

  private View btnSignupView;

  public SignupActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // A missing id fails here with an exception quoting this description instead of leaving
    // btnBack null.
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'onClick'");
    target.btnBack = Utils.castView(view, R.id.btn_back, "field 'btnBack'", ImageButton.class);
    btnBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // Views with no click binding are found and cast in one call; a wrong view type fails with the
    // field name in the message.
    target.etFname = Utils.findRequiredViewAsType(source, R.id.et_fname, "field 'etFname'", TextInputEditText.class);
    target.tilFname = Utils.findRequiredViewAsType(source, R.id.til_fname, "field 'tilFname'", TextInputLayout.class);
    target.etLname = Utils.findRequiredViewAsType(source, R.id.et_lname, "field 'etLname'", TextInputEditText.class);
    target.tilLname = Utils.findRequiredViewAsType(source, R.id.til_lname, "field 'tilLname'", TextInputLayout.class);
    target.etComName = Utils.findRequiredViewAsType(source, R.id.et_comName, "field 'etComName'", TextInputEditText.class);
    target.tilComName = Utils.findRequiredViewAsType(source, R.id.til_comName, "field 'tilComName'", TextInputLayout.class);
    target.countPicker = Utils.findRequiredViewAsType(source, R.id.countPicker, "field 'countPicker'", CountryCodePicker.class);
    target.etEmail = Utils.findRequiredViewAsType(source, R.id.et_email, "field 'etEmail'", TextInputEditText.class);
    target.tilEmail = Utils.findRequiredViewAsType(source, R.id.til_email, "field 'tilEmail'", TextInputLayout.class);
    target.etPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'etPassword'", TextInputEditText.class);
    target.tilPassword = Utils.findRequiredViewAsType(source, R.id.til_password, "field 'tilPassword'", TextInputLayout.class);
    target.etCompassword = Utils.findRequiredViewAsType(source, R.id.et_compassword, "field 'etCompassword'", TextInputEditText.class);
    target.tilCompassword = Utils.findRequiredViewAsType(source, R.id.til_compassword, "field 'tilCompassword'", TextInputLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_signup, "field 'btnSignup' and method 'onClick'");
    target.btnSignup = Utils.castView(view, R.id.btn_signup, "field 'btnSignup'", Button.class);
    btnSignupView = view;
    // Debouncing drops a second tap that arrives before the first has been handled, so one quick
    // double tap gives at most one collectInputs pass and one sign-up attempt.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.txtMoberror = Utils.findRequiredViewAsType(source, R.id.txt_moberror, "field 'txtMoberror'", TextView.class);
    // etMobile is bound as a plain EditText, unlike the TextInputEditText fields; the activity
    // shows its errors through txtMoberror instead of a TextInputLayout.
    target.etMobile = Utils.findRequiredViewAsType(source, R.id.et_mobile, "field 'etMobile'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // this.target is set to null at the end of this method, so a second unbind fails this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.btnBack = null;
    target.toolbar = null;
    target.etFname = null;
    target.tilFname = null;
    target.etLname = null;
    target.tilLname = null;
    target.etComName = null;
    target.tilComName = null;
    target.countPicker = null;
    target.etEmail = null;
    target.tilEmail = null;
    target.etPassword = null;
    target.tilPassword = null;
    target.etCompassword = null;
    target.tilCompassword = null;
    target.btnSignup = null;
    target.txtMoberror = null;
    target.etMobile = null;

    // Listeners are removed before the view references go, so a late tap cannot call back into the
    // unbound activity.
    btnBackView.setOnClickListener(null);
    btnBackView = null;
    btnSignupView.setOnClickListener(null);
    btnSignupView = null;

    this.target = null;
  }
}
