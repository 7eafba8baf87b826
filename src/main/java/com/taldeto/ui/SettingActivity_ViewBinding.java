/*
 * Connects the settings layout to SettingActivity. The constructor finds every bound view by id,
 * casts it to the field's type and stores it on the target. For the six clickable views it also
 * installs a listener that forwards to target.onClick. Each clickable view is kept in a private
 * field so that unbind can later detach its listener. unbind clears the target's view fields and
 * those listeners and then drops the target, so a second call throws IllegalStateException.
 */
package com.taldeto.ui;

import android.support.annotation.CallSuper;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.taldeto.R;
import com.taldeto.widget.TextViewNormal;

/**
 * T is the activity whose package-visible fields are assigned directly here, which is why those
 * fields in SettingActivity cannot be private.
 */
public class SettingActivity_ViewBinding<T extends SettingActivity> implements Unbinder {
  protected T target;

  /**
   * References to clickable views are kept only so unbind can remove their listeners; views
   * without a click binding need no such field.
   */
  private View btnBackView;

  private View btnSignoutView;

  private View txtPrivecyPolicyView;

  private View txtHelpView;

  private View txtAboutView;

  private View txtContactusView;

  public SettingActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // If the id is missing from the layout, findRequiredView fails with an exception that quotes
    // this description instead of leaving the field null.
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'onClick'");
    target.btnBack = Utils.castView(view, R.id.btn_back, "field 'btnBack'", ImageButton.class);
    btnBackView = view;
    // DebouncingOnClickListener drops a click that arrives while an earlier one is still being
    // handled, so a quick double tap runs onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Views with no click binding are found and cast in a single call, and a wrong view type fails
    // with the field name in the message.
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'txtTitle'", TextViewNormal.class);
    target.btnHistory = Utils.findRequiredViewAsType(source, R.id.btn_history, "field 'btnHistory'", ImageButton.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    view = Utils.findRequiredView(source, R.id.btn_signout, "field 'btnSignout' and method 'onClick'");
    target.btnSignout = Utils.castView(view, R.id.btn_signout, "field 'btnSignout'", Button.class);
    btnSignoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.txtVersion = Utils.findRequiredViewAsType(source, R.id.txt_version, "field 'txtVersion'", TextView.class);
    view = Utils.findRequiredView(source, R.id.txt_privecyPolicy, "field 'txtPrivecyPolicy' and method 'onClick'");
    target.txtPrivecyPolicy = Utils.castView(view, R.id.txt_privecyPolicy, "field 'txtPrivecyPolicy'", TextViewNormal.class);
    txtPrivecyPolicyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_help, "field 'txtHelp' and method 'onClick'");
    target.txtHelp = Utils.castView(view, R.id.txt_help, "field 'txtHelp'", TextViewNormal.class);
    txtHelpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_about, "field 'txtAbout' and method 'onClick'");
    target.txtAbout = Utils.castView(view, R.id.txt_about, "field 'txtAbout'", TextViewNormal.class);
    txtAboutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_contactus, "field 'txtContactus' and method 'onClick'");
    target.txtContactus = Utils.castView(view, R.id.txt_contactus, "field 'txtContactus'", TextViewNormal.class);
    txtContactusView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is set to null at the end of this method, so a second unbind fails this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // After these assignments SettingActivity's bound fields are null again, as they were before
    // binding.
    target.btnBack = null;
    target.txtTitle = null;
    target.btnHistory = null;
    target.toolbar = null;
    target.btnSignout = null;
    target.txtVersion = null;
    target.txtPrivecyPolicy = null;
    target.txtHelp = null;
    target.txtAbout = null;
    target.txtContactus = null;

    // Each listener is removed before its view reference is dropped, so the view can no longer
    // call back into the activity.
    btnBackView.setOnClickListener(null);
    btnBackView = null;
    btnSignoutView.setOnClickListener(null);
    btnSignoutView = null;
    txtPrivecyPolicyView.setOnClickListener(null);
    txtPrivecyPolicyView = null;
    txtHelpView.setOnClickListener(null);
    txtHelpView = null;
    txtAboutView.setOnClickListener(null);
    txtAboutView = null;
    txtContactusView.setOnClickListener(null);
    txtContactusView = null;

    this.target = null;
  }
}
