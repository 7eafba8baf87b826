/*
 * Binds the reset screen's views by id and routes both buttons to the activity's onClick(View).
 * The constructor finds each view, checks its type and stores it in the matching field. The back
 * and reset buttons also get a click listener, and their views are kept so unbind can remove those
 * listeners. unbind clears every field and listener and fails if called twice.
 */
package com.taldeto.ui;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.taldeto.R;
import com.taldeto.widget.TextViewNormal;

public class ForgotActivity_ViewBinding<T extends ForgotActivity> implements Unbinder {
  protected T target;

  private View btnBackView;

  private View btnResetView;

  public ForgotActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.txtSubdesc = Utils.findRequiredViewAsType(source, R.id.txt_subdesc, "field 'txtSubdesc'", TextViewNormal.class);
    // The button's view is kept so unbind can detach its listener after the activity field is
    // cleared.
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'onClick'");
    target.btnBack = Utils.castView(view, R.id.btn_back, "field 'btnBack'", ImageButton.class);
    btnBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Passes the clicked view through, so onClick(View) can tell the buttons apart by getId().
        target.onClick(p0);
      }
    });
    // Throws if the layout lacks this id; the message names the field and the onClick method bound
    // to it.
    view = Utils.findRequiredView(source, R.id.btn_reset, "field 'btnReset' and method 'onClick'");
    target.btnReset = Utils.castView(view, R.id.btn_reset, "field 'btnReset'", Button.class);
    btnResetView = view;
    // Repeat taps that arrive before the previous click is handled are dropped, so one burst of
    // taps starts one reset request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.etEmail = Utils.findRequiredViewAsType(source, R.id.et_email, "field 'etEmail'", EditText.class);
    target.txtError = Utils.findRequiredViewAsType(source, R.id.txt_error, "field 'txtError'", TextView.class);
    target.pbLogin = Utils.findRequiredViewAsType(source, R.id.pb_login, "field 'pbLogin'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind is an error, because target is nulled on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtSubdesc = null;
    target.btnBack = null;
    target.btnReset = null;
    target.etEmail = null;
    target.txtError = null;
    target.pbLogin = null;

    // Listeners are removed through the stored views, because the activity's own fields are
    // already null by this point.
    btnBackView.setOnClickListener(null);
    btnBackView = null;
    btnResetView.setOnClickListener(null);
    btnResetView = null;
  }
}
