/*
 * Connects PermissionActivity's fields to the views found by id in source, and sends clicks on
 * btn_ok and btn_cancel to target.Clicked through debouncing listeners. unbind undoes all of this
 * once, clearing the fields and detaching the listeners.
 */
package com.taldeto.ui;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.taldeto.R;

public class PermissionActivity_ViewBinding<T extends PermissionActivity> implements Unbinder {
  /**
   * Set to null by unbind, and the null value is how a second unbind call is detected.
   */
  protected T target;

  /**
   * The button views are kept here so that unbind can remove their click listeners after it has
   * cleared the target's fields.
   */
  private View btnOkView;

  private View btnCancelView;

  public PermissionActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // Each view is looked up as required, so if an id is missing from the layout, binding fails
    // instead of leaving the field null.
    target.checkboxAutostart = Utils.findRequiredViewAsType(source, R.id.checkbox_autostart, "field 'checkboxAutostart'", CheckBox.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btn_ok, "field 'btnOk' and method 'Clicked'");
    target.btnOk = Utils.castView(view, R.id.btn_ok, "field 'btnOk'", Button.class);
    btnOkView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View source) {
        target.Clicked(source);
          }
    });
    view = Utils.findRequiredView(source, R.id.btn_cancel, "field 'btnCancel' and method 'Clicked'");
    target.btnCancel = Utils.castView(view, R.id.btn_cancel, "field 'btnCancel'", Button.class);
    btnCancelView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View source) {
        target.Clicked(source);
          }
    });
    target.imageAutostart = Utils.findRequiredViewAsType(source, R.id.image_autostart, "field 'imageAutostart'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second call throws, because target was already set to null by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.checkboxAutostart = null;
    target.btnOk = null;
    target.btnCancel = null;
    target.imageAutostart = null;

    btnOkView.setOnClickListener(null);
    btnOkView = null;
    btnCancelView.setOnClickListener(null);
    btnCancelView = null;
  }
}
